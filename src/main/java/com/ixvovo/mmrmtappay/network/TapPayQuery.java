/*
 * Retrofit service that declares the TapPay calls as RxJava Observables. All six POST the same
 * relay/send_payload path with a GeneralSignBody, so the URL alone does not tell the operations
 * apart; each method only fixes the response class the reply is converted into. TapPayAPI builds
 * this interface and subscribes to the returned Observables.
 */
package com.ixvovo.mmrmtappay.network;

import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmtappay.model.backend.TapPayBindCardResponse;
import com.ixvovo.mmrmtappay.model.backend.TapPayDeleteCardResponse;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardListResponse;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardPayCodeResponse;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetPayStatusResponse;
import com.ixvovo.mmrmtappay.model.backend.TapPaytGetCardPayHistoryResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * TapPay 接口
 *
 */

public interface TapPayQuery {

    /**
     * A new call needs a method here and a wrapper in TapPayAPI that encrypts the body, because
     * this interface accepts only the signed GeneralSignBody.
     */
    @POST("relay/send_payload")
    Observable<TapPayBindCardResponse> bindCard(
            @Body GeneralSignBody represent
    );

    @POST("relay/send_payload")
    Observable<TapPayDeleteCardResponse> deleteCard(
            @Body GeneralSignBody represent
    );

    @POST("relay/send_payload")
    Observable<TapPayGetCardListResponse> getCardList(
            @Body GeneralSignBody represent
    );

    @POST("relay/send_payload")
    Observable<TapPayGetCardPayCodeResponse> getCardPayCode(
            @Body GeneralSignBody represent
    );

    @POST("relay/send_payload")
    Observable<TapPaytGetCardPayHistoryResponse> getCardPayHistory(
            @Body GeneralSignBody represent
    );

    @POST("relay/send_payload")
    Observable<TapPayGetPayStatusResponse> getPayStatus(
            @Body GeneralSignBody represent
    );

}
