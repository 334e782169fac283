/*
 * Bridges the shared payment screens to TapPay card features: fetching a card pay code, checking
 * whether a card is bound, opening TapPay pages through ARouter, and building the payment settings
 * dialog. Pages opened for a result use request codes that onActivityResult maps back to two
 * fields: the chosen online-pay card and the chosen wallet card. The bank-info methods read those
 * fields, and paymentStart and paymentSuccess clear them, so a payment flow should call
 * paymentStart before opening a picker. The card list flow tracks each pending load in a shared
 * list, so one progress dialog covers overlapping loads.
 */
package com.ixvovo.mmrmtappay.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.BaseTapPayReflectHelper;
import com.ixvovo.mmrmbase.helper.KeyguardHelper;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.TapPayReflectHelper;
import com.ixvovo.mmrmbase.model.backend.tappay.TapPayCardPayCode;
import com.ixvovo.mmrmbase.model.local.TapPayCardPayCodeData;
import com.ixvovo.mmrmbase.widget.FormDialog;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmtappay.ColorResIds;
import com.ixvovo.mmrmtappay.ResourceValues;
import com.ixvovo.mmrmtappay.StringRes;
import com.ixvovo.mmrmtappay.TapPayBarcodeDialog;
import com.ixvovo.mmrmtappay.model.backend.CardDataBean;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardListBody;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardListResponse;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardPayCodeBody;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardPayCodeResponse;
import com.ixvovo.mmrmtappay.model.backend.TapPayOnlinePayContext;
import com.ixvovo.mmrmtappay.model.backend.local.CardPayCodeForm;
import com.ixvovo.mmrmtappay.model.local.TapPayOnlinePayInfo;
import com.ixvovo.mmrmtappay.network.TapPayAPI;
import com.ixvovo.mmrmtappay.prefs.TapPayPrefs;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import com.alibaba.android.arouter.launcher.ARouter;
import utils.AppUtils;
import settings.AppSettings;
import form.FormAdapter;
import formitem.ActionItemBuilder;
import formitem.DiscountHeaderItem;

import java.util.ArrayList;
import java.util.List;

public class TapPayReflectHandler extends BaseTapPayReflectHelper {

    /**
     * Set when the direct or online pay page returns, read by getOnlinePayBankInfo, saved as the
     * remembered card by paymentSuccess, and cleared by paymentStart and paymentSuccess.
     */
    private TapPayOnlinePayInfo mTapPayOnlinePayInfo;
    /**
     * Set when the card selection page returns, read by getWalletBankInfo, and cleared by
     * paymentStart and paymentSuccess.
     */
    private CardDataBean mTapPayCardDataBean;
    /**
     * Holds one class name per load still running; remove drops one matching entry at a time, so a
     * name added twice needs two removals before the list is empty.
     */
    private List<String> workList = new ArrayList<>();

    /**
     * Builds a centred option row with the module's padding, primary text colour and text size;
     * callers add the text and click handling.
     */
    private ActionItemBuilder getBaseOptionItem(Context context) {
        int padding = context.getResources().getDimensionPixelSize(ResourceValues.optionItemVerticalPadding);
        ActionItemBuilder item = new ActionItemBuilder(context)
                .setPadding(0, padding, 0, padding)
                .setTextColor(ContextCompat.getColor(context, ColorResIds.primaryColorId))
                .setTextSizeRes(ResourceValues.optionItemTextSize);
        item.getTextView().setGravity(Gravity.CENTER);
        return item;
    }

    // Dismisses the progress dialog once every pending work item has finished
    private void updateWorkStatus(Context context) {
        // The context must be a BaseActivity or this cast throws; the same cast is used wherever
        // the progress dialog is shown.
        if (workList.isEmpty()) {
            ((BaseActivity) context).dismissProgressDialog();
        }
    }

    /**
     * Serialises the barcode and three member profile fields into a JSON form; the data must carry
     * a non-null member profile, since each getter on it is called directly.
     */
    @Override
    public String generateCardPayCode(TapPayCardPayCodeData tapPayCardPayCodeData) {
        CardPayCodeForm form = new CardPayCodeForm();
        form.setCard_pay_code(tapPayCardPayCodeData.getBarcode());
        form.setMobile(tapPayCardPayCodeData.getMemberProfileDataBean().getMobile());
        form.setEinvoice_carrier_no(tapPayCardPayCodeData.getMemberProfileDataBean().getEinvoiceCarrierNo());
        form.setThirdparty_crm_card_no(tapPayCardPayCodeData.getMemberProfileDataBean().getThirdpartyCRMCardNo());
        return new Gson().toJson(form);
    }

