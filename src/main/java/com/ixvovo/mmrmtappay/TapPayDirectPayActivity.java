/*
 * Collects a card number, expiry and security code in a form, turns them into a one-time prime
 * through the TPDirect SDK, and hands the result back to the calling screen as JSON. onCreate runs
 * its setup in a fixed order. It binds views, then starts SDK initialisation, possibly after a
 * phone-state permission prompt. It then builds the toolbar and the form, and fetches the member
 * profile to fill the cardholder. On submit the form is checked and TPDCard is asked for a token;
 * on success the pay info is built and, once the user confirms a dialog, returned with RESULT_OK
 * before the screen finishes.
 */
package com.ixvovo.mmrmtappay;

import android.Manifest;
import android.app.Activity;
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

import settings.AppSettings;
import config.AppConfig;
import form.FormAdapter;
import formitem.ActionItemBuilder;
import formitem.ButtonFormItem;
import formitem.DiscountHeaderItem;
import formitem.EditTextFormItem;
import formitem.FormItem;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import tech.cherri.tpdirect.api.TPDCard;
import tech.cherri.tpdirect.api.TPDServerType;
import tech.cherri.tpdirect.api.TPDSetup;
import tech.cherri.tpdirect.callback.dto.TPDCardInfoDto;
import tech.cherri.tpdirect.callback.dto.TPDMerchantReferenceInfoDto;

@Route(path = "/tappay/TapPayDirectPayActivity")
public class TapPayDirectPayActivity extends BaseActivity {

    /**
     * FIELD: view component
     */
    private FormView formView;
    private ImageView logoImage;

    /**
     * FIELD: adapter item component
     */
    private EditTextFormItem cardNumberItem;
    private EditTextFormItem expiryItem;
    private EditTextFormItem cvcItem;
    private ActionItemBuilder noticeItem;
    private ButtonFormItem submitButton;

    /**
     * FIELD: other
     */
    private BaseFormKitHelper formKitHelper;
    /**
     * Filled from the member profile on success and copied into the result in onPrimeCreated; it
     * stays null until that request succeeds.
     */
    private Cardholder cardholder;
    /**
     * Names of profile requests in flight; the progress dialog is dismissed only once this list is
     * empty again.
     */
    private List<String> pendingRequests = new ArrayList<>();

    @Override
    protected int getContentView() {
        return LayoutRes.activity_tappay_direct_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: logoImage must be bound before setupToolbar uses it, and
        // formKitHelper must exist before buildFormItems asks it for items.
        bindViews();
        setupPermissionAndHelper();
        setupToolbar();
        buildFormItems();
        loadMemberProfile();
    }

    private void bindViews() {
        formView = findViewById(IdRes.form_view);
        logoImage = findViewById(IdRes.form_logo);
    }

