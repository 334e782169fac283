/*
 * Declares the payment password endpoints for Retrofit. Each is a POST under member/ that takes
 * the signed body built by encrypt. check_payment_password has its own answer type, while init,
 * reset, update and verify answer with EmptyResultResponse and report only success or an error.
 */
package com.ixvovo.mmrmmember.network;

import com.ixvovo.mmrmmember.model.backend.auth.CheckPaymentPasswordResponse;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the member's payment password.
 */
public interface PaymentPasswordService {

    @POST("member/check_payment_password")
    Observable<CheckPaymentPasswordResponse> checkPaymentPassword(@Body GeneralSignBody body);

    @POST("member/init_payment_password")
    Observable<EmptyResultResponse> initPaymentPassword(@Body GeneralSignBody body);

    @POST("member/reset_payment_password")
    Observable<EmptyResultResponse> resetPaymentPassword(@Body GeneralSignBody body);

    @POST("member/update_payment_password")
    Observable<EmptyResultResponse> updatePaymentPassword(@Body GeneralSignBody body);

    @POST("member/verify_payment_password")
    Observable<EmptyResultResponse> verifyPaymentPassword(@Body GeneralSignBody body);
}
