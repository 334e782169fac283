/*
 * Redeems a point activity. The caller sets a listener, then calls redeemPointActivity. Activities
 * of the redeem_code type first show a text-entry dialog, and only a non-blank code continues.
 * Every other type goes straight to redeem with a null code. redeem sends the request and reports
 * start, success and finish to the listener. Failures show only a dialog, and the listener still
 * gets onFinishLoad.
 */
package com.ixvovo.mmrmpointactivity.helper;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmpointactivity.model.backend.RedeemPointActivityBody;
import com.ixvovo.mmrmpointactivity.model.backend.RedeemPointActivityResponse;
import com.ixvovo.mmrmpointactivity.model.local.PointActivityData;
import com.ixvovo.mmrmpointactivity.network.PointActivityAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import settings.AppSettings;

/**
 * Redeems a point activity for the signed-in member: a "redeem_code" activity first asks for its
 * code (an empty code is refused here); the backend's refusal is shown in a dialog.
 */
public class PointActivityRedeemHelper {

    /**
     * Follows a redeem: the request's start and end, and its success.
     */
    public interface PointActivityRedeemListener {
        /**
         * Called just before the request is sent.
         */
        void onStartLoad();

        /**
         * Called once the request is done, whether it succeeded or failed.
         */
        void onFinishLoad();

        /**
         * Receives the backend's answer when the redeem succeeds.
         */
        void onRedeemSuccess(RedeemPointActivityResponse response);
    }

    private final Context context;
    /**
     * Must be set before a redeem runs, because redeem calls it without a null check.
     */
    private PointActivityRedeemListener redeemListener;

    public PointActivityRedeemHelper(Context context) {
        this.context = context;
    }

    public void setRedeemListener(PointActivityRedeemListener redeemListener) {
        this.redeemListener = redeemListener;
    }

    public void redeemPointActivity(PointActivityData activityData) {
        // Only the exact type string "redeem_code" asks the member for a code.
        if (TextUtils.equals(activityData.getActivityRedeemType(), "redeem_code")) {
            Utility.showEditTextCommonDialog(context, text("pointactivityredeem_codetitle"), text("pointactivityredeem_codemessage"),
                    text("pointactivityredeem_codehint"), InputType.TYPE_CLASS_TEXT, new Utility.EditTextCommonDialogClickListener() {
                        @Override
                        public void onPositiveClick(String code) {
                            // Input is trimmed first: an entry of only spaces shows the empty-code
                            // dialog and sends nothing, and " AB1 " is sent as "AB1".
                            if (TextUtils.isEmpty(code.trim())) {
                                Utility.showCommonDialog(context, text("pointactivityredeem_a_emptycode"), null);
                            } else {
                                redeem(activityData, code.trim());
                            }
                        }

                        @Override
                        public void onNegativeCLick() {
                        }
                    });
        } else {
            // A null code is passed to redeem for activities that have no redeem code.
            redeem(activityData, null);
        }
    }

    private void redeem(PointActivityData activityData, String redeemCode) {
        RedeemPointActivityBody.Params params = new RedeemPointActivityBody.Params();
        params.setPoint_activity_id(activityData.getActivityId());
        // Stays null unless the member entered a code.
        params.setRedeem_code(redeemCode);
        redeemListener.onStartLoad();
        PointActivityAPI.getInstance().redeemPointActivity(new RedeemPointActivityBody(params, MemberHelper.getMemberAccessToken(context)),
                new ApiRequest<>(context, new ApiCallback<RedeemPointActivityResponse>() {
                    @Override
                    public void onRequestSuccess(RedeemPointActivityResponse response) {
                        redeemListener.onRedeemSuccess(response);
                    }

                    @Override
                    public void onRequestFailure(boolean isNetworkError, String code, String message) {
                        Utility.showRequestFailureDialog(context, isNetworkError, message);
                    }

                    @Override
                    public void onRequestDone(String tag) {
                        redeemListener.onFinishLoad();
                    }
                }));
    }

    private String text(String name) {
        // Looks up a string through its settings resource name.
        return context.getString(AppSettings.getInstance().getStringResId(name));
    }
}
