/*
 * Each method posts one GeneralSignBody to a path under coupon/ and returns an RxJava Observable
 * of that endpoint's response type. MyCouponApi creates the service with Retrofit and subscribes
 * to these Observables.
 */
package api;

import com.ixvovo.mmrmmycouponapi.model.backend.MyCouponListResponse;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationResponse;
import com.ixvovo.mmrmnetwork.model.mycoupon.MyCouponDetailResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the coupon module.
 */
public interface MyCouponService {

    @POST("coupon/coupon_information")
    Observable<CouponInformationResponse> couponInformation(@Body GeneralSignBody body);

    @POST("coupon/my_coupon_list")
    Observable<MyCouponListResponse> myCouponList(@Body GeneralSignBody body);

    @POST("coupon/my_coupon_detail")
    Observable<MyCouponDetailResponse> myCouponDetail(@Body GeneralSignBody body);

    /**
     * Redeem and transfer both return EmptyResultResponse, so the caller learns only whether the
     * call succeeded.
     */
    @POST("coupon/redeem_coupon")
    Observable<EmptyResultResponse> redeemCoupon(@Body GeneralSignBody body);

    @POST("coupon/transfer_coupon")
    Observable<EmptyResultResponse> transferCoupon(@Body GeneralSignBody body);
}
