/*
 * Static helpers for TapPay payment flows. They build the key/value lists sent for a payment, move
 * the saved default card to the front of a card list, and check a new payment password against its
 * pattern and its confirmation. The card pay type constants decide which fields the online variant
 * adds. A lazily created singleton is also offered, though every helper here is static and keeps
 * no state.
 */
package com.ixvovo.mmrmtappay.helper;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.formitem.PasswordItem;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmtappay.StringRes;
import com.ixvovo.mmrmtappay.model.backend.CardDataBean;
import com.ixvovo.mmrmtappay.model.local.TapPayOnlinePayInfo;
import com.ixvovo.mmrmtappay.prefs.TapPayPrefs;

import java.util.ArrayList;
import java.util.List;

public class TapPayHelper {
    /**
     * volatile lets the double-checked getInstance hand a fully built instance to other threads.
     */
    private volatile static TapPayHelper sInstance;

    public static final String TAPPAY_SDK_ENVIRONMENT_PRD = "prd";

    /**
     * These values are matched by the switch in the online getPaymentBankInfo.
     */
    public static final String CARD_PAY_TYPE_CARDID = "card_id";
    public static final String CARD_PAY_TYPE_PRIME = "prime";
    public static final String BINDCARD_SUCCESS = "0";
    public static final String REMEMBER_REJECT = "false";
    public static final String REMEMBER_ALLOW = "true";

    public static final String CARDTYPE_VISA 				= "1";
    public static final String CARDTYPE_MASTER 				= "2";
    public static final String CARDTYPE_JCB 				= "3";
    public static final String CARDTYPE_UNION_PAY 			= "4";
    public static final String CARDTYPE_AMERICAN_EXPRESS 	= "5";


    // single instance
    public static TapPayHelper getInstance() {
        // The first check skips the lock once the instance exists; the second, under the lock,
        // stops two threads from each creating one.
        if(sInstance == null){
            synchronized (TapPayHelper.class){
                if(sInstance == null){
                    sInstance = new TapPayHelper();
                }
            }
        }

        return sInstance;
    }

    /**
     *  行動支付
     */
    public static List<KeyValueBean> getPaymentBankInfo(MemberProfileDataBean memberProfileDataBean, CardDataBean selectCardData, String webUrl) {
        // Always six entries in this order. The token data type is the literal card_identifier,
        // and three_domain_secure is fixed to the string "false".
        List<KeyValueBean> paymentBankInfo = new ArrayList<>();

        // details
        KeyValueBean keyValueBean1 = new KeyValueBean();
        keyValueBean1.setKey("details");
        // webUrl is sent under the details key.
        keyValueBean1.setValue(webUrl);

        // cardholder_phone_number
        KeyValueBean keyValueBean2 = new KeyValueBean();
        keyValueBean2.setKey("cardholder_phone_number");
        keyValueBean2.setValue(memberProfileDataBean.getMobile());

        // cardholder_name
        KeyValueBean keyValueBean3 = new KeyValueBean();
        keyValueBean3.setKey("cardholder_name");
        keyValueBean3.setValue(memberProfileDataBean.getName());

        // card_type
        KeyValueBean keyValueBean4 = new KeyValueBean();
        keyValueBean4.setKey("card_type");
        keyValueBean4.setValue(selectCardData.getCard_type());

        // three_domain_secure
        KeyValueBean keyValueBean5 = new KeyValueBean();
        keyValueBean5.setKey("three_domain_secure");
        keyValueBean5.setValue("false");

        // card_identifier
        KeyValueBean keyValueBean6 = new KeyValueBean();
        keyValueBean6.setKey("card_token_data_type");
        keyValueBean6.setValue("card_identifier");

        paymentBankInfo.add(keyValueBean1);
        paymentBankInfo.add(keyValueBean2);
        paymentBankInfo.add(keyValueBean3);
        paymentBankInfo.add(keyValueBean4);
        paymentBankInfo.add(keyValueBean5);
        paymentBankInfo.add(keyValueBean6);
        return paymentBankInfo;
    }

