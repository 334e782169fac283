/*
 * Coupon transfer requests pass straight through this eagerly created singleton to MyCouponApi,
 * together with the caller's request.
 */
package couponapi;

import com.ixvovo.mmrmmycouponapi.model.backend.TransferMyCouponBody;
import com.ixvovo.wmaapikit.network.ApiRequest;

import api.MyCouponApi;

/**
 * The coupon transfer, for the coupon detail screens.
 */
public class MyCouponApiService {
    private static final MyCouponApiService INSTANCE = new MyCouponApiService();

    public static MyCouponApiService getInstance() {
        return INSTANCE;
    }

    public void transferCoupon(TransferMyCouponBody body, ApiRequest request) {
        MyCouponApi.getInstance().transferCoupon(body, request);
    }
}
