/*
 * Implements the push-module hooks that `PushModuleReflectHelper` calls. Channel registration
 * delegates to `PushTokenHelper`. Registering and deregistering both go through the private
 * `registerPushToken(context, type)` with type `register` or `deregister`. That method asks
 * `LoginChecker` for the login state and adds the member access token only for a logged-in member
 * before sending the request. `getMMRMNotificationIntent` builds the tap target that the messaging
 * service wraps in a `PendingIntent`.
 */
package com.ixvovo.mmrmpush.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.SplashActivity;
import com.ixvovo.mmrmbase.helper.BasePushModuleReflectHandler;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.BasePushMessageHandler;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmpush.model.backend.UpdatePushToken;
import com.ixvovo.mmrmpush.network.PushAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.List;

import timber.log.Timber;

public class PushModuleReflectHandler extends BasePushModuleReflectHandler {
    @Override
    public void registerChannel(Context context) {
        PushTokenHelper.setNotificationChannelForAndroid8(context);
    }

    @Override
    public void registerPushToken(Context context) {
        String currentToken = PushTokenHelper.getPushToken(context);
        // The token is fetched from Firebase only when none is stored and at least one
        // `FirebaseApp` is initialized. On success, it is stored and then registered, and a failed
        // fetch registers nothing. When no token is stored and no `FirebaseApp` exists, the
        // private overload returns immediately.
        if (TextUtils.isEmpty(currentToken) && !FirebaseApp.getApps(context).isEmpty()) {
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
                PushTokenHelper.setPushToken(context, token);
                registerPushToken(context, "register");
            });
        } else {
            registerPushToken(context, "register");
        }
    }

    @Override
    public void deregisterPushToken(Context context) {
        registerPushToken(context, "deregister");
    }

    @Override
    public List<BasePushMessageHandler> getPushMessageHandler() {
        return null;
    }

    @Override
    public Intent getMMRMNotificationIntent(Context context, RemoteMessage remoteMessage) {
        //接收Notification的对象类别，在使用者點通知後會由此类别作處理
        Intent intent;
        // When an activity was last recorded, the intent reopens that activity's class.
        // `CLEAR_TOP` with `SINGLE_TOP` makes an existing instance in the task receive
        // `onNewIntent` after the activities above it are finished. Otherwise the app starts from
        // `SplashActivity`.
        if (BaseMyApplication.getLastActivity() != null) {
            intent = new Intent(context, BaseMyApplication.getLastActivity().getClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent = new Intent(context, SplashActivity.class);
        }

        //在intent裡面塞入推播資料
        Bundle bundle = new Bundle();
        // A key missing from the data map puts a null extra under that name.
        bundle.putString("link", remoteMessage.getData().get("link"));
        bundle.putString("mmrm_provider", remoteMessage.getData().get("mmrm_provider"));
        bundle.putString("env", remoteMessage.getData().get("env"));
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Nothing is sent while no token is stored. The `params` object is captured by the listener,
     * so the access token is added only in the logged-in callback, just before sending.
     */
    private void registerPushToken(Context context, String type) {
        String token = PushTokenHelper.getPushToken(context);
        if(TextUtils.isEmpty(token)) return;

        UpdatePushToken.Params params = new UpdatePushToken.Params();
        params.setType(type);
        params.setPush_token(token);
        LoginChecker.loginCheckWithThirdPartyCheck(context, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStateLogin() {
                params.setMember_access_token(MemberHelper.getMemberAccessToken(context));
                performRegisterPushTokenRequest(context, params);
            }

            @Override
            public void onStateNonLogin() {
                performRegisterPushTokenRequest(context, params);
            }

            @Override
            public void onFinish() {

            }
        }, false);
    }

    /**
     * The response body is ignored, and failures are only logged.
     */
    private void performRegisterPushTokenRequest(Context context, UpdatePushToken.Params params) {
        UpdatePushToken updatePushToken = new UpdatePushToken(params);
        PushAPI.getInstance().updatePushToken(updatePushToken, new ApiRequest<>(context, new ApiCallback<EmptyResultResponse>() {

            @Override
            public void onRequestSuccess(EmptyResultResponse result) {

            }

            @Override
            public void onRequestDone(String tag) {

            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errCode, String errMsg) {
                Timber.d("%s#%s", errCode, errMsg);
            }
        }));
    }
}
