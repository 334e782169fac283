/*
 * Declares the three POST endpoints that ThirdPartyLoginAPI calls, with paths relative to the
 * Retrofit base URL. Each endpoint takes an encrypted GeneralSignBody and emits its matching
 * response type. That type's getData returns the member access token, or an empty string when
 * there are no results.
 */
package com.ixvovo.mmrm3rdlogin.network;

import com.ixvovo.mmrm3rdlogin.model.backend.LoginWithExternalMemberResponse;
import com.ixvovo.mmrm3rdlogin.model.backend.LoginWithProviderResponse;
import com.ixvovo.mmrm3rdlogin.model.backend.LoginWithThirdCRMDataResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the third-party login module.
 */
public interface ThirdPartyLoginService {

    /**
     * Fed with an encrypted LoginWithExternalMemberBody.
     */
    @POST("third_party/login_with_external_member")
    Observable<LoginWithExternalMemberResponse> loginWithExternalMember(@Body GeneralSignBody body);

    @POST("third_party/login_with_provider")
    Observable<LoginWithProviderResponse> loginWithProvider(@Body GeneralSignBody body);

    @POST("third_party/login_with_third_crm_data")
    Observable<LoginWithThirdCRMDataResponse> loginWithThirdCRMData(@Body GeneralSignBody body);
}
