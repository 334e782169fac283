/*
 * Collects a card number, expiry date and security code in a form, exchanges them through the
 * TapPay SDK for a one-time prime, then sends that prime with the member's profile details to the
 * backend bind-card endpoint. onCreate binds views, starts SDK setup (after a phone-state
 * permission check on API 23+), builds the form rows and fetches the member profile in the
 * background. The submit button validates the input and calls createCardToken, whose success
 * callback calls bindCard. bindCardCallback then opens either the card list or a web page,
 * depending on whether the response carries a payment URL. bindCard reads memberProfile, which is
 * assigned only when the profile request succeeds.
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

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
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
import com.ixvovo.mmrmtappay.model.backend.TapPayBindCardBody;
import com.ixvovo.mmrmtappay.model.backend.TapPayBindCardResponse;
import com.ixvovo.mmrmtappay.network.TapPayAPI;
import com.ixvovo.wmaformview.FormView;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;
import config.AppConfig;
import form.FormAdapter;
import formitem.ActionItemBuilder;
import formitem.ButtonFormItem;
import formitem.DiscountHeaderItem;
import formitem.EditTextFormItem;
import formitem.FormItem;

import java.util.ArrayList;
import java.util.List;

import tech.cherri.tpdirect.api.TPDCard;
import tech.cherri.tpdirect.api.TPDServerType;
import tech.cherri.tpdirect.api.TPDSetup;
import tech.cherri.tpdirect.callback.dto.TPDCardInfoDto;
import tech.cherri.tpdirect.callback.dto.TPDMerchantReferenceInfoDto;
import timber.log.Timber;

/**
 * Registered with ARouter under this path so other screens can open it by route string rather than
 * by class.
 */
@Route(path = "/tappay/TapPayBindCardActivity")
public class TapPayBindCardActivity extends BaseActivity {

    /**
     * Used only as a factory for preconfigured edit-text rows; its data and click hooks are
     * overridden with empty bodies in setupForm.
     */
    private BaseFormKitHelper formKitHelper;
    private FormView formView;
    private ImageView logoImage;
    /**
     * Assigned by the profile request's onSuccess and read by bindCard to fill the cardholder
     * fields sent with the prime.
     */
    private MemberProfileDataBean memberProfile;
    /**
     * Input rows are kept as fields so onSubmitClick and createCardToken can read their text after
     * the form is built.
     */
    private EditTextFormItem cardNumberItem;
    private EditTextFormItem expiryItem;
    private EditTextFormItem cvvItem;
    private ActionItemBuilder hintItem;
    private ButtonFormItem submitButton;
    /**
     * Holds one entry per running background load, keyed by the loader's class name; the progress
     * dialog is dismissed only once the list is empty again.
     */
    private List<String> loadingKeys = new ArrayList<>();

    @Override
    protected int getContentView() {
        return LayoutRes.activity_tappay_bind_card;
    }

