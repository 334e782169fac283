/*
 * Sends each member request to the member server. Every public method takes a request body and an
 * ApiRequest, passes the body through encrypt to get the GeneralSignBody that the matching
 * MemberService endpoint takes, and hands the Observable and the request to toSubscribe.
 * getInstance builds one shared instance lazily, and it holds a Retrofit service built once
 * against ApiInitializer's base URL. When that URL is empty, no service is built and every call
 * returns without sending anything, until resetInstance runs and getInstance builds again. The two
 * calls that change the profile also clear the profile cache.
 */
package com.ixvovo.mmrmmember.network;

import android.text.TextUtils;

import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmmember.model.backend.BindThirdPartyBody;
import com.ixvovo.mmrmmember.model.backend.GetThirdPartyBindInformationBody;
import com.ixvovo.mmrmmember.model.backend.UnbindThirdPartyBody;
import com.ixvovo.mmrmmember.model.backend.auth.ForgetPasswordBody;
import com.ixvovo.mmrmmember.model.backend.auth.ForgetPasswordVerifyBody;
import com.ixvovo.mmrmmember.model.backend.auth.LoginBody;
import com.ixvovo.mmrmmember.model.backend.auth.LoginVerifyBody;
import com.ixvovo.mmrmmember.model.backend.auth.RegisterBody;
import com.ixvovo.mmrmmember.model.backend.auth.RegisterVerifyBody;
import com.ixvovo.mmrmmember.model.backend.auth.RegisterWithThirdPartyCrmDataBody;
import com.ixvovo.mmrmmember.model.backend.auth.ResendForgetVerifyBody;
import com.ixvovo.mmrmmember.model.backend.auth.ResendLoginVerifyBody;
import com.ixvovo.mmrmmember.model.backend.auth.ResendRegisterVerifyBody;
import com.ixvovo.mmrmmember.model.backend.auth.ResetPasswordBody;
import com.ixvovo.mmrmmember.model.backend.auth.UpdateRegisterMobileBody;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;
import com.ixvovo.mmrmmember.model.backend.data.GetMemberProfileBody;
import com.ixvovo.mmrmmember.model.backend.data.GetMemberCardBody;
import com.ixvovo.mmrmmember.model.backend.data.MemberVerifyBody;
import com.ixvovo.mmrmmember.model.backend.data.ResendMemberVerifyBody;
import com.ixvovo.mmrmmember.model.backend.data.UpdateMemberMobileBody;
import com.ixvovo.mmrmmember.model.backend.data.UpdateMemberPasswordBody;
import com.ixvovo.mmrmmember.model.backend.data.UpdateMemberPhotoBody;
import com.ixvovo.mmrmmember.model.backend.data.UpdateMemberProfileBody;
import com.ixvovo.mmrmmember.model.backend.data.VerifyPasswordBody;
import com.ixvovo.wmaapikit.network.ApiRequest;

import ea.ApiInitializer;
import profilecache.ProfileCacheHelper;

/**
 * Singleton client of the member APIs: login and its SMS verification, registration with its
 * check and verification, password recovery, voiding a membership, and the member centre (profile,
 * photo, card, password and mobile changes, third-party bindings).
 */
public class MemberAPI extends MMRMBase_API {
    /**
     * volatile lets the unlocked check in getInstance see an instance that is fully built when
     * another thread wrote it inside the lock.
     */
    private static volatile MemberAPI instance;
    /**
     * Stays null when the base URL was empty at construction, and each call method then does
     * nothing.
     */
    private MemberService service;

