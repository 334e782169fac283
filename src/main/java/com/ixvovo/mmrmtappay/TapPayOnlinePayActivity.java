/*
 * Collects a new card's number, expiry and CVV, turns them into a TapPay prime with the TPDirect
 * SDK, and returns the result as Gson JSON under "onlinepay_info" with RESULT_OK. onCreate binds
 * views, sets up TPDSetup and a form helper, builds the form, then fetches the member profile to
 * fill a Cardholder. On API 23 and above, TPDSetup waits for the READ_PHONE_STATE request. Submit
 * checks the form and minimum lengths before createToken asks the SDK for a prime. Success packs
 * the prime, masked card, remember flag and cardholder into a TapPayOnlinePayInfo and finishes;
 * failure shows an error dialog.
 */
package com.ixvovo.mmrmtappay;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.BuildConfigManager;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmtappay.helper.CardTextWatcher;
import com.ixvovo.mmrmtappay.helper.DateTextWatcher;
import com.ixvovo.mmrmtappay.model.backend.Cardholder;
import com.ixvovo.mmrmtappay.model.local.TapPayOnlineCard;
import com.ixvovo.mmrmtappay.model.local.TapPayOnlinePayInfo;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;
import settings.AppSettings;
import checkbox.CheckBoxStyle;
import formitem.ActionItemBuilder;
import formitem.ButtonFormItem;
import formitem.CheckboxFormItem;
import formitem.DiscountHeaderItem;
import formitem.EditTextFormItem;
import formitem.FormItem;
import form.FormAdapter;
import tech.cherri.tpdirect.api.TPDCard;
import tech.cherri.tpdirect.api.TPDServerType;
import tech.cherri.tpdirect.api.TPDSetup;
import tech.cherri.tpdirect.callback.dto.TPDCardInfoDto;
import tech.cherri.tpdirect.callback.dto.TPDMerchantReferenceInfoDto;
import timber.log.Timber;

/**
 * 說明：輸入新增TapPay科技線上付款卡片
 * 輸出：Activity.RESULT_OK;global:onlinepay_info
 */

@Route(path = "/tappay/TapPayOnlinePayActivity")
public class TapPayOnlinePayActivity extends BaseActivity {
    private FormView formView;
    private ImageView logoImage;
    /**
     * Used as a factory for default-styled edit-text items. Its overridden callbacks do nothing,
     * and getData returns null.
     */
    private BaseFormKitHelper formKitHelper;

    private EditTextFormItem cardNumberItem; //卡片號碼
    private EditTextFormItem expiryItem; //有效期限
    private ActionItemBuilder tipItem; //Tip
    private CheckboxFormItem rememberItem; //是否允許下次自動填入
    private EditTextFormItem cvvItem; //輸入驗證碼
    private ButtonFormItem submitButton;

    /**
     * Built in the profile success callback and copied into the returned info in onTokenSuccess.
     */
    private Cardholder cardholder;

    /**
     * Holds names of requests in flight. The progress dialog is dismissed only when this list is
     * empty again.
     */
    private List<String> reflectNoList = new ArrayList<>();

    @SuppressWarnings("ConstantConditions")
    @Override
    protected int getContentView() {
        return R.layout.wisth_tappay_activity_onlinepay_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews must run before setupView uses logoImage, and initForm must run before
        // buildForm uses formKitHelper.
        findViews();
        initForm();
        setupView();
        buildForm();
        getMemberProfile();
    }

    private void hideProgressIfNoRequest() {
        if (reflectNoList.isEmpty()) {
            dismissProgressDialog();
        }
    }

    private void findViews() {
        formView = findViewById(R.id.form_view);
        logoImage = findViewById(R.id.image_view);
    }

