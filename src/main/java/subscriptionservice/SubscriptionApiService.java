/*
 * Forwards each subscription request, with its body and ApiRequest, unchanged to the
 * SubscriptionApi singleton. It keeps no state of its own, so one eagerly created instance serves
 * all callers, and calls may come in any order.
 */
package subscriptionservice;

import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionGetMyProgramListBody;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetActivityCategoryBody;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetProgramDetailBody;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetProgramListBody;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetProgramPrivilegeDetailBody;
import com.ixvovo.wmaapikit.network.ApiRequest;

import api.SubscriptionApi;

/**
 * The subscription screens' requests, sent through the subscription API client.
 */
public class SubscriptionApiService {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final SubscriptionApiService INSTANCE = new SubscriptionApiService();

    public static SubscriptionApiService getInstance() {
        return INSTANCE;
    }

    public void getActivityCategory(SubscriptionGetActivityCategoryBody body, ApiRequest request) {
        // SubscriptionApi.getInstance is called on each request instead of being stored in a
        // field, so the instance it returns at call time is the one used.
        SubscriptionApi.getInstance().getActivityCategory(body, request);
    }

    public void getProgramList(SubscriptionGetProgramListBody body, ApiRequest request) {
        SubscriptionApi.getInstance().getProgramList(body, request);
    }

    public void getProgramDetail(SubscriptionGetProgramDetailBody body, ApiRequest request) {
        SubscriptionApi.getInstance().getProgramDetail(body, request);
    }

    public void getMyProgramList(SubscriptionGetMyProgramListBody body, ApiRequest request) {
        SubscriptionApi.getInstance().getMyProgramList(body, request);
    }

    public void getProgramPrivilegeDetail(SubscriptionGetProgramPrivilegeDetailBody body, ApiRequest request) {
        SubscriptionApi.getInstance().getProgramPrivilegeDetail(body, request);
    }
}
