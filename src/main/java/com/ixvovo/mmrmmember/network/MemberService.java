/*
 * Declares the member server's endpoints for Retrofit. Each one is a POST to a path under member/
 * that takes the signed body from MemberAPI's encrypt and returns an RxJava Observable of its
 * answer type. Calls that report only success or failure use EmptyResultResponse, and the others
 * have response types that unwrap their results. Retrofit's Observable sends nothing until it is
 * subscribed.
 */
package com.ixvovo.mmrmmember.network;

import com.ixvovo.mmrmmember.model.backend.GetThirdPartyBindInformationResponse;
import com.ixvovo.mmrmmember.model.backend.auth.ForgetPasswordResponse;
import com.ixvovo.mmrmmember.model.backend.auth.LoginResponse;
import com.ixvovo.mmrmmember.model.backend.auth.LoginVerifyResponse;
import com.ixvovo.mmrmmember.model.backend.auth.RegisterResponse;
import com.ixvovo.mmrmmember.model.backend.auth.RegisterVerifyResponse;
import com.ixvovo.mmrmmember.model.backend.data.GetMemberCardResponse;
import com.ixvovo.mmrmmember.model.backend.data.GetMemberProfileResponse;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the member module.
 */
public interface MemberService {

    /**
     * The paths have no leading slash, so Retrofit resolves each one against the base URL and
     * keeps the base's own path prefix.
     */
    @POST("member/login")
    Observable<LoginResponse> login(@Body GeneralSignBody body);

    @POST("member/login_verify")
    Observable<LoginVerifyResponse> loginVerify(@Body GeneralSignBody body);

    @POST("member/resend_login_verify")
    Observable<EmptyResultResponse> resendLoginVerify(@Body GeneralSignBody body);

    /**
     * Takes the same request body as register but has an empty answer: it reports success or an
     * error and issues no temporary token.
     */
    @POST("member/register_check")
    Observable<EmptyResultResponse> registerCheck(@Body GeneralSignBody body);

    /**
     * Both registration routes share RegisterResponse, so each one yields the temporary token of
     * the pending registration.
     */
    @POST("member/register")
    Observable<RegisterResponse> register(@Body GeneralSignBody body);

    @POST("member/register_with_third_party_crm_data")
    Observable<RegisterResponse> registerWithThirdPartyCrmData(@Body GeneralSignBody body);

    @POST("member/register_verify")
    Observable<RegisterVerifyResponse> registerVerify(@Body GeneralSignBody body);

    @POST("member/resend_register_verify")
    Observable<EmptyResultResponse> resendRegisterVerify(@Body GeneralSignBody body);

    @POST("member/update_register_mobile")
    Observable<EmptyResultResponse> updateRegisterMobile(@Body GeneralSignBody body);

    /**
     * In password recovery, only this first step has its own answer type. The verify, resend and
     * reset steps answer with EmptyResultResponse.
     */
    @POST("member/forget_password")
    Observable<ForgetPasswordResponse> forgetPassword(@Body GeneralSignBody body);

    @POST("member/forget_password_verify")
    Observable<EmptyResultResponse> forgetPasswordVerify(@Body GeneralSignBody body);

    @POST("member/resend_forget_verify")
    Observable<EmptyResultResponse> resendForgetVerify(@Body GeneralSignBody body);

    @POST("member/reset_password")
    Observable<EmptyResultResponse> resetPassword(@Body GeneralSignBody body);

    @POST("member/member_void")
    Observable<EmptyResultResponse> memberVoid(@Body GeneralSignBody body);

    /**
     * Together with the card and third-party binding reads, this is one of the few member centre
     * calls whose answer carries data. The updates, verifications and resends all return
     * EmptyResultResponse.
     */
    @POST("member/get_member_profile")
    Observable<GetMemberProfileResponse> getMemberProfile(@Body GeneralSignBody body);

    @POST("member/update_member_profile")
    Observable<EmptyResultResponse> updateMemberProfile(@Body GeneralSignBody body);

    @POST("member/update_member_photo")
    Observable<EmptyResultResponse> updateMemberPhoto(@Body GeneralSignBody body);

    @POST("member/get_member_card")
    Observable<GetMemberCardResponse> getMemberCard(@Body GeneralSignBody body);

    @POST("member/verify_password")
    Observable<EmptyResultResponse> verifyPassword(@Body GeneralSignBody body);

    @POST("member/update_member_password")
    Observable<EmptyResultResponse> updateMemberPassword(@Body GeneralSignBody body);

    @POST("member/update_member_mobile")
    Observable<EmptyResultResponse> updateMemberMobile(@Body GeneralSignBody body);

    @POST("member/member_verify")
    Observable<EmptyResultResponse> memberVerify(@Body GeneralSignBody body);

    @POST("member/resend_member_verify")
    Observable<EmptyResultResponse> resendMemberVerify(@Body GeneralSignBody body);

    @POST("member/get_third_party_bind_information")
    Observable<GetThirdPartyBindInformationResponse> getThirdPartyBindInformation(@Body GeneralSignBody body);

    @POST("member/bind_third_party")
    Observable<EmptyResultResponse> bindThirdParty(@Body GeneralSignBody body);

    @POST("member/unbind_third_party")
    Observable<EmptyResultResponse> unbindThirdParty(@Body GeneralSignBody body);
}
