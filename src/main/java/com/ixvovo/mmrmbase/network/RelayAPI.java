/*
 * Base class for Retrofit APIs that pipes each relay response through a code check. A "C01"
 * response reaches the ApiRequest, a token error forces a logout and a login dialog, and any other
 * code becomes an ApiException. The network work runs on a background worker and results are
 * delivered on the main thread.
 */
package com.ixvovo.mmrmbase.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.StringIds;
import com.ixvovo.mmrmbase.common.BuildConfigManager;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.BaseRelayResponse;
import com.ixvovo.mmrmnetwork.network.BaseMMRMRetrofitBuilder;
import com.ixvovo.wmaapikit.common.ApiException;
import com.ixvovo.wmaapikit.common.IgnoreException;
import com.ixvovo.wmaapikit.network.ApiRequest;

import schedulers.BackgroundSchedulers;

import mainthread.MainThreadSchedulers;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.Observable;

public abstract class RelayAPI extends BaseMMRMRetrofitBuilder {

    /**
     * Uses the same logout flow as the shared handler in MMRMBase_API: it clears the member
     * session, then shows the message in a dialog whose button opens the login route with
     * CLEAR_TOP and SINGLE_TOP.
     */
    protected void forceLogout(String message){
        final Activity activity = BaseMyApplication.getLastActivity();

        MemberHelper.logout(activity);

        activity.runOnUiThread(() -> Utility.showCommonDialog(activity, message, v ->
                ARouter.getInstance().build(BaseMyApplication.getContext().getString(StringIds.LOGIN_ROUTE))
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .navigation(activity)));
    }

    @Override
    protected Context getBaseContext() {
        return BaseMyApplication.getContext();
    }

    @Override
    protected String getNetworkReflectClassName() {
        return BaseMyApplication.getContext().getString(StringIds.NETWORK_REFLECT_CLASS_NAME);
    }

    @Override
    protected boolean getBaseDebug() {
        return BuildConfigManager.isDebug();
    }

    /**
     * Subscribes apiRequest to the observable. The map step runs on the background worker, which
     * is why forceLogout posts its dialog to the UI thread itself.
     */
    protected <T> void toSubscribe(Observable<? extends BaseRelayResponse> observable, ApiRequest apiRequest){
        observable.subscribeOn(BackgroundSchedulers.worker())
                .map(response -> {
                    String responseCode = response.getRc();
                    String responseMessage;
                    // Debug builds add the detail on a second line, for example rm "Failed" and
                    // detail "E12" give "Failed\nE12"; release builds show rm alone.
                    if(BuildConfigManager.isDebug()){
                        responseMessage = String.format("%s\n%s", response.getRm(), response.getRmDetail());
                    }else{
                        responseMessage = response.getRm();
                    }
                    switch(responseCode){
                        // "C01" passes the response through; token errors log the member out
                        case "C01":
                            return response;
                        case "TOKEN_IS_EXPIRED":
                        case "TOKEN_IS_NOT_EXIST":
                            forceLogout(responseMessage);
                            // Throwing IgnoreException rather than ApiException ends the stream
                            // with an error type the subscriber can tell apart from an ordinary
                            // API failure.
                            throw new IgnoreException();
                        default:
                            throw new ApiException(responseCode, responseMessage);
                    }
                })
                .unsubscribeOn(BackgroundSchedulers.worker())
                .observeOn(MainThreadSchedulers.main())
                .subscribe(apiRequest);
    }

}