    private void setupPermissionAndHelper() {
        // From API 23 READ_PHONE_STATE is a runtime permission, so SDK setup waits for the
        // permission flow; on older versions it starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPhonePermission();
        } else {
            initTapPaySdk();
        }
        formKitHelper = new BaseFormKitHelper(mContext, new ArrayList<>()) {
            @Override
            public void checkItemEditType(FormItem pItem, FormSettingDataItem pEditItem) {
            }

            @Override
            public Object getData() {
                return null;
            }

            @Override
            public void itemClick(FormItem pItem, FormSettingDataItem pEditItem, boolean pCheckEditType) {
            }

            @Override
            public void setData(Object pData) {
            }
        };
    }

    private void setupToolbar() {
        setNavTitleText(AppSettings.getInstance().getStringId("tappayonlinepaydirectpay_title"));
        // The back button asks for confirmation instead of leaving right away.
        getNavBackButton().setOnClickListener(this::showLeaveDialog);
        logoImage.setImageResource(AppSettings.getInstance().getDrawableId("img_common_form_logo_n"));
    }

    private void buildFormItems() {
        // offset pads the notice text sideways and the submit button vertically; navOffset becomes
        // the submit button's side margins at the end of this method.
        int offset = mContext.getResources().getDimensionPixelOffset(ResourceValues.content_padding);
        int navOffset = getResources().getDimensionPixelSize(ResourceValues.item_spacing);
        FormAdapter formAdapter = new FormAdapter();
        cardNumberItem = formKitHelper.getDefaultSettingEditTextItem(
                AppConfig.getInstance().getFormSetting());
        cardNumberItem.setTitleText(AppSettings.getInstance().getStringId("tappayonlinepaydirectpay_number"))
                .setHint(AppSettings.getInstance().getStringId("tappayonlinepaydirectpay_p_number"))
                .setEmptyErrorMessage(
                        Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getStringId("tappayonlinepaydirectpay_number")))
                .setInputMaxLength(19).setInputType(InputType.TYPE_CLASS_NUMBER);
        // The card field takes up to 19 characters and CardTextWatcher reacts to each edit;
        // createCardToken later removes spaces from the text before tokenising.
        cardNumberItem.getEditText().addTextChangedListener(new CardTextWatcher(cardNumberItem));
        expiryItem = formKitHelper.getDefaultSettingEditTextItem(
                AppConfig.getInstance().getFormSetting());
        expiryItem.setTitleText(AppSettings.getInstance().getStringId("tappayonlinepaydirectpay_date"))
                .setHint(AppSettings.getInstance().getStringId("tappayonlinepaydirectpay_p_date"))
                .setEmptyErrorMessage(
                        Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getStringId("tappayonlinepaydirectpay_date")))
                .setInputMaxLength(5).setInputType(InputType.TYPE_CLASS_NUMBER);
        expiryItem.getEditText().addTextChangedListener(new DateTextWatcher(expiryItem));
        cvcItem = formKitHelper.getDefaultSettingEditTextItem(
                AppConfig.getInstance().getFormSetting());
        cvcItem.setTitleText(AppSettings.getInstance().getStringId("tappayonlinepaydirectpay_code"))
                .setHint(AppSettings.getInstance().getStringId("tappayonlinepaydirectpay_p_code"))
                .setEmptyErrorMessage(
                        Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getStringId("tappayonlinepaydirectpay_code")))
                .setInputMaxLength(4).setInputType(InputType.TYPE_CLASS_NUMBER);
        noticeItem = new ActionItemBuilder(mContext).setText(AppSettings.getInstance().getStringId("tappayonlinepaydirectpay_f_hint"))
                .setTextSize(ResourceValues.hint_text_size)
                .setTextColor(ContextCompat.getColor(mContext,
                        AppSettings.getInstance().getColorId("background_text_second")))
                .setPadding(offset, 0, offset, 0);

        submitButton = new ButtonFormItem(mContext);
        submitButton.setText(AppSettings.getInstance().getStringId("tappayonlinepaydirectpay_b_ok"))
                .setTextColor(AppSettings.getInstance().getColor("common_btn_background_inside_main_text"))
                .setTextSize(ResourceValues.button_text_size).setPadding(0, offset, 0, offset)
                .setBackgroundColor(AppSettings.getInstance().getColor("common_btn_background_inside_main_background"))
                .setOnClickListener(v -> onSubmitClicked(formAdapter, v));

        // Fields are separated by spacer items of item_spacing height, and the list ends with a
        // bottom_spacing spacer after the submit button.
        formAdapter.addItem(cardNumberItem);
        formAdapter
                .addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(ResourceValues.item_spacing)));
        formAdapter.addItem(expiryItem);
        formAdapter
                .addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(ResourceValues.item_spacing)));
        formAdapter.addItem(cvcItem);
        formAdapter
                .addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(ResourceValues.item_spacing)));
        // The notice and its spacer are added only when the configured hint text is non-empty, so
        // an empty hint leaves no extra gap.
        if (!TextUtils.isEmpty(noticeItem.getText())) {
            formAdapter.addItem(noticeItem);
            formAdapter
                    .addItem(new DiscountHeaderItem(mContext)
                            .setHeight(getResources().getDimensionPixelOffset(ResourceValues.item_spacing)));
        }
        formAdapter.addItem(submitButton);
        formAdapter.addItem(
                new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(ResourceValues.bottom_spacing)));

        formView.setAdapter(formAdapter);
        // Margins are applied to the button's existing LayoutParams after the adapter is set; the
        // cast requires that view's layout params to be LinearLayout ones.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) submitButton.getView().getLayoutParams();
        params.setMargins(navOffset, 0, navOffset, 0);
        submitButton.getView().setLayoutParams(params);
    }

    private void loadMemberProfile() {
        MemberReflectHelper.getInstance().getMemberProfile(mContext,
                new BaseMemberReflectHelper.GetMemberProfileListener() {
                    @Override
                    public void onFailure(boolean isNetworkError, String pTpCode, String pCode) {
                        // On failure the screen enters its error state and cardholder remains
                        // null.
                        Utility.showRequestFailureDialog(mContext, isNetworkError, pCode);
                        setErrorStatus(true);
                    }

                    @Override
                    public void onRequestDone() {
                        // onStart and onRequestDone use the same key expression, so each finished
                        // request removes one matching entry.
                        pendingRequests.remove(MemberReflectHelper.getInstance().getClass().getName());
                        hideProgressIfIdle();
                    }

                    @Override
                    public void onStart() {
                        showProgressDialog();
                        pendingRequests.add(MemberReflectHelper.getInstance().getClass().getName());
                    }

                    @Override
                    public void onSuccess(MemberProfileDataBean pMemberProfile) {
                        cardholder = new Cardholder();
                        cardholder.setPhone_number(pMemberProfile.getMobile());
                        cardholder.setName(pMemberProfile.getName());
                        cardholder.setAddress(pMemberProfile.getAddress());
                        // National id and zip code are not taken from the profile and are sent as
                        // empty strings.
                        cardholder.setNational_id("");
                        cardholder.setZip_code("");
                        cardholder.setMember_id(pMemberProfile.getMember_no());
                        cardholder.setEmail(pMemberProfile.getEmail());
                    }
                });
    }

    private void onSubmitClicked(FormAdapter pFormAdapter, View pView) {
        // Adapter validation, which covers the empty-field messages set in buildFormItems, runs
        // first; lengths are checked only after it passes.
        if (!pFormAdapter.isValid()) {
            Utility.showCommonDialog(mContext, Utility.getFormEmptyErrorMessage(pFormAdapter), null);
            return;
        }
        // Lengths count the text as typed, separators included: the card needs at least 18 of its
        // 19 allowed characters, the expiry exactly 5 since 5 is its maximum; anything shorter
        // gets the generic error message.
        if (cardNumberItem.getInputString().length() >= 18
                && expiryItem.getInputString().length() >= 5) {
            createCardToken();
        } else {
            Utility.showCommonDialog(mContext, getString(AppSettings.getInstance().getStringId("tappayonlinepaydirectpay_e_msg")), null);
        }
    }

    private void createCardToken() {
        // The progress dialog opened here is closed by whichever of onPrimeCreated or
        // onPrimeFailed runs.
        showProgressDialog();
        String number = cardNumberItem.getInputString().replaceAll(String.valueOf(' '), "");
        String[] date = expiryItem.getInputString().split(String.valueOf('/'));
        String code = cvcItem.getInputString();
        // TPDCard receives number, month, year and code as StringBuffers; the expiry text must
        // contain a '/' for date[1] to exist.
        TPDCard tpdCard = new TPDCard(mContext, new StringBuffer(number), new StringBuffer(date[0]), new StringBuffer(date[1]),
                new StringBuffer(code));

        tpdCard.onSuccessCallback((prime, cardInfo, cardIdentifier, merchantReferenceInfo) -> onPrimeCreated(prime, cardInfo, cardIdentifier, merchantReferenceInfo));
        tpdCard.onFailureCallback((status, msg) -> onPrimeFailed(status, msg));
        // The result is delivered through one of the two callbacks registered above, not returned
        // from this call.
        tpdCard.createToken("UNKNOWN");
    }

    private void onPrimeCreated(String pPrime, TPDCardInfoDto pCardInfo, String pCardIdentifier,
            TPDMerchantReferenceInfoDto pTPDMerchantReferenceInfoDto) {
        Intent intent = new Intent();
        TapPayOnlinePayInfo onlinePayInfo = new TapPayOnlinePayInfo();
        onlinePayInfo.setPrime(pPrime);
        onlinePayInfo.setCardIdentifier(pCardIdentifier);
        onlinePayInfo.setCardPayType("prime");
        onlinePayInfo.setRemember("false");
        onlinePayInfo.setCardholder(cardholder);
        TapPayOnlineCard cardInfo = new TapPayOnlineCard();
        // Masked card number is the bincode, then the configured mask text, then the last four
        // digits; bincode "123456", mask "**" and last four "7890" give "123456**7890".
        cardInfo.setCardNumber(pCardInfo.getBincode() + getString(AppSettings.getInstance().getStringId("g_tappay_masksign")) + pCardInfo.getLastFour());
        cardInfo.setIssuer(pCardInfo.getIssuer());
        cardInfo.setCardType(String.valueOf(pCardInfo.getCardType()));
        cardInfo.setBankId(pCardInfo.getBankId());
        onlinePayInfo.setTapPayOnlineCard(cardInfo);
        // The whole pay info, including cardholder and masked card, is serialised with Gson under
        // the "onlinepay_info" extra.
        intent.putExtra("onlinepay_info", new Gson().toJson(onlinePayInfo));
        dismissProgressDialog();
        // The prepared intent is handed back only from the confirm action of this dialog.
        Utility.showTwoButtonCommonDialog(mContext, getString(AppSettings.getInstance().getStringId("tappayonlinepaydirectpay_a_pay")),
                getString(AppSettings.getInstance().getStringId("g_ok")),
                v -> returnPayResult(intent, v));
    }

    private void returnPayResult(Intent pIntent, View pView) {
        // RESULT_OK with the JSON extra is the only result this screen sets; leaving through
        // showLeaveDialog finishes without calling setResult.
        setResult(Activity.RESULT_OK, pIntent);
        finish();
    }

    private void onPrimeFailed(int pErrorCode, String pMsg) {
        dismissProgressDialog();
        // The SDK status code and message are not used; the user sees the same generic error as
        // for too-short input.
        Utility.showCommonDialog(mContext, getString(AppSettings.getInstance().getStringId("tappayonlinepaydirectpay_e_msg")), null);
    }

    private void showLeaveDialog(View pView) {
        Utility.showTwoButtonCommonDialog(mContext,
                getString(AppSettings.getInstance().getStringId("tappayonlinepaydirectpay_a_leave_msg")),
                getString(AppSettings.getInstance().getStringId("g_ok")),
                v -> finishActivity(v));
    }

    /**
     * Finishes without setting a result.
     */
    private void finishActivity(View pView) {
        finish();
    }

    private void hideProgressIfIdle() {
        // The progress dialog stays visible while any request remains pending.
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // 101 matches the request code passed in requestPhonePermission.
            case 101: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Timber.d("PERMISSION_GRANTED");
                }
                // The SDK is initialised whether or not the permission was granted; the grant only
                // produces a log line.
                initTapPaySdk();

                return;
            }
        }
    }


    private void requestPhonePermission() {

        // If already granted, no prompt appears and setup runs immediately; otherwise it waits for
        // onRequestPermissionsResult with code 101.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    101);
        } else {
            Timber.d("PERMISSION IS ALREADY GRANTED");
            initTapPaySdk();
        }
    }

    private void initTapPaySdk() {
        Timber.d("startTapPaySetting");
        Timber.d("BuildConfigManager.getBuildType()=" + BuildConfigManager.getBuildType());
        // Any environment value other than exactly "prd", an empty one included, selects the
        // sandbox server.
        boolean debug = !TextUtils.equals(
                getString(AppSettings.getInstance().getStringId("tappay_sdk_environment")), "prd");
        TPDSetup.initInstance(getApplicationContext(),
                Integer.parseInt(getString(AppSettings.getInstance().getStringId("tappay_appid"))),
                getString(AppSettings.getInstance().getStringId("tappay_appkey")),
                debug ? TPDServerType.Sandbox
                        : TPDServerType.Production);
    }
}
