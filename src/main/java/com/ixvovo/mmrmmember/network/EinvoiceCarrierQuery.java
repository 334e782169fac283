package com.ixvovo.mmrmmember.network;

import com.ixvovo.mmrmmember.model.backend.VerifyMobileBarcodeResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoint of the e-invoice carrier server: calls relayed to the e-invoice platform.
 */
public interface EinvoiceCarrierQuery {

    @POST("relay/send_payload")
    Observable<VerifyMobileBarcodeResponse> verifyMobileBarcode(@Body GeneralSignBody body);
}