    /**
     * Order matters: bindViews must run before setupTitleAndLogo and buildFormItems use logoImage
     * and formView, and setupForm creates formKitHelper before buildFormItems asks it for rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        setupForm();
        setupTitleAndLogo();
        buildFormItems();
        fetchMemberProfile();
    }

    private void bindViews() {
        formView = findViewById(IdRes.form_view);
        logoImage = findViewById(IdRes.form_logo);
    }

    private void setupForm() {
        // From API 23 phone-state access is granted at runtime, so SDK setup waits for the
        // permission check or its result; on older versions it starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPhonePermission();
        } else {
            initTapPaySdk();
        }
        // Only getDefaultSettingEditTextItem is needed from the helper, so the abstract data and
        // click methods do nothing here.
        formKitHelper = new BaseFormKitHelper(mContext, new ArrayList<>()) {
            @Override
            public void setData(Object data) {

            }

            @Override
            public Object getData() {
                return null;
            }

            @Override
            public void itemClick(FormItem item, FormSettingDataItem formSettingDataItem, boolean forceReload) {

            }

            @Override
            public void checkItemEditType(FormItem item, FormSettingDataItem formSettingDataItem) {

            }
        };
    }

    private void requestPhonePermission() {
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            Timber.d("PERMISSION IS ALREADY GRANTED");
            initTapPaySdk();
        } else {
            // Request code 101 is what onRequestPermissionsResult matches to continue SDK setup.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    101);
        }
    }

    private void initTapPaySdk() {
        Timber.d("startTapPaySetting");
        Timber.d("BuildConfigManager.getBuildType()=" + BuildConfigManager.getBuildType());
        // Only the exact string "prd" selects the production server; any other value, including an
        // empty one, falls back to the sandbox.
        final boolean isProductionBuildType = TextUtils.equals(getString(AppSettings.getInstance().getStringRes("tappay_sdk_environment")), "prd");
        // The app id resource is parsed as an int, so a non-numeric value throws
        // NumberFormatException here.
        TPDSetup.initInstance(getApplicationContext(),
                Integer.parseInt(getString(AppSettings.getInstance().getStringRes("tappay_appid"))),
                getString(AppSettings.getInstance().getStringRes("tappay_appkey")), isProductionBuildType ? TPDServerType.Production : TPDServerType.Sandbox);
    }

    private void fetchMemberProfile() {
        MemberReflectHelper.getInstance().getMemberProfile(mContext, new BaseMemberReflectHelper.GetMemberProfileListener() {
            @Override
            public void onStart() {
                showProgressDialog();
                // The same class-name key is removed in onRequestDone, so the add and remove pair
                // up for each request.
                loadingKeys.add(MemberReflectHelper.getInstance().getClass().getName());
            }

            @Override
            public void onSuccess(MemberProfileDataBean clientDataBean) {
                memberProfile = clientDataBean;
            }

            @Override
            public void onRequestDone() {
                loadingKeys.remove(MemberReflectHelper.getInstance().getClass().getName());
                dismissProgressIfIdle();
            }

            @Override
            public void onFailure(boolean isNetworkError, String rt, String rm) {
                // On failure memberProfile stays unset and the page switches to its error state.
                Utility.showRequestFailureDialog(mContext, isNetworkError, rm);
                setErrorStatus(true);
            }
        });
    }

    private void dismissProgressIfIdle() {
        if (loadingKeys.isEmpty()) {
            dismissProgressDialog();
        }
    }

    private void setupTitleAndLogo() {
        setNavTitleText(AppSettings.getInstance().getStringRes("tappaybind_title"));
        logoImage.setImageResource(AppSettings.getInstance().getDrawableRes("img_common_form_logo_n"));
    }

    private void buildFormItems() {
        // getDimensionPixelOffset truncates to whole pixels, while getDimensionPixelSize below
        // rounds and keeps a non-zero size at least one pixel.
        int formMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_form_margin);
        int sideMargin = getResources().getDimensionPixelSize(R.dimen.margin_add_card_side);
        FormAdapter adapter = new FormAdapter();

        // The 19-character limit counts the space separators in the text, which createCardToken
        // strips before tokenizing.
        cardNumberItem = formKitHelper
                .getDefaultSettingEditTextItem(AppConfig.getInstance().getFormItemStyle())
                .setTitleText(AppSettings.getInstance().getStringRes("tappaybind_number"))
                .setHint(AppSettings.getInstance().getStringRes("tappaybind_p_number"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext,
                        AppSettings.getInstance().getStringRes("tappaybind_number")))
                .setInputMaxLength(19)
                .setInputType(InputType.TYPE_CLASS_NUMBER);
        cardNumberItem.getEditText().addTextChangedListener(new CardTextWatcher(cardNumberItem));

        // Five characters fit a value like "08/27"; createCardToken splits it on '/' into month
        // "08" and year "27".
        expiryItem = formKitHelper
                .getDefaultSettingEditTextItem(AppConfig.getInstance().getFormItemStyle())
                .setTitleText(AppSettings.getInstance().getStringRes("tappaybind_date"))
                .setHint(AppSettings.getInstance().getStringRes("tappaybind_p_date"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext,
                        AppSettings.getInstance().getStringRes("tappaybind_date")))
                .setInputMaxLength(5)
                .setInputType(InputType.TYPE_CLASS_NUMBER);
        expiryItem.getEditText().addTextChangedListener(new DateTextWatcher(expiryItem));

        // The code row is limited to four digits and is checked only for being non-empty before
        // tokenizing.
        cvvItem = formKitHelper
                .getDefaultSettingEditTextItem(AppConfig.getInstance().getFormItemStyle())
                .setTitleText(AppSettings.getInstance().getStringRes("tappaybind_code"))
                .setHint(AppSettings.getInstance().getStringRes("tappaybind_p_code"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getStringRes("tappaybind_code")))
                .setInputMaxLength(4)
                .setInputType(InputType.TYPE_CLASS_NUMBER);

        hintItem = new ActionItemBuilder(mContext)
                .setText(AppSettings.getInstance().getStringRes("tappaybind_f_hint"))
                .setTextSize(R.dimen.font_size_tertiary)
                .setTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorRes("background_text_second")))
                .setMargins(formMargin, 0, formMargin, 0);

        // The click handler receives the adapter so onSubmitClick can run its empty-field check
        // over every row.
        submitButton = new ButtonFormItem(mContext)
                .setText(AppSettings.getInstance().getStringRes("tappaybind_b_ok"))
                .setTextColor(AppSettings.getInstance().getThemeColor("common_btn_background_inside_main_text"))
                .setTextSize(R.dimen.font_size_primary)
                .setMargins(0, formMargin, 0, formMargin)
                .setBackground(AppSettings.getInstance().getThemeColor("common_btn_background_inside_main_background"))
                .setOnClickListener(v -> onSubmitClick(adapter, v));

        // Each input row is followed by a spacer row of the side-margin height.
        adapter.addItem(cardNumberItem);
        adapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.margin_add_card_side)));
        adapter.addItem(expiryItem);
        adapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.margin_add_card_side)));
        adapter.addItem(cvvItem);
        adapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.margin_add_card_side)));
        // The hint row and its spacer are skipped when the hint string resource is empty.
        if (!TextUtils.isEmpty(hintItem.getText())) {
            adapter.addItem(hintItem);
            adapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.margin_add_card_side)));
        }
        adapter.addItem(submitButton);
        adapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.margin_form_grand)));
        formView.setAdapter(adapter);

        // The cast expects LinearLayout params on the button view; left and right margins become
        // sideMargin while top and bottom are set to zero.
        LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) submitButton.getView().getLayoutParams();
        buttonParams.setMargins(sideMargin, 0, sideMargin, 0);
        submitButton.getView().setLayoutParams(buttonParams);
    }

    private void onSubmitClick(FormAdapter adapter, View v) {
        // Empty rows are reported first with a message built from the adapter's items, before any
        // length rule runs.
        if (!adapter.isAllFilled()) {
            Utility.showCommonDialog(mContext, Utility.getFormEmptyErrorMessage(adapter), null);
            return;
        }
        // Lengths include separators: a card entry must reach at least 18 characters and the
        // expiry its full 5 (e.g. "08/27"); shorter input shows the same message as a token
        // failure.
        if (cardNumberItem.getInputString().length() < 18 || expiryItem.getInputString().length() < 5) {
            Utility.showCommonDialog(mContext, getString(AppSettings.getInstance().getStringRes("tappaybind_e_msg")), null);
            return;
        }
        createCardToken();
    }

    private void createCardToken() {
        // Spaces are removed so the SDK receives digits only, e.g. "1234 5678 9012 3456" becomes
        // "1234567890123456".
        final String cardNumber = cardNumberItem.getInputString().replaceAll(String.valueOf(' '), "");
        final String expiryStr = expiryItem.getInputString();
        // Index 1 exists only if the expiry text contains a slash.
        final String[] expiryArray = expiryStr.split(String.valueOf('/'));
        final String cvv = cvvItem.getInputString();

        // The SDK reports asynchronously through the two callbacks; success continues to the
        // backend binding, failure shows a dialog.
        new TPDCard(mContext, new StringBuffer(cardNumber),
                new StringBuffer(expiryArray[0]),
                new StringBuffer(expiryArray[1]),
                new StringBuffer(cvv)
        )
                .onSuccessCallback((prime, cardInfo, cardIdentifier, merchantReferenceInfo) -> onCardTokenSuccess(prime, cardInfo, cardIdentifier, merchantReferenceInfo))
                .onFailureCallback((status, msg) -> onCardTokenFailure(status, msg))
                .createToken("UNKNOWN");
    }

    /**
     * Only the prime and the card type are forwarded; the card type is sent in its string form.
     */
    private void onCardTokenSuccess(String prime, TPDCardInfoDto cardInfo, String cardIdentifier, TPDMerchantReferenceInfoDto merchantReferenceInfo) {
        bindCard(prime, String.valueOf(cardInfo.getCardType()));
    }