    private MemberAPI() {
        // Building is skipped while ApiInitializer has no base URL, so this instance stays inert
        // for its whole life.
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(MemberService.class);
        }
    }

    public static MemberAPI getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building a client.
        if (instance == null) {
            synchronized (MemberAPI.class) {
                if (instance == null) {
                    instance = new MemberAPI();
                }
            }
        }
        return instance;
    }

    /**
     * The next getInstance builds a new client on the current server URL.
     */
    @Override
    public void resetInstance() {
        // Only the static reference is cleared, so a caller that still holds the old instance
        // keeps its old service. Though it is an instance method, it resets the shared singleton.
        instance = null;
    }

    /**
     * The base URL given to the member module's ApiInitializer.
     */
    @Override
    protected String getServerUrl() {
        return ApiInitializer.getBaseUrl();
    }

    public void login(LoginBody body, ApiRequest request) {
        // Like every call below, it sends nothing when the service is null, and the request is not
        // handed on, so no callback comes from here.
        if (service != null) {
            // encrypt gives the GeneralSignBody that the endpoint takes. Retrofit sends the HTTP
            // call only when the returned Observable is subscribed.
            toSubscribe(service.login(encrypt(body)), request);
        }
    }

    public void loginVerify(LoginVerifyBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.loginVerify(encrypt(body)), request);
        }
    }

    /**
     * The body carries only the temporary token of the pending login, set as its member access
     * token.
     */
    public void resendLoginVerify(ResendLoginVerifyBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.resendLoginVerify(encrypt(body)), request);
        }
    }

    /**
     * Sends the same RegisterBody as register, but the answer is an EmptyResultResponse, so only
     * success or an error comes back and no temporary token is issued.
     */
    public void registerCheck(RegisterBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.registerCheck(encrypt(body)), request);
        }
    }

    /**
     * The RegisterResponse gives the temporary token that the bodies of registerVerify,
     * resendRegisterVerify and updateRegisterMobile need.
     */
    public void register(RegisterBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.register(encrypt(body)), request);
        }
    }

    /**
     * Registers a member bound to the third-party account the body carries.
     */
    public void registerWithThirdPartyCrmData(RegisterWithThirdPartyCrmDataBody body, ApiRequest request) {
        if (service != null) {
            // Answers with RegisterResponse, like register, so it also yields a temporary token.
            toSubscribe(service.registerWithThirdPartyCrmData(encrypt(body)), request);
        }
    }

    /**
     * RegisterVerifyResponse yields the new member's access token, or an empty string when the
     * results are missing.
     */
    public void registerVerify(RegisterVerifyBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.registerVerify(encrypt(body)), request);
        }
    }

    public void resendRegisterVerify(ResendRegisterVerifyBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.resendRegisterVerify(encrypt(body)), request);
        }
    }

    /**
     * Changing the mobile number of a pending registration uses the temporary token and not a
     * member access token.
     */
    public void updateRegisterMobile(UpdateRegisterMobileBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.updateRegisterMobile(encrypt(body)), request);
        }
    }

    /**
     * The later recovery bodies, for resendForgetVerify and resetPassword, carry the temporary
     * token of this pending recovery.
     */
    public void forgetPassword(ForgetPasswordBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.forgetPassword(encrypt(body)), request);
        }
    }

    public void forgetPasswordVerify(ForgetPasswordVerifyBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.forgetPasswordVerify(encrypt(body)), request);
        }
    }

    public void resendForgetVerify(ResendForgetVerifyBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.resendForgetVerify(encrypt(body)), request);
        }
    }

    public void resetPassword(ResetPasswordBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.resetPassword(encrypt(body)), request);
        }
    }

    /**
     * Voids the membership of the member whose token the body carries.
     */
    public void memberVoid(BaseParameterBody<Object> body, ApiRequest request) {
        // Takes the generic body type, so any BaseParameterBody<Object> with a token set fits, and
        // MemberBody<Object> subclasses are included.
        if (service != null) {
            toSubscribe(service.memberVoid(encrypt(body)), request);
        }
    }

    /**
     * The body's token is read from MemberHelper when the body is constructed, not when this
     * method is called.
     */
    public void getMemberProfile(GetMemberProfileBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.getMemberProfile(encrypt(body)), request);
        }
    }

    /**
     * Saves profile fields; the cached profile is dropped, as it no longer matches.
     */
    public void updateMemberProfile(UpdateMemberProfileBody body, ApiRequest request) {
        // Runs before the service check and before any answer, so the cache is cleared whether or
        // not a request is sent and whatever the server answers.
        ProfileCacheHelper.clear(getContext());
        if (service != null) {
            toSubscribe(service.updateMemberProfile(encrypt(body)), request);
        }
    }

    public void updateMemberPhoto(UpdateMemberPhotoBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.updateMemberPhoto(encrypt(body)), request);
        }
    }

    /**
     * The answer's getData never returns null, and an empty result gives an empty card list.
     */
    public void getMemberCard(GetMemberCardBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.getMemberCard(encrypt(body)), request);
        }
    }

    public void verifyPassword(VerifyPasswordBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.verifyPassword(encrypt(body)), request);
        }
    }

    public void updateMemberPassword(UpdateMemberPasswordBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.updateMemberPassword(encrypt(body)), request);
        }
    }

    /**
     * Sends only the new number and the password. memberVerify then finishes the change with the
     * code, and resendMemberVerify sends the code again.
     */
    public void updateMemberMobile(UpdateMemberMobileBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.updateMemberMobile(encrypt(body)), request);
        }
    }

    /**
     * Confirms the new mobile number; the cached profile is dropped, as it no longer matches.
     */
    public void memberVerify(MemberVerifyBody body, ApiRequest request) {
        // Follows the same order as updateMemberProfile: the cache is cleared first, whatever the
        // outcome.
        ProfileCacheHelper.clear(getContext());
        if (service != null) {
            toSubscribe(service.memberVerify(encrypt(body)), request);
        }
    }

    public void resendMemberVerify(ResendMemberVerifyBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.resendMemberVerify(encrypt(body)), request);
        }
    }

    public void getThirdPartyBindInformation(GetThirdPartyBindInformationBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.getThirdPartyBindInformation(encrypt(body)), request);
        }
    }

    public void bindThirdParty(BindThirdPartyBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.bindThirdParty(encrypt(body)), request);
        }
    }

    public void unbindThirdParty(UnbindThirdPartyBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.unbindThirdParty(encrypt(body)), request);
        }
    }
}
