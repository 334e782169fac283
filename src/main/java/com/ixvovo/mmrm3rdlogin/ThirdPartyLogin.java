/*
 * Static entry point for signing a member in through an external provider and keeping the
 * resulting session in MemberSession. init stores the application context, API URL, reflect class
 * name, debug flag and special response-code listener in static fields exposed through static
 * getters. It must run before any login, token or logout call, because those calls otherwise pass
 * a null context. Each login method wraps a provider name and verification map in a request body,
 * reports onStart, and then sends the body through ThirdPartyLoginAPI. A successful reply is saved
 * to MemberSession before the listener hears onSuccess.
 */
package com.ixvovo.mmrm3rdlogin;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrm3rdlogin.model.LoginWithThirdPartyListener;
import com.ixvovo.mmrm3rdlogin.model.backend.LoginWithExternalMemberBody;
import com.ixvovo.mmrm3rdlogin.model.backend.LoginWithExternalMemberResponse;
import com.ixvovo.mmrm3rdlogin.model.backend.LoginWithProviderBody;
import com.ixvovo.mmrm3rdlogin.model.backend.LoginWithProviderResponse;
import com.ixvovo.mmrm3rdlogin.model.backend.LoginWithThirdCRMDataBody;
import com.ixvovo.mmrm3rdlogin.model.backend.LoginWithThirdCRMDataResponse;
import com.ixvovo.mmrm3rdlogin.model.local.ProjectMemberVerifyData;
import com.ixvovo.mmrm3rdlogin.model.local.TCRMVerifyData;
import com.ixvovo.mmrm3rdlogin.network.ThirdPartyLoginAPI;
import com.ixvovo.mmrmnetwork.model.callback.SpecialRCListener;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.Map;

import member.MemberSession;

public class ThirdPartyLogin {
    public final static String THIRD_PARTY_LOGIN_ERROR_MEMBER_IS_NOT_EXIST = "THIRD_PARTY_LOGIN_ERROR_MEMBER_IS_NOT_EXIST";

    private static String sAPIUrl;
    private static Context sApplicationContext;
    private static String sCurrentMMRMSystemPrefix;
    private static String sNetworkReflectClassName;
    private static SpecialRCListener sSpecialRCListener;
    /**
     * Debug flag set by init; it is false until init runs and is read through isDebug.
     */
    private static boolean mIsDebug;

    public static String getAPIUrl() {
        return ThirdPartyLogin.sAPIUrl;
    }

    public static Context getApplicationContext() {
        return ThirdPartyLogin.sApplicationContext;
    }

    public static String getMMRMMemberAccessToken() {
        // Reads the token from MemberSession with the stored context, so it depends on init having
        // run.
        return MemberSession.getAccessToken(ThirdPartyLogin.sApplicationContext);
    }

    public static String getNetworkReflectClassName() {
        return ThirdPartyLogin.sNetworkReflectClassName;
    }

    public static SpecialRCListener getSpecialRCListener() {
        return ThirdPartyLogin.sSpecialRCListener;
    }

    public static String getsCurrentMMRMSystemPrefix() {
        // Returns an empty string until setsCurrentMMRMSystemPrefix is called with a non-null
        // value.
        return ThirdPartyLogin.sCurrentMMRMSystemPrefix == null ? "" : ThirdPartyLogin.sCurrentMMRMSystemPrefix;
    }

    public static void init(Context applicationContext, String apiUrl, String networkReflectClassName, boolean isDebug, SpecialRCListener specialRCListener) {
        // Keeps the application context rather than the one passed in, so the static field never
        // holds an Activity passed here.
        ThirdPartyLogin.sApplicationContext = applicationContext.getApplicationContext();
        // The URL, reflect class name and listener are stored as given and returned by the
        // getters; setAPIUrl can replace the URL later.
        ThirdPartyLogin.sAPIUrl = apiUrl;
        ThirdPartyLogin.sNetworkReflectClassName = networkReflectClassName;
        ThirdPartyLogin.sSpecialRCListener = specialRCListener;
        ThirdPartyLogin.mIsDebug = isDebug;
    }

    public static boolean isDebug() {
        return ThirdPartyLogin.mIsDebug;
    }

    public static boolean isMMRMLogin() {
        // A member counts as logged in when MemberSession holds a non-empty token; a null token
        // and "" both count as logged out.
        String accessToken = MemberSession.getAccessToken(sApplicationContext);
        return !TextUtils.isEmpty(accessToken);
    }

    /**
     * Builds the request from provider and verifyData, calls onStart synchronously before the
     * request is sent, then maps the ApiCallback results to the listener. The listener may be
     * null, and every callback checks for that.
     */
    public static void loginWithExternalMember(String provider, Map<String, Object> verifyData, final LoginWithThirdPartyListener thirdPartyListener) {
        final LoginWithExternalMemberBody.Params params = new LoginWithExternalMemberBody.Params(provider, verifyData);
        LoginWithExternalMemberBody body = new LoginWithExternalMemberBody(params);
        if (thirdPartyListener != null) {
            thirdPartyListener.onStart();
        }
        ThirdPartyLoginAPI.getInstance()
                .loginWithExternalMember(body, new ApiRequest<>(sApplicationContext, new ApiCallback<LoginWithExternalMemberResponse>() {

                    @Override
                    public void onRequestSuccess(LoginWithExternalMemberResponse object) {
                        // Saves the returned member data before notifying, so a listener that
                        // reads MemberSession in onSuccess already sees the new session.
                        MemberSession.saveMember(sApplicationContext, object.getData());
                        if (thirdPartyListener != null) {
                            thirdPartyListener.onSuccess(object.getData());
                        }
                    }

                    // Mapped to onFinish; the time string it receives is not passed on.
                    @Override
                    public void onRequestDone(String nowTime) {
                        if (thirdPartyListener != null) {
                            thirdPartyListener.onFinish();
                        }
                    }

                    // A failure leaves MemberSession untouched and passes the network flag, error
                    // code and message through unchanged.
                    @Override
                    public void onRequestFailure(boolean isNetWorkError, String errorCode, String error) {
                        if (thirdPartyListener != null) {
                            thirdPartyListener.onFailure(isNetWorkError, errorCode, error);
                        }
                    }

                }));
    }

