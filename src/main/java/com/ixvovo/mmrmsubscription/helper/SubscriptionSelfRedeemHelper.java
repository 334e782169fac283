/*
 * Runs a member's self-redeem of a privilege in two steps. handleSelfRedeem checks the privilege's
 * redeem type and shows a confirm dialog. Only the dialog's confirm button starts selfRedeem,
 * which posts the request and relays its outcome to the caller's SelfRedeemCallback. The return
 * value tells the caller whether it must show the store code instead.
 */
package com.ixvovo.mmrmsubscription.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmsubscription.model.local.SubscriptionPrivilegeData;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionMyPrivilegeBean;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionSelfRedeemBody;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import api.SubscriptionApi;
import settings.AppSettings;

/**
 * Using a privilege the member redeems in the app: after the member confirms, the server records
 * one use of it.
 */
public class SubscriptionSelfRedeemHelper {

    /**
     * Follows one self-redeem.
     */
    public interface SelfRedeemCallback {
        void onSuccess(EmptyResultResponse emptyResultResponse);

        void onFailure(boolean isNetworkError, String errorCode, String rm);

        void onStart();

        void onFinish();
    }

    /**
     * @return false when the privilege is not self-redeemed (its code is shown at the store
     * instead); true when this helper takes the use over
     */
    public static boolean handleSelfRedeem(Context context, SubscriptionPrivilegeData privilegeData,
                                           SubscriptionMyPrivilegeBean myPrivilege, SelfRedeemCallback callback) {
        if (!privilegeData.isSelfRedeem()) {
            return false;
        }
        // The dialog text is a format resource filled with the privilege's title. True is returned
        // as soon as the dialog is shown, before the member decides and before any request is
        // made.
        Utility.showTwoButtonCommonDialog(context,
                context.getString(AppSettings.getInstance().getStringId("g_subscriptionmyprivilege_a_selfredeem"), privilegeData.getTitle()),
                context.getString(AppSettings.getInstance().getStringId("g_ok")),
                view -> selfRedeem(context, myPrivilege, callback));
        return true;
    }

    private static void selfRedeem(Context context, SubscriptionMyPrivilegeBean myPrivilege, SelfRedeemCallback callback) {
        // onStart is called before the request body is built, so the caller can show progress
        // first.
        callback.onStart();
        SubscriptionSelfRedeemBody body = new SubscriptionSelfRedeemBody(
                new SubscriptionSelfRedeemBody.Params(myPrivilege.getId()), MemberHelper.getMemberAccessToken(context));
        SubscriptionApi.getInstance().selfRedeemPrivilege(body, new ApiRequest<>(context, new ApiCallback<EmptyResultResponse>() {
            @Override
            public void onRequestSuccess(EmptyResultResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String code, String message) {
                callback.onFailure(isNetworkError, code, message);
            }

            @Override
            public void onRequestDone(String tag) {
                // onFinish is forwarded from onRequestDone, separately from the success or failure
                // result relayed above.
                callback.onFinish();
            }
        }));
    }
}
