/*
 * Supplies the app-wide context, server URL, reflect class name and debug flag that a Base_API
 * subclass needs, and handles token errors. On a token error it logs the member out and shows a
 * dialog that leads to the login route.
 */
package com.ixvovo.mmrmbase.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.StringIds;
import com.ixvovo.mmrmbase.common.BuildConfigManager;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.network.Base_API;

import com.alibaba.android.arouter.launcher.ARouter;

import settings.AppSettings;

/**
 * Stays abstract, so concrete API classes extend it and inherit these settings.
 */
public abstract class MMRMBase_API extends Base_API {

    /**
     * Only the two token codes are acted on; every other code returns without effect, so callers
     * must handle those themselves.
     */
    public static void defaultMMRMResponseCodeHandler(final String responseCode, final String responseMessage) {
        if (TextUtils.equals(responseCode, "TOKEN_IS_EXPIRED") || TextUtils.equals(responseCode, "TOKEN_IS_NOT_EXIST")) {

            final Activity activity = BaseMyApplication.getLastActivity();

            // Logout happens on the calling thread first; the dialog is then posted with
            // runOnUiThread so it shows whichever thread delivered the response.
            MemberHelper.logout(activity);

            // Tapping the dialog button opens the login route; CLEAR_TOP with SINGLE_TOP reuses an
            // existing login activity and drops the activities above it.
            activity.runOnUiThread(() -> Utility.showCommonDialog(activity, responseMessage, v ->
                    ARouter.getInstance().build(BaseMyApplication.getContext().getString(StringIds.LOGIN_ROUTE))
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .navigation(activity)));
        }
    }


    @Override
    protected Context getContext() {
        return BaseMyApplication.getContext();
    }

    @Override
    protected String getServerUrl() {
        return AppSettings.getInstance().getServerUrl();
    }

    @Override
    protected String getNetworkReflectClassName() {
        return BaseMyApplication.getContext().getString(StringIds.NETWORK_REFLECT_CLASS_NAME);
    }

    @Override
    protected boolean isDebug() {
        return BuildConfigManager.isDebug();
    }

    @Override
    protected void handleResponseCode(String responseCode, String responseMessage) {
        defaultMMRMResponseCodeHandler(responseCode, responseMessage);
    }
}
