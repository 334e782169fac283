/*
 * Runs the coupon transfer flow for a coupon detail screen that subclasses provide, after they
 * hand over the coupon through setCoupon. onTransferButtonClick logs an event and requests the
 * "coupon_transfer" terms. briefTermCallback stores the first term text and goes through
 * showErrorMessage, which opens the term page for result code 12 whenever a term is stored. A
 * RESULT_OK return from that page opens the account input dialog, then a confirm dialog.
 * Confirming stores transferAccount and sends the transfer request; transferCallback reports the
 * result and can route to the coupon list.
 */
package com.ixvovo.mmrmmycoupon;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.WebActivitySettingHelper;
import com.ixvovo.mmrmmycoupon.helper.MyCouponModuleEventHelper;
import com.ixvovo.mmrmmycouponapi.model.backend.MyCouponType;
import com.ixvovo.mmrmmycouponapi.model.backend.TransferMyCouponBody;
import com.ixvovo.mmrmmycouponapi.model.local.MyCouponData;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmtermapi.model.BriefTermBody;
import com.ixvovo.mmrmtermapi.model.BriefTermResponse;
import com.ixvovo.mmrmtermapi.model.TermInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import com.alibaba.android.arouter.launcher.ARouter;
import stream.ListStream;

import java.util.Collections;

import couponapi.MyCouponApiService;
import settings.AppSettings;
import lorrelio.TermStorage;
import res.RoutePath;
import termapi.TermApiService;

public abstract class AbstractMyCouponDetailActivity extends BaseActivity {

    /**
     * Null until setCoupon is called; requestTransfer, isTransferable and onTransferButtonClick
     * all read it, so subclasses must set it first.
     */
    private MyCouponData coupon;

    /**
     * Written in onTransferConfirmed and read both when the request is built and again in the
     * success dialog text, so it must not change while a transfer is in flight.
     */
    private String transferAccount;

    /**
     * Result handler for the brief term request sent by requestTransferTerms.
     */
    private ApiCallback<BriefTermResponse> briefTermCallback = new ApiCallback<BriefTermResponse>() {
        @Override
        public void onRequestSuccess(BriefTermResponse source) {
            // Keeps the first returned term whose type is "coupon_transfer", falling back to a new
            // empty TermInformationBean when none matches.
            TermInformationBean term = ListStream.of(source.getData())
                    .filter(this::isCouponTransferTerm)
                    .findFirst()
                    .orElse(new TermInformationBean());
            // Only the first entry of the matched term's list is stored.
            if (!term.getTerms().isEmpty()) {
                TermStorage.saveTerm(mContext, term.getTerms().get(0));
            }
            // showErrorMessage reads the stored term back: if one is now stored, from this
            // response or earlier, the term page opens instead and this message is never shown.
            showErrorMessage(getString(AppSettings.getInstance().getStringResId("mycoupondetail_e_brieftermfailure")));

        }

        private boolean isCouponTransferTerm(TermInformationBean term) {
            return TextUtils.equals(term.getType(), "coupon_transfer");
        }

        @Override
        public void onRequestDone(String result) {
            // Closes the progress dialog opened in requestTransferTerms.
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String apiName, String message) {
            // A term stored by an earlier request still lets the flow continue to the term page;
            // the failure dialog appears only when nothing is stored.
            if(!TextUtils.isEmpty(TermStorage.getTerm(mContext))) {
                openLoginPage();
            } else {
                Utility.showRequestFailureDialog(mContext, isNetworkError, message);
            }
        }
    };

