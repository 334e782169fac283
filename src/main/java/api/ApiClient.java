package api;

import com.ixvovo.mmrmmycouponapi.model.backend.MyCouponListBody;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionGetMySubscriptionOrderDetailBody;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetProgramPrivilegeDetailBody;
import com.ixvovo.wmaapikit.network.ApiRequest;

/**
 * Sends the member-coupon list request to the coupon API client, and the subscription order and
 * privilege requests to the subscription API client.
 */
public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public void sendRequest(MyCouponListBody body, ApiRequest request) {
        MyCouponApi.getInstance().myCouponList(body, request);
    }

    public void getMySubscriptionOrderDetail(SubscriptionGetMySubscriptionOrderDetailBody body, ApiRequest request) {
        SubscriptionApi.getInstance().getMySubscriptionOrderDetail(body, request);
    }

    public void getProgramPrivilegeDetail(SubscriptionGetProgramPrivilegeDetailBody body, ApiRequest request) {
        SubscriptionApi.getInstance().getProgramPrivilegeDetail(body, request);
    }
}
