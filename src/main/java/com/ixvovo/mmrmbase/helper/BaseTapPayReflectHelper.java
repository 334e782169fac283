package com.ixvovo.mmrmbase.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixvovo.mmrmbase.model.local.TapPayCardPayCodeData;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;

import java.util.List;

/**
 * Implemented by the TapPay module and loaded by TapPayReflectHelper: the card wallet (bound
 * cards, pay codes, settings) and the card steps of an online payment.
 */
public abstract class BaseTapPayReflectHelper {

    /**
     * @return the text encoded in the pay barcode shown at the counter
     */
    public abstract String generateCardPayCode(TapPayCardPayCodeData tapPayCardPayCodeData);

    /**
     * Requests a pay code for a bound card.
     */
    public abstract void getCardPayCode(Context context, String cardToken, String paymentPassword, CardPayCodeCallback callback);

    /**
     * Bank info of the card chosen on the online-pay page, for the payment request.
     *
     * @param details the payment's description, sent as "details"
     */
    public abstract void getOnlinePayBankInfo(Context context, String details, BankInfoCallback bankInfoCallback);

    /**
     * Bank info of the wallet card chosen on the card selection page, for the payment request.
     *
     * @param details the payment's description, sent as "details"
     */
    public abstract void getWalletBankInfo(Context context, MemberProfileDataBean memberProfileDataBean, String details, BankInfoCallback bankInfoCallback);

    /**
     * Checks whether the member has bound a card.
     */
    public abstract void isBindCard(Context context, IsBindCardCallback isBindCardCallback);

    /**
     * Result of a page opened by openTapPay*Page.
     */
    public abstract void onActivityResult(Context context, int requestCode, int resultCode, Intent data, ActivityResultCallback callback);

    /**
     * Opens the payment password check, which returns to startRoute.
     */
    public abstract void openPaymentPasswordVerificationPage(Context context, String startRoute);

    public abstract void openTapPayCardListPage(Context context);

    public abstract void openTapPayDirectPayPage(Context context);

    public abstract void openTapPayOnlinePayPageWithCCV(Context context);

    public abstract void openTapPayOnlinePayPageWithoutCCV(Context context);

    public abstract void openTapPaySelectCardPage(Context context);

    /**
     * Opens the bank's authentication page of an online payment.
     *
     * @param onlinePayContextStr the payment's online-pay context (JSON with payment_url)
     * @return true when a page was opened
     */
    public abstract boolean openTapPayWebViewPage(Context context, String onlinePayContextStr);

    /**
     * A payment begins: forgets the card chosen for an earlier one.
     */
    public abstract void paymentStart(Context context);

    /**
     * The payment succeeded: keeps the card used.
     */
    public abstract void paymentSuccess(Context context);

    public abstract void showTapPayBarcode(Activity activity, String cardDataBalanceStr, String txBarcode);

    public abstract void showTapPaySettingDialog(Context context);

    public interface CardPayCodeCallback {
        void onStartLoad();

        void onFinishLoad();

        void onSuccess(TapPayCardPayCodeData tapPayCardPayCodeData);

        void onFailure(String errorMessage);
    }

    public interface BankInfoCallback {
        /**
         * @param bankInfo  the card's bank info entries
         * @param cardToken the card's token
         */
        void onSuccess(List<KeyValueBean> bankInfo, String cardToken);
    }

    public interface IsBindCardCallback {
        void onStartLoad();

        void onFinishLoad();

        void onBindCard();

        void onNotBindCard();
    }

    public interface ActivityResultCallback {
        /**
         * @param cardNumber the (masked) number of the card chosen
         */
        void onSuccess(String cardNumber);

        void onFailure();
    }
}