    private void getMemberProfile() {

        //開始取得會員資料
        MemberReflectHelper.getInstance().getMemberProfile(mContext, new BaseMemberReflectHelper.GetMemberProfileListener() {
            @Override
            public void onStart() {
                showProgressDialog();
                reflectNoList.add(MemberReflectHelper.getInstance().getClass().getName());
            }

            @Override
            public void onSuccess(MemberProfileDataBean item) {
                // The name, phone, address, email and member number come from the profile.
                // National id and zip code are set to empty strings.
                cardholder = new Cardholder();
                cardholder.setPhone_number(item.getMobile());
                cardholder.setName(item.getName());
                cardholder.setAddress(item.getAddress());
                cardholder.setNational_id("");
                cardholder.setZip_code("");
                cardholder.setMember_id(item.getMember_no());
                cardholder.setEmail(item.getEmail());
            }

            @Override
            public void onFailure(boolean isNetworkError, String responseCode, String responseMessage) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, responseMessage);
                setErrorStatus(true);
            }

            @Override
            public void onRequestDone() {
                reflectNoList.remove(MemberReflectHelper.getInstance().getClass().getName());
                hideProgressIfNoRequest();
            }
        });
    }

    //初始化TapPay設定與表單輔助工具
    private void initForm() {
        // On API 23 and above the SDK is set up only through the phone-state permission path.
        // Below that it is set up immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPhonePermission();
        } else {
            startTapPaySetting();
        }
        // Created here so that buildForm can request default edit-text items from it. It is
        // constructed with an empty setting list.
        formKitHelper = new BaseFormKitHelper(mContext, new ArrayList()) {
            @Override
            public void checkItemEditType(FormItem formItem, FormSettingDataItem formSettingDataItem) {

            }

            @Override
            public void itemClick(FormItem formItem, FormSettingDataItem formSettingDataItem, boolean isEditMode) {

            }

            @Override
            public Object getData() {
                return null;
            }

            @Override
            public void setData(Object data) {

            }
        };
    }

    //依據assets設定 UI
    private void buildForm() {
        int marginValue = mContext.getResources().getDimensionPixelOffset(R.dimen.tappay_form_margin);
        int labelMargin = getResources().getDimensionPixelSize(R.dimen.tappay_form_item_spacing);
        FormAdapter formAdapter = new FormAdapter();
        // The number field allows at most 19 characters and numeric input. Its title text is
        // reused in the empty-field error message.
        cardNumberItem = formKitHelper.getDefaultSettingEditTextItem(AppConfig.getInstance().getFormSetting())
                .setTitleText(AppSettings.getInstance().getStringId("tappayonlinepay_number"))
                .setHint(AppSettings.getInstance().getStringId("tappayonlinepay_p_number"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getStringId("tappayonlinepay_number")))
                .setInputMaxLength(19)
                .setInputType(InputType.TYPE_CLASS_NUMBER);
        // CardTextWatcher observes edits to the number field. createToken later removes spaces, so
        // input containing spaces still reaches the SDK as digits only.
        cardNumberItem.getEditText().addTextChangedListener(new CardTextWatcher(cardNumberItem));

        // A five-character limit fits an entry such as "12/34", which createToken splits on '/'.
        expiryItem = formKitHelper.getDefaultSettingEditTextItem(AppConfig.getInstance().getFormSetting())
                .setTitleText(AppSettings.getInstance().getStringId("tappayonlinepay_date"))
                .setHint(AppSettings.getInstance().getStringId("tappayonlinepay_p_date"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getStringId("tappayonlinepay_date")))
                .setInputMaxLength(5)
                .setInputType(InputType.TYPE_CLASS_NUMBER);
        expiryItem.getEditText().addTextChangedListener(new DateTextWatcher(expiryItem));
        // The CVV field is limited to four numeric characters.
        cvvItem = formKitHelper.getDefaultSettingEditTextItem(AppConfig.getInstance().getFormSetting())
                .setTitleText(AppSettings.getInstance().getStringId("tappayonlinepay_code"))
                .setHint(AppSettings.getInstance().getStringId("tappayonlinepay_p_code"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getStringId("tappayonlinepay_code")))
                .setInputMaxLength(4)
                .setInputType(InputType.TYPE_CLASS_NUMBER);

        // The tip row is padded horizontally with the same form margin used for the submit
        // button's vertical padding.
        tipItem = new ActionItemBuilder(mContext)
                .setText(AppSettings.getInstance().getStringId("tappayonlinepay_f_hint"))
                .setTextSize(R.dimen.tappay_hint_text_size)
                .setTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("background_text_second")))
                .setPadding(marginValue, 0, marginValue, 0);
        // Both paddings come from the same dimension, so the checkbox row gets equal padding on
        // all sides.
        int paddingVertical = mContext.getResources().getDimensionPixelSize(R.dimen.tappay_form_margin);
        int paddingHorizontal = mContext.getResources().getDimensionPixelSize(R.dimen.tappay_form_margin);
        rememberItem = new CheckboxFormItem(mContext).setText(getString(AppSettings.getInstance().getStringId("tappayonlinepay_remember")))
                .setCheckboxStyle(CheckBoxStyle.getInstance().getCurrentStyle())
                .setTextStyle(0)
                .setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        submitButton = new ButtonFormItem(mContext).setText(AppSettings.getInstance().getStringId("tappayonlinepay_b_ok"))
                .setTextColor(AppSettings.getInstance().getColorValue("common_btn_background_inside_main_text"))
                .setTextSize(R.dimen.tappay_button_text_size)
                .setPadding(0, marginValue, 0, marginValue)
                .setBackgroundColor(AppSettings.getInstance().getColorValue("common_btn_background_inside_main_background"))
                .setOnClickListener(v -> onSubmitClick(formAdapter, v));

        formAdapter.addItem(cardNumberItem);
        // Each DiscountHeaderItem acts as a fixed-height spacer between form rows; the last spacer
        // uses a separate bottom-spacing dimension.
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.tappay_form_item_spacing)));
        formAdapter.addItem(expiryItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.tappay_form_item_spacing)));
        formAdapter.addItem(cvvItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.tappay_form_item_spacing)));
        // When the configured tip text is empty, the tip and its spacer are left out of the form.
        if (!TextUtils.isEmpty(tipItem.getText())) {
            formAdapter.addItem(tipItem);
            formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.tappay_form_item_spacing)));
        }
        formAdapter.addItem(rememberItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.tappay_form_item_spacing)));
        formAdapter.addItem(submitButton);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.tappay_form_bottom_spacing)));

        formView.setAdapter(formAdapter);
        // Runs after setAdapter, and the cast requires the button's view to already carry
        // LinearLayout parameters. It gives the button horizontal margins of labelMargin.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) submitButton.getView().getLayoutParams();
        params.setMargins(labelMargin, 0, labelMargin, 0);
        submitButton.getView().setLayoutParams(params);
    }

    private void setupView() {
        setNavTitleText(AppSettings.getInstance().getStringId("tappayonlinepay_title"));
        logoImage.setImageResource(AppSettings.getInstance().getDrawableId("img_common_form_logo_n"));
    }

    private void onSubmitClick(FormAdapter formAdapter, View view) {
        // A failed validation lists the empty-field errors. Only a passing form reaches the length
        // check below.
        if (!formAdapter.validate()) {
            Utility.showCommonDialog(mContext, Utility.getFormEmptyErrorMessage(formAdapter), null);
        } else {
            // The card number must be at least 18 characters and the expiry exactly 5, its
            // maximum. For example, expiry "12/34" passes while "1234" fails with the generic
            // error. These counts include any spaces, because spaces are removed only in
            // createToken.
            if (cardNumberItem.getInputString().length() >= 18 && expiryItem.getInputString().length() >= 5) {
                createToken();
            } else {
                Utility.showCommonDialog(mContext, getString(AppSettings.getInstance().getStringId("tappayonlinepay_e_msg")), null);
            }
        }
    }

    //Start TapPay
    private void startTapPaySetting() {
        Timber.d("startTapPaySetting");
        Timber.d("BuildConfigManager.getBuildType()=" +BuildConfigManager.getBuildType());

        // Only the exact string "prd" selects the Production server; any other value uses Sandbox.
        boolean isProductionEnv = TextUtils.equals(getString(AppSettings.getInstance().getStringId("tappay_sdk_environment")), "prd");
        // The app id string is parsed with Integer.parseInt, which throws NumberFormatException if
        // the resource is not numeric.
        TPDSetup.initInstance(getApplicationContext(),
                Integer.parseInt(getString(AppSettings.getInstance().getStringId("tappay_appid"))),
                getString(AppSettings.getInstance().getStringId("tappay_appkey")),
                isProductionEnv ? TPDServerType.Production : TPDServerType.Sandbox);
    }

    //建立Token
    private void createToken() {
        // Spaces are removed from the number, and the expiry is split on '/'. For example, "12/34"
        // gives "12" as the second TPDCard argument and "34" as the third.
        String cardNumberText = cardNumberItem.getInputString().replaceAll(String.valueOf(' '), "");
        String[] expiryText = expiryItem.getInputString().split(String.valueOf('/'));
        String cvvText = cvvItem.getInputString();

        TPDCard tpdCard = new TPDCard(mContext,
                new StringBuffer(cardNumberText),
                new StringBuffer(expiryText[0]),
                new StringBuffer(expiryText[1]),
                new StringBuffer(cvvText));
        // Both callbacks are registered before createToken, so the SDK's result always reaches
        // onTokenSuccess or onTokenFailure.
        tpdCard.onSuccessCallback((prime, cardInfo, cardIdentifier, merchantReferenceInfo) -> {
            onTokenSuccess(prime, cardInfo, cardIdentifier, merchantReferenceInfo);
        });
        tpdCard.onFailureCallback((status, reportMsg) -> {
            onTokenFailure(status, reportMsg);
        });

        tpdCard.createToken("UNKNOWN");
    }

    private void onTokenSuccess(String prime, TPDCardInfoDto cardInfo, String cardIdentifier,
                                TPDMerchantReferenceInfoDto merchantReferenceInfo) {
        Intent intent = new Intent();

        TapPayOnlinePayInfo info = new TapPayOnlinePayInfo();
        info.setPrime(prime);
        info.setCardIdentifier(cardIdentifier);
        info.setCardPayType("prime");
        // The remember choice is stored as the string "true" or "false", not as a boolean.
        info.setRemember(rememberItem.isChecked() ? "true" : "false");
        info.setCardholder(cardholder);

        TapPayOnlineCard card = new TapPayOnlineCard();
        // Only the bin code and the last four digits are kept, joined by the configured mask sign.
        // The full number is not stored in the result.
        card.setCardNumber(cardInfo.getBincode() + getString(AppSettings.getInstance().getStringId("g_tappay_masksign")) + cardInfo.getLastFour());
        card.setIssuer(cardInfo.getIssuer());
        // The SDK's card type is stored in its string form.
        card.setCardType(String.valueOf(cardInfo.getCardType()));
        card.setBankId(cardInfo.getBankId());

        info.setTapPayOnlineCard(card);

        Gson gson = new Gson();
        intent.putExtra("onlinepay_info", gson.toJson(info));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onTokenFailure(int status, String message) {
        // The SDK status and message are not shown. The user sees the same generic message as for
        // a too-short entry.
        Utility.showCommonDialog(mContext, getString(AppSettings.getInstance().getStringId("tappayonlinepay_e_msg")), null);
    }

    /**
     * Request code 101 is matched in onRequestPermissionsResult. When the permission is already
     * granted, setup runs immediately.
     */
    private void requestPhonePermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            Timber.d("PERMISSION IS ALREADY GRANTED");
            startTapPaySetting();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, 101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 101:
                // startTapPaySetting runs whether or not the permission was granted. Granting it
                // only adds a log line.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Timber.d("PERMISSION_GRANTED");
                }
                startTapPaySetting();
                break;
        }
    }


}
