/*
 * Declares the single POST endpoint that updates the push token; it is answered with an
 * EmptyResultResponse, and PushAPI creates the implementation.
 */
package com.ixvovo.mmrmpush.network;

import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the push module.
 */
public interface PushService {

    @POST("push/update_push_token")
    Observable<EmptyResultResponse> updatePushToken(@Body GeneralSignBody body);
}
