package api;

import com.ixvovo.mmrmmycouponapi.model.backend.MyCouponListBody;
import com.ixvovo.wmaapikit.network.ApiRequest;

/**
 * Sends the member-coupon list request to the coupon API client.
 */
public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public void sendRequest(MyCouponListBody body, ApiRequest request) {
        MyCouponApi.getInstance().myCouponList(body, request);
    }
}