    public static void loginWithProjectMemberData(ProjectMemberVerifyData data, LoginWithThirdPartyListener thirdPartyListener) {
        // Sends the verify map from ProjectMemberVerifyData under the provider name
        // "project_member" through the external-member endpoint.
        ThirdPartyLogin.loginWithExternalMember("project_member", data.getVerifyDataMap(), thirdPartyListener);
    }

    /**
     * Follows the same flow as loginWithExternalMember but sends a LoginWithProviderBody through
     * loginWithProvider; the saved session and listener calls are the same.
     */
    public static void loginWithProvider(String provider, Map<String, Object> verifyData, final LoginWithThirdPartyListener thirdPartyListener) {
        final LoginWithProviderBody.Params params = new LoginWithProviderBody.Params(provider, verifyData);
        LoginWithProviderBody body = new LoginWithProviderBody(params);
        if (thirdPartyListener != null) {
            thirdPartyListener.onStart();
        }
        ThirdPartyLoginAPI.getInstance()
                .loginWithProvider(body, new ApiRequest<>(sApplicationContext, new ApiCallback<LoginWithProviderResponse>() {

                    @Override
                    public void onRequestSuccess(LoginWithProviderResponse object) {
                        MemberSession.saveMember(sApplicationContext, object.getData());
                        if (thirdPartyListener != null) {
                            thirdPartyListener.onSuccess(object.getData());
                        }
                    }

                    @Override
                    public void onRequestDone(String nowTime) {
                        if (thirdPartyListener != null) {
                            thirdPartyListener.onFinish();
                        }
                    }

                    @Override
                    public void onRequestFailure(boolean isNetWorkError, String errorCode, String error) {
                        if (thirdPartyListener != null) {
                            thirdPartyListener.onFailure(isNetWorkError, errorCode, error);
                        }
                    }

                }));
    }

    public static void loginWithTCRMData(TCRMVerifyData data, LoginWithThirdPartyListener thirdPartyListener) {
        // Uses the provider "TCRM"; loginWithTCRMStableData sends the same kind of data under
        // "TCRM_Stable" instead.
        ThirdPartyLogin.loginWithExternalMember("TCRM", data.getVerifyDataMap(), thirdPartyListener);
    }

    public static void loginWithTCRMStableData(TCRMVerifyData data, LoginWithThirdPartyListener thirdPartyListener) {
        ThirdPartyLogin.loginWithExternalMember("TCRM_Stable", data.getVerifyDataMap(), thirdPartyListener);
    }

    /**
     * Marked deprecated; it runs the same start, save and notify sequence as the other login
     * methods, using LoginWithThirdCRMDataBody and its own endpoint.
     */
    @Deprecated
    public static void loginWithThirdCRMData(String provider, Map<String, Object> verifyData, final LoginWithThirdPartyListener thirdPartyListener) {
        final LoginWithThirdCRMDataBody.Params params = new LoginWithThirdCRMDataBody.Params(provider, verifyData);
        LoginWithThirdCRMDataBody body = new LoginWithThirdCRMDataBody(params);
        if (thirdPartyListener != null) {
            thirdPartyListener.onStart();
        }
        ThirdPartyLoginAPI.getInstance()
                .loginWithThirdCRMData(body, new ApiRequest<>(sApplicationContext, new ApiCallback<LoginWithThirdCRMDataResponse>() {

                    @Override
                    public void onRequestSuccess(LoginWithThirdCRMDataResponse object) {
                        MemberSession.saveMember(sApplicationContext, object.getData());
                        if (thirdPartyListener != null) {
                            thirdPartyListener.onSuccess(object.getData());
                        }
                    }

                    @Override
                    public void onRequestDone(String nowTime) {
                        if (thirdPartyListener != null) {
                            thirdPartyListener.onFinish();
                        }
                    }

                    @Override
                    public void onRequestFailure(boolean isNetWorkError, String errorCode, String error) {
                        if (thirdPartyListener != null) {
                            thirdPartyListener.onFailure(isNetWorkError, errorCode, error);
                        }
                    }

                }));
    }

    public static void logout() {
        // Clears the stored member session through the context saved by init.
        MemberSession.clear(sApplicationContext);
    }

    public static void setAPIUrl(String apiUrl) {
        // Replaces the URL set by init without touching the other static fields.
        ThirdPartyLogin.sAPIUrl = apiUrl;
    }

    public static void setsCurrentMMRMSystemPrefix(String prefix) {
        // Accepts null, which getsCurrentMMRMSystemPrefix then reports as an empty string.
        ThirdPartyLogin.sCurrentMMRMSystemPrefix = prefix;
    }
}
