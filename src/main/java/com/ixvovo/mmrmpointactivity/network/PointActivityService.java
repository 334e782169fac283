/*
 * Declares the three POST endpoints for point activities. Each takes a GeneralSignBody and emits
 * its typed response as an RxJava Observable; PointActivityAPI creates the implementation with
 * Retrofit.
 */
package com.ixvovo.mmrmpointactivity.network;

import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmpointactivity.model.backend.PointActivityInformationResponse;
import com.ixvovo.mmrmpointactivity.model.backend.RedeemPointActivityResponse;
import com.ixvovo.mmrmpointactivity.model.backend.SearchPointActivityResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the point activity module.
 */
public interface PointActivityService {

    /**
     * The path is resolved against the base URL of the Retrofit builder, which PointActivityAPI
     * only uses when the server URL is non-empty.
     */
    @POST("pointactivity/search_point_activity")
    Observable<SearchPointActivityResponse> searchPointActivity(@Body GeneralSignBody body);

    @POST("pointactivity/point_activity_information")
    Observable<PointActivityInformationResponse> pointActivityInformation(@Body GeneralSignBody body);

    @POST("pointactivity/redeem_point_activity")
    Observable<RedeemPointActivityResponse> redeemPointActivity(@Body GeneralSignBody body);
}
