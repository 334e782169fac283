/*
 * Keeps one lazily built instance, and its Retrofit service is created only if ThirdPartyLogin
 * gives a non-empty API URL. Each login method encrypts its body and subscribes the service call
 * through the base class's toSubscribe, passing the caller's ApiRequest. Context, URL, reflect
 * class name, debug flag and special response codes are all read from ThirdPartyLogin's static
 * getters, so ThirdPartyLogin must be set up before getInstance. resetInstance lets a changed URL
 * take effect.
 */
package com.ixvovo.mmrm3rdlogin.network;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrm3rdlogin.ThirdPartyLogin;
import com.ixvovo.mmrm3rdlogin.model.backend.LoginWithExternalMemberBody;
import com.ixvovo.mmrm3rdlogin.model.backend.LoginWithProviderBody;
import com.ixvovo.mmrm3rdlogin.model.backend.LoginWithThirdCRMDataBody;
import com.ixvovo.mmrmnetwork.network.Base_API;
import com.ixvovo.wmaapikit.network.ApiRequest;

/**
 * Singleton client of the third-party login APIs, on the URL, network settings and special
 * response-code listener given to {@link ThirdPartyLogin#init}.
 */
public class ThirdPartyLoginAPI extends Base_API {
    /**
     * Volatile, so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile ThirdPartyLoginAPI instance;
    /**
     * Stays null if the URL was empty at construction. In that case every login method does
     * nothing, and the request gets no callback.
     */
    private ThirdPartyLoginService service;

    private ThirdPartyLoginAPI() {
        // The URL is read once here, so this instance's service keeps the URL it was built with.
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(ThirdPartyLoginService.class);
        }
    }

    public static ThirdPartyLoginAPI getInstance() {
        // The first check, without the lock, keeps later calls cheap; the second check, inside the
        // lock, stops two threads from both building an instance.
        if (instance == null) {
            synchronized (ThirdPartyLoginAPI.class) {
                if (instance == null) {
                    instance = new ThirdPartyLoginAPI();
                }
            }
        }
        return instance;
    }

    /**
     * The next getInstance builds a new client on the current URL.
     */
    @Override
    public void resetInstance() {
        // Only clears the static reference; code still holding the old instance keeps using its
        // old service.
        instance = null;
    }

    public void loginWithExternalMember(LoginWithExternalMemberBody body, ApiRequest request) {
        if (service != null) {
            // The body is encrypted into the GeneralSignBody the endpoint takes before the call is
            // subscribed.
            toSubscribe(service.loginWithExternalMember(encrypt(body)), request);
        }
    }

    public void loginWithProvider(LoginWithProviderBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.loginWithProvider(encrypt(body)), request);
        }
    }

    public void loginWithThirdCRMData(LoginWithThirdCRMDataBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.loginWithThirdCRMData(encrypt(body)), request);
        }
    }

    @Override
    protected Context getContext() {
        return ThirdPartyLogin.getApplicationContext();
    }

    @Override
    protected String getServerUrl() {
        return ThirdPartyLogin.getAPIUrl();
    }

    @Override
    protected String getNetworkReflectClassName() {
        return ThirdPartyLogin.getNetworkReflectClassName();
    }

    @Override
    protected boolean isDebug() {
        return ThirdPartyLogin.isDebug();
    }

    /**
     * Token failures go to the listener given to ThirdPartyLogin.init.
     */
    @Override
    protected void handleResponseCode(String rc, String rm) {
        // With no listener set, special response codes are ignored here.
        if (ThirdPartyLogin.getSpecialRCListener() != null) {
            ThirdPartyLogin.getSpecialRCListener().onHandleSpecialRC(rc, rm);
        }
    }
}