    /**
     * The SDK status and message are not shown; the user sees the generic bind error text.
     */
    private void onCardTokenFailure(int status, String msg) {
        Utility.showCommonDialog(mContext, getString(AppSettings.getInstance().getStringRes("tappaybind_e_msg")), null);
    }

    /**
     * The progress dialog shown here is dismissed by bindCardCallback.onRequestDone, whatever the
     * outcome.
     */
    private void bindCard(String prime, String cardType) {
        showProgressDialog();
        Cardholder cardholder = new Cardholder();
        cardholder.setPhone_number(memberProfile.getMobile());
        cardholder.setName(memberProfile.getName());
        cardholder.setAddress(memberProfile.getAddress());
        // National id and zip code are sent as empty strings rather than taken from the profile.
        cardholder.setNational_id("");
        cardholder.setZip_code("");
        cardholder.setMember_id(memberProfile.getMember_no());
        cardholder.setEmail(memberProfile.getEmail());
        TapPayBindCardBody.RequestBody bindCardBody = new TapPayBindCardBody.RequestBody(prime, cardholder, cardType);
        TapPayAPI.getInstance().bindcard(new TapPayBindCardBody(bindCardBody, null, null, null), new ApiRequest<>(mContext, bindCardCallback));
    }

    private ApiCallback<TapPayBindCardResponse> bindCardCallback = new ApiCallback<TapPayBindCardResponse>() {

        @Override
        public void onRequestSuccess(TapPayBindCardResponse result) {

            // A transport success can still carry a failed payload, which is handled in the else
            // branch.
            if (result.getPayload().isPayloadSuccess()) {
                // An empty payment URL returns to the card list with CLEAR_TOP and SINGLE_TOP plus
                // action 1, which reaches that screen's onNewIntent and reloads its cards;
                // otherwise the URL is opened in the web view route.
                Postcard postcard = TextUtils.isEmpty(result.getPayload().getPayment_url()) ?
                        ARouter.getInstance().build(getString(StringRes.route_tappay_card_list)).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).withInt("action", 1) :
                        ARouter.getInstance().build(getString(StringRes.route_webview)).withString("web_url", result.getPayload().getPayment_url());
                postcard.navigation(mContext);
            } else {
                // The payload's RM text is substituted into the localized failure message.
                Utility.showCommonDialog(mContext, getString(AppSettings.getInstance().getStringRes("tappaybind_e_bindfailuremsg"), result.getPayload().getPayloadRcrm().getRM()), null);
            }
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String code, String message) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);

        }
        @Override
        public void onRequestDone(String type) {
            // Runs after success or failure, closing the dialog opened by bindCard.
            dismissProgressDialog();
        }
    };

    /**
     * SDK setup runs for request 101 whether or not the permission was granted; only the log line
     * depends on the result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Timber.d("PERMISSION_GRANTED");
                }
                initTapPaySdk();
                break;
            default:
                break;
        }
    }
}