    /**
     * Result handler for the transfer request built in requestTransfer.
     */
    private ApiCallback transferCallback = new ApiCallback<EmptyResultResponse>() {
        @Override
        public void onRequestSuccess(EmptyResultResponse source) {
            // The success message is formatted with transferAccount, the account the user
            // confirmed.
            Utility.showCommonDialog(mContext, getString(AppSettings.getInstance().
                            getStringResId("mycoupondetail_a_transfersuccesstitle")),
                    getString(AppSettings.getInstance().getStringResId("mycoupondetail_a_transfersuccessmsg"), transferAccount),
                    getString(AppSettings.getInstance().getStringResId("g_ok")),
                    (view) -> onSuccessDialogClick(view));
        }

        private void onSuccessDialogClick(View view) {
            // OK on the success dialog goes to the coupon list with the "transferred" tab
            // selected.
            openCouponList("transferred");
        }

        @Override
        public void onRequestDone(String result) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String apiName, String message) {
            // Network errors get the shared failure dialog; other errors show the server's message
            // under the transfer-failure title, with no click handler.
            if (isNetworkError) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, message);
            } else {
                Utility.showCommonDialog(mContext, getString(AppSettings.getInstance().
                                getStringResId("mycoupondetail_a_transferfailuretitle")),
                        message,
                        getString(AppSettings.getInstance().getStringResId("g_ok")),
                        null);
            }
        }
    };

    /**
     * The account is stored before sending so the success dialog can show it later.
     */
    private void onTransferConfirmed(String account, View view) {
        transferAccount = account;
        requestTransferWithAccount();
    }

    /**
     * Sends the account, the current coupon's id and the member access token; the progress dialog
     * is closed in transferCallback.onRequestDone.
     */
    protected void requestTransfer(String account) {
        TransferMyCouponBody.Params params = new TransferMyCouponBody.Params();
        params.setAccount(account);
        params.setMy_coupon_id(coupon.getMyCouponId());
        TransferMyCouponBody body = new TransferMyCouponBody(params, MemberHelper.getMemberAccessToken(mContext));
        showProgressDialog();
        MyCouponApiService.getInstance().transferCoupon(body,
                new ApiRequest<>(mContext, transferCallback));
    }

    protected void setCoupon(MyCouponData coupon) {
        this.coupon = coupon;
    }

    /**
     * The entered account is formatted into the message; OK passes it on to onTransferConfirmed.
     */
    protected void showTransferConfirmDialog(String account) {
        Utility.showTwoButtonCommonDialog(mContext,
                getString(AppSettings.getInstance().getStringResId("mycoupondetail_a_transferconfrimmsg"), account),
                getString(AppSettings.getInstance().getStringResId("g_ok")),
                view -> onTransferConfirmed(account, view));
    }

    protected void showTransferInputDialog() {
        Utility.showEditTextCommonDialog(mContext,
                getString(AppSettings.getInstance().getStringResId("mycoupondetail_a_transfertitle")),
                getString(AppSettings.getInstance().getStringResId("mycoupondetail_a_transfermsg")),
                3,
                new Utility.EditTextCommonDialogClickListener() {
                    @Override
                    public void onPositiveClick(String text) {
                        // Text that fails isValidAccount ends the flow silently, with no confirm
                        // dialog.
                        if (isValidAccount(text)) {
                            showTransferConfirmDialog(text);
                        }
                    }

                    @Override
                    public void onNegativeCLick() {

                    }
                });
    }

    /**
     * Entry point of the transfer flow; every later step runs from the callbacks and dialogs.
     */
    protected void onTransferButtonClick() {
        MyCouponModuleEventHelper.getInstance().myCouponClickTransfer(coupon);
        requestTransferTerms();
    }

    protected void requestTransferWithAccount() {
        requestTransfer(transferAccount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12 is the request code openLoginPage uses, so only an OK return from the term page opens
        // the input dialog; a cancelled return does nothing.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            showTransferInputDialog();
        }
    }

    protected void openCouponList(@MyCouponType.MyCouponListTypeDef String tab) {
        // CLEAR_TOP with SINGLE_TOP reuses an existing list activity and finishes the activities
        // above it, this one included.
        ARouter.getInstance().build(getString(RoutePath.COUPON_LIST))
                .withString("coupon_list_tab", tab)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(mContext);
    }

    protected void showErrorMessage(String message) {
        // Same check as briefTermCallback's failure path: a stored term sends the user to the term
        // page instead of the dialog.
        if(!TextUtils.isEmpty(TermStorage.getTerm(mContext))) {
            openLoginPage();
        } else {
            Utility.showCommonDialog(mContext, message, null);
        }
    }

    protected MyCouponData getCoupon() {
        return coupon;
    }

    /**
     * The base version accepts any text, empty included; subclasses override it to stop the
     * confirm dialog.
     */
    protected boolean isValidAccount(String account) {
        return true;
    }

    protected void openLoginPage() {
        // Passes the stored term text and starts for result with code 12, which onActivityResult
        // checks; mContext must be an Activity because of the cast.
        ARouter.getInstance().build(getString(RoutePath.TERM))
                .withString("term_term", TermStorage.getTerm(mContext))
                .navigation((Activity) mContext, 12);
    }

    protected void openWebPage(String url) {
        WebActivitySettingHelper webActivitySettingHelper = new WebActivitySettingHelper(mContext, url);
        webActivitySettingHelper.setTitleFromWebPage(true);
        webActivitySettingHelper.setOAuth(false);
        webActivitySettingHelper.build();
    }

    protected boolean isTransferable() {
        // True only when transfer is not hidden in config, the coupon allows transfer and its
        // status is "available" or "notyet"; for example a transferable "expired" coupon gives
        // false.
        return !AppSettings.getInstance().getConfig().getMyCouponTransferHidden() && getCoupon().isCanTransfer() && (TextUtils.equals(getCoupon().getCouponStatus(),
                "available") || TextUtils.equals(getCoupon().getCouponStatus(),
                "notyet"));
    }

    protected void requestTransferTerms() {
        // Closed in briefTermCallback.onRequestDone.
        showProgressDialog();
        BriefTermBody.Params briefTermParams = new BriefTermBody.Params();
        // Requests only the "coupon_transfer" type, the same type the success handler filters for.
        briefTermParams.setType(Collections.singletonList("coupon_transfer"));
        BriefTermBody briefTermBody = new BriefTermBody(briefTermParams);
        TermApiService.getInstance().requestBriefTerm(briefTermBody,
                new ApiRequest<BriefTermResponse>(mContext, briefTermCallback));
    }
}