    @Override
    public void getCardPayCode(Context context, String cardToken, String paymentPassword, CardPayCodeCallback callback) {
        // The profile is fetched first because a successful result pairs it with the pay code. If
        // the profile fetch fails, the callback gets onFinishLoad from the profile listener but no
        // onFailure. Otherwise those two come from the code request, which runs only
        // after the profile loads.
        MemberReflectHelper.getInstance().getMemberProfile(context, new BaseMemberReflectHelper.GetMemberProfileListener() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStartLoad();
                }
            }

            @Override
            public void onSuccess(MemberProfileDataBean memberProfileDataBean) {
                performGetCardPayCodeRequest(context, memberProfileDataBean, cardToken, paymentPassword, callback);
            }

            @Override
            public void onFailure(boolean isNetworkFail, String requestTag, String errorMsg) {
                if (callback != null) {
                    callback.onFinishLoad();
                }
            }

            @Override
            public void onRequestDone() {
            }
        });
    }

    /**
     * Requests a pay code for one card token with the payment password, then sends exactly one of
     * onSuccess or onFailure, and onFinishLoad through onRequestDone.
     */
    private void performGetCardPayCodeRequest(Context context, MemberProfileDataBean memberProfileDataBean, String cardToken, String paymentPassword, CardPayCodeCallback callback) {
        TapPayGetCardPayCodeBody body = new TapPayGetCardPayCodeBody(
                new TapPayGetCardPayCodeBody.RequestBody(cardToken),
                paymentPassword, null, null);
        ApiRequest apiRequest = new ApiRequest(context, new ApiCallback<TapPayGetCardPayCodeResponse>() {
            @Override
            public void onRequestDone(String tag) {
                if (callback != null) {
                    callback.onFinishLoad();
                }
            }

            @Override
            public void onRequestSuccess(TapPayGetCardPayCodeResponse tapPayGetCardPayCodeResponse) {
                // An empty payload, a payload marked unsuccessful, or a blank barcode is reported
                // as a failure; only a non-blank barcode reaches onSuccess.
                if (!tapPayGetCardPayCodeResponse.isPayloadEmpty()) {
                    if (!tapPayGetCardPayCodeResponse.getPayload().isPayloadSuccess()) {
                        if (callback != null) {
                            // The message is built from a localised template filled with the RM
                            // text from the payload's result block.
                            callback.onFailure(context.getString(AppSettings.getInstance().getStringResId("tappaycardlist_e_codefailuremsg"), tapPayGetCardPayCodeResponse.getPayload().getPayloadRcrm().getRM()));
                        }
                        return;
                    }

                    TapPayCardPayCode tapPayCardPayCode = tapPayGetCardPayCodeResponse.getPayload().getCard_pay_code();

                    if (!TextUtils.isEmpty(tapPayCardPayCode.getBarcode())) {
                        if (callback != null) {
                            // Pairs the profile loaded earlier with the code so callers can later
                            // build the form in generateCardPayCode.
                            callback.onSuccess(new TapPayCardPayCodeData(memberProfileDataBean, tapPayCardPayCode));
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure("");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onRequestFailure(boolean isNetworkFail, String t, String errorMsg) {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });

        TapPayAPI.getInstance().getCardPayCode(body, apiRequest);
    }

    @Override
    public void getOnlinePayBankInfo(Context context, String cardToken, BankInfoCallback bankInfoCallback) {
        // If no online-pay card was captured since the last clear, the callback is never called.
        if (mTapPayOnlinePayInfo != null) {
            // The second argument is the token stored with the captured card, not the cardToken
            // passed in.
            bankInfoCallback.onSuccess(TapPayHelper.getPaymentBankInfo(mTapPayOnlinePayInfo, cardToken), mTapPayOnlinePayInfo.getCardToken());
        }
    }

    @Override
    public void getWalletBankInfo(Context context, MemberProfileDataBean memberProfileDataBean, String cardIdentifier, BankInfoCallback bankInfoCallback) {
        // Same rule as the online-pay variant: nothing is reported until the card selection page
        // has returned a card.
        if (mTapPayCardDataBean != null) {
            bankInfoCallback.onSuccess(TapPayHelper.getPaymentBankInfo(memberProfileDataBean, mTapPayCardDataBean, cardIdentifier), mTapPayCardDataBean.getCard_identifier());
        }
    }

    @Override
    public void isBindCard(Context context, IsBindCardCallback isBindCardCallback) {
        if (isBindCardCallback != null) {
            isBindCardCallback.onStartLoad();
        }

        TapPayGetCardListBody body = new TapPayGetCardListBody(new TapPayGetCardListBody.RequestBody(), null, null, null);

        ApiRequest<TapPayGetCardListResponse> apiRequest = new ApiRequest<>(context, new ApiCallback<TapPayGetCardListResponse>() {
            @Override
            public void onRequestDone(String tag) {
                if (isBindCardCallback != null) {
                    isBindCardCallback.onFinishLoad();
                }
            }

            @Override
            public void onRequestSuccess(TapPayGetCardListResponse tapPayGetCardListResponse) {
                if (!tapPayGetCardListResponse.isPayloadEmpty()) {
                    if (tapPayGetCardListResponse.getPayload().getCard_data().size() < 1) {
                        if (isBindCardCallback != null) {
                            isBindCardCallback.onNotBindCard();
                        }
                    } else {
                        // The first card becomes the default only when no default token is saved,
                        // so a user's earlier choice is kept; for example, with two cards and no
                        // saved default, the first card's identifier is stored.
                        if (TextUtils.isEmpty(TapPayPrefs.getDefaultCardToken(context))) {
                            TapPayPrefs.saveDefaultCardToken(context, tapPayGetCardListResponse.getPayload().getCard_data().get(0).getCard_identifier());
                        }
                        if (isBindCardCallback != null) {
                            isBindCardCallback.onBindCard();
                        }
                    }
                }
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String t, String errorMsg) {
                Utility.showRequestFailureDialog(context, isNetworkError, errorMsg);
            }
        });

        TapPayAPI.getInstance().getCardList(body, apiRequest);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data, ActivityResultCallback callback) {
        // 250 and 230: direct/online pay pages, 220: card selection page
        switch (requestCode) {
            case 250:
            case 230:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("onlinepay_info");
                    // A missing or empty result returns without calling onSuccess or onFailure, so
                    // the caller gets no callback for that page.
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }

                    // Keeping the parsed info here lets getOnlinePayBankInfo and paymentSuccess
                    // use it later; onSuccess gets only the card number.
                    mTapPayOnlinePayInfo = new Gson().fromJson(result, TapPayOnlinePayInfo.class);
                    callback.onSuccess(mTapPayOnlinePayInfo.getTapPayOnlineCard().getCardNumber());
                } else {
                    callback.onFailure();
                }
                break;
            case 220:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("select_card_info");
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }

                    // The selected card is kept for getWalletBankInfo, and onSuccess receives its
                    // card number.
                    mTapPayCardDataBean = new Gson().fromJson(result, CardDataBean.class);
                    callback.onSuccess(mTapPayCardDataBean.getCard_number());
                } else {
                    callback.onFailure();
                }
                break;
        }
    }

    /**
     * Opens payment password verification with function 6, passing startRoute as route_path.
     */
    @Override
    public void openPaymentPasswordVerificationPage(Context context, String startRoute) {
        ARouter
                .getInstance()
                .build(context.getString(StringRes.verifyPaymentPasswordRoute))
                .withString("route_path", startRoute)
                .withInt("function", 6)
                .navigation(context);
    }

    /**
     * Marks the card list as the TapPay page, then opens it only for a logged-in member who has a
     * payment password; otherwise it routes to login or to password setup.
     */
    @Override
    public void openTapPayCardListPage(Context context) {
        // Set before the login check so the marker is already in place if the login flow runs
        // first.
        TapPayReflectHelper.getInstance().setTapPayCardPage("card_list");
        LoginChecker.loginCheckWithThirdPartyCheck(context, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
            @Override
            public void onStateLogin() {
                MemberReflectHelper.getInstance().checkPaymentPassword(context, new BaseMemberReflectHelper.CheckPaymentPasswordCallback() {
                    @Override
                    public void onSuccess() {
                        ARouter.getInstance().build(context.getString(StringRes.cardListRoute)).navigation(context);
                    }

                    @Override
                    public void onFailure() {
                        // Passes the card list start route as start_route to the password setup
                        // page.
                        ARouter.getInstance().build(context.getString(StringRes.setPaymentPasswordRoute))
                                .withString("start_route", context.getString(StringRes.cardListStartRoute))
                                .navigation(context);
                    }

                    @Override
                    public void onStartLoad() {
                        ((BaseActivity) context).showProgressDialog();
                        // Each load adds its class name and shows the dialog; for example, login
                        // start gives one entry and the password check gives two, and the dialog
                        // stays until both finish callbacks have removed their entries.
                        workList.add(MemberReflectHelper.getInstance().getClass().getName());
                    }

                    @Override
                    public void onFinishLoad() {
                        workList.remove(MemberReflectHelper.getInstance().getClass().getName());
                        updateWorkStatus(context);
                    }
                });
            }

            @Override
            public void onStateNonLogin() {
                // A guest is sent to login with the card list route as the target.
                LoginChecker.loginCheck(context, context.getString(StringRes.cardListRoute));
            }

            @Override
            public void onStart() {
                ((BaseActivity) context).showProgressDialog();
                workList.add(LoginChecker.class.getName());
            }

            @Override
            public void onFinish() {
                workList.remove(LoginChecker.class.getName());
                updateWorkStatus(context);
            }
        });
    }

    /**
     * Request code 250 is the one onActivityResult reads back into the online-pay field; the
     * context must be an Activity for a result to be delivered.
     */
    @Override
    public void openTapPayDirectPayPage(Context context) {
        ARouter
                .getInstance()
                .build(context.getString(StringRes.directPayRoute))
                .navigation((Activity) context, 250);
    }

    /**
     * Both online pay variants share request code 230 and differ only in the onlinepay_need_ccv
     * flag.
     */
    @Override
    public void openTapPayOnlinePayPageWithCCV(Context context) {
        ARouter
                .getInstance()
                .build(context.getString(StringRes.onlinePayRoute))
                .withBoolean("onlinepay_need_ccv", true)
                .navigation((Activity) context, 230);
    }

    @Override
    public void openTapPayOnlinePayPageWithoutCCV(Context context) {
        ARouter
                .getInstance()
                .build(context.getString(StringRes.onlinePayRoute))
                .withBoolean("onlinepay_need_ccv", false)
                .navigation((Activity) context, 230);
    }

    /**
     * Opens the card list in function 3 with request code 220, whose result is stored as the
     * wallet card.
     */
    @Override
    public void openTapPaySelectCardPage(Context context) {
        ARouter
                .getInstance()
                .build(context.getString(StringRes.cardListRoute))
                .withInt("function", 3)
                .navigation((Activity) context, 220);
    }

    /**
     * Returns true only when the JSON string is non-empty and parses to a context with a non-empty
     * payment URL; for example, an empty string returns false and opens nothing.
     */
    @Override
    public boolean openTapPayWebViewPage(Context context, String onlinePayContextStr) {
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(onlinePayContextStr)) {
            // Request code 240 has no case in onActivityResult here, so the web view's result does
            // not reach that switch's callback.
            TapPayOnlinePayContext tapPayOnlinePayContext = new Gson().fromJson(onlinePayContextStr, TapPayOnlinePayContext.class);
            if (!TextUtils.isEmpty(tapPayOnlinePayContext.getPayment_url())) {
                isSuccess = true;
                ARouter
                        .getInstance()
                        .build(context.getString(StringRes.webViewRoute))
                        .withString("web_url", tapPayOnlinePayContext.getPayment_url())
                        .navigation((Activity) context, 240);
            }
        }
        return isSuccess;
    }

    @Override
    public void paymentStart(Context context) {
        mTapPayOnlinePayInfo = null;
        mTapPayCardDataBean = null;
    }

    @Override
    public void paymentSuccess(Context context) {
        // Only an online-pay card is remembered; a wallet card chosen through the selection page
        // is just cleared.
        if (mTapPayOnlinePayInfo != null) {
            TapPayPrefs.saveRememberedCard(context, mTapPayOnlinePayInfo);
        }
        mTapPayOnlinePayInfo = null;
        mTapPayCardDataBean = null;
    }

    /**
     * Parses the card balance JSON and shows the barcode dialog; when the dialog reports back, an
     * empty message shows the localised code dialog and any other message is shown as an error.
     */
    @Override
    public void showTapPayBarcode(Activity activity, String cardDataBalanceStr, String txBarcode) {
        CardDataBean cardDataBalance = new Gson().fromJson(cardDataBalanceStr, CardDataBean.class);
        TapPayBarcodeDialog.create(activity, cardDataBalance, txBarcode)
                .setCallback(errorMessage -> {
                    if (TextUtils.isEmpty(errorMessage)) {
                        Utility.showCommonDialog(activity, activity.getString(AppSettings.getInstance().getStringResId("tappaycardlist_a_code_title")),
                                activity.getString(AppSettings.getInstance().getStringResId("tappaycardlist_a_code_msg")),
                                activity.getString(AppSettings.getInstance().getStringResId("tappaycardlist_a_code_ok")),
                                null);
                    } else {
                        Utility.showCommonDialog(activity, errorMessage, null);
                    }
                });
    }

    @Override
    public void showTapPaySettingDialog(Context context) {
        // Without an available device keyguard the dialog is skipped and the update password page
        // opens directly, since the fast authentication option depends on it.
        if (!KeyguardHelper.getInstance().checkKeyguardAvailable(context)) {
            navigationToUpdatePaymentPasswordPage(context);
        } else {
            // When the app is blocked, no dialog and no navigation happen.
            if (!AppUtils.isBlocked(context)) {
                FormDialog dialog = new FormDialog(context);
                dialog.getBinding().cancelButton.setText(context.getString(AppSettings.getInstance().getStringResId("g_cancel")));
                dialog.setCancelable(false);
                dialog.getBinding().titleText.setText(AppSettings.getInstance().getStringResId("tappaysetting_a_title"));
                dialog.getBinding().cancelButton.setOnClickListener(v -> dialog.dismiss());

                FormAdapter formAdapter = new FormAdapter();
                ActionItemBuilder option1 = getBaseOptionItem(context)
                        .setText(AppSettings.getInstance().getStringResId("tappaysetting_a_updatepwd"));
                option1.getTextView().setOnClickListener(v -> {
                    dialog.dismiss();
                    navigationToUpdatePaymentPasswordPage(context);
                });
                ActionItemBuilder option2 = getBaseOptionItem(context);
                // Status 1 offers the option that turns the status off immediately; any other
                // status offers the option that opens payment password verification first.
                if (MemberHelper.getMemberPaymentKeyguardStatus(context) == 1) {
                    option2.setText(AppSettings.getInstance().getStringResId("tappaysetting_a_disablefastauth"))
                            .getTextView()
                            .setOnClickListener(v -> {
                                dialog.dismiss();
                                MemberHelper.setMemberPaymentKeyguardStatus(context, false);
                            });
                } else {
                    option2.setText(AppSettings.getInstance().getStringResId("tappaysetting_a_enablefastauth"))
                            .getTextView()
                            .setOnClickListener(v -> {
                                dialog.dismiss();
                                navigationToVerifyPaymentPasswordPage(context);
                            });
                }

                // Items are added in order: a divider, the update password option, another
                // divider, then the fast authentication option.
                formAdapter.addItem(new DiscountHeaderItem(context)
                        .setHeight(AppUtils.dpToPx(context, 1))
                        .setBackgroundColor(ContextCompat.getColor(context,
                                AppSettings.getInstance().getColorResId("fixed_light_gray")))
                );
                formAdapter.addItem(option1);
                formAdapter.addItem(new DiscountHeaderItem(context)
                        .setHeight(AppUtils.dpToPx(context, 1))
                        .setBackgroundColor(ContextCompat.getColor(context,
                                AppSettings.getInstance().getColorResId("fixed_light_gray")))
                );
                formAdapter.addItem(option2);

                dialog.getBinding().optionList.setAdapter(formAdapter);
                dialog.show();
            }
        }
    }

    /**
     * Opens the update password page with ARouter's default context, since none is passed to
     * navigation.
     */
    private void navigationToUpdatePaymentPasswordPage(Context context) {
        ARouter
                .getInstance()
                .build(context.getString(StringRes.updatePaymentPasswordRoute))
                .navigation();
    }

    /**
     * Opens payment password verification with function 1; it is used when turning on fast
     * authentication.
     */
    private void navigationToVerifyPaymentPasswordPage(Context context) {
        ARouter
                .getInstance()
                .build(context.getString(StringRes.verifyPaymentPasswordRoute))
                .withInt("function", 1)
                .navigation(context);
    }
}