    /**
     *  行動支付 線上支付
     */
    public static List<KeyValueBean> getPaymentBankInfo(TapPayOnlinePayInfo onlinePayInfo, String webUrl) {
        // Online variant: the same first four fields, then a token section chosen by the card pay
        // type.
        List<KeyValueBean> paymentBankInfo = new ArrayList<>();

        // details
        KeyValueBean keyValueBean1 = new KeyValueBean();
        keyValueBean1.setKey("details");
        keyValueBean1.setValue(webUrl);
        // cardholder_phone_number
        KeyValueBean keyValueBean2 = new KeyValueBean();
        keyValueBean2.setKey("cardholder_phone_number");
        keyValueBean2.setValue(onlinePayInfo.getCardholder().getPhone_number());
        // cardholder_name
        KeyValueBean keyValueBean3 = new KeyValueBean();
        keyValueBean3.setKey("cardholder_name");
        keyValueBean3.setValue(onlinePayInfo.getCardholder().getName());
        // card_type
        KeyValueBean keyValueBean4 = new KeyValueBean();
        keyValueBean4.setKey("card_type");
        keyValueBean4.setValue(onlinePayInfo.getTapPayOnlineCard().getCardType());

        paymentBankInfo.add(keyValueBean1);
        paymentBankInfo.add(keyValueBean2);
        paymentBankInfo.add(keyValueBean3);
        paymentBankInfo.add(keyValueBean4);

        // This is a switch on a String, so a null pay type throws NullPointerException. Any other
        // value adds nothing past the four common entries.
        switch(onlinePayInfo.getCardPayType()){
            case CARD_PAY_TYPE_CARDID:
            {
                // card_token_data_type
                KeyValueBean keyValueBean5 = new KeyValueBean();
                keyValueBean5.setKey("card_token_data_type");
                keyValueBean5.setValue("card_identifier");
                paymentBankInfo.add(keyValueBean5);

                // card_ccv
                if (!TextUtils.isEmpty(onlinePayInfo.getTempCCV())) {
                    KeyValueBean keyValueBean6 = new KeyValueBean();
                    keyValueBean6.setKey("card_ccv");
                    keyValueBean6.setValue(onlinePayInfo.getTempCCV());
                    paymentBankInfo.add(keyValueBean6);
                }
            }
            break;

            case CARD_PAY_TYPE_PRIME:
            {
                // prime
                KeyValueBean keyValueBean5 = new KeyValueBean();
                // Prime payments always yield six entries, with the remember value passed through
                // unchanged.
                keyValueBean5.setKey("card_token_data_type");
                keyValueBean5.setValue("prime");
                paymentBankInfo.add(keyValueBean5);

                // remember
                KeyValueBean keyValueBean6 = new KeyValueBean();
                keyValueBean6.setKey("remember");
                keyValueBean6.setValue(onlinePayInfo.getRemember());
                paymentBankInfo.add(keyValueBean6);
            }
            break;
        }

        return paymentBankInfo;
    }

    /**
     * 把預設卡片放在第一位
     */
    public static List<CardDataBean> getSortedCardDataBean(Context context, List<CardDataBean> cardDataBeanList) {
        // An empty or missing default token leaves the list as given.
        String defaultCardId = TapPayPrefs.getDefaultCardToken(context);
        if (!TextUtils.isEmpty(defaultCardId)) {
            // Reorders the caller's list in place and returns it; for example, [A, B, C] with
            // default C becomes [C, A, B]. Removing inside the loop works only because break ends
            // the iteration at once. With duplicate identifiers, only the first match moves.
            for (CardDataBean item : cardDataBeanList) {
                if (TextUtils.equals(defaultCardId, item.getCard_identifier())) {
                    cardDataBeanList.remove(item);
                    cardDataBeanList.add(0, item);
                    break;
                }
            }
        }
        return cardDataBeanList;
    }

    /**
     * Returns an empty string when the password is valid or blank, and otherwise one message. The
     * pattern check comes first and adds a trailing newline. The match with the confirmation is
     * checked only after the pattern passes, and a blank password skips both checks.
     */
    public static String paymentPasswordValidation(Context context, PasswordItem passwordItem, PasswordItem passwordCheckItem, String pwdNoMatchMessage){
        StringBuilder errorMsgStringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(passwordItem.getInputString())) {
            // 先檢查密碼格式是否正確
            if(!passwordItem.regexMatches(context.getString(StringRes.paymentPasswordPattern))){
                errorMsgStringBuilder.append(context.getString(StringRes.paymentPasswordInvalidMessage));
                errorMsgStringBuilder.append("\n");
            } else if (!TextUtils.equals(passwordItem.getInputString(), passwordCheckItem.getInputString())) {
                errorMsgStringBuilder.append(pwdNoMatchMessage);
            }
        }
        return errorMsgStringBuilder.toString();
    }
}
