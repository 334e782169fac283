/*
 * One lazily made instance builds a Retrofit service for the subscription endpoints, but only when
 * a server URL is configured. Each method wraps its body with encrypt and passes the resulting
 * Observable to toSubscribe with the caller's ApiRequest. When no service was built, each method
 * does nothing. resetInstance drops the instance, so the next getInstance call builds a new one
 * and reads the server URL again.
 */
package api;

import android.text.TextUtils;

import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionCreateOrderBody;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionGetMyProgramDetailBody;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionGetMyProgramListBody;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionGetMySubscriptionOrderDetailBody;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionGetMySubscriptionOrderListBody;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionSelfRedeemBody;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetActivityCategoryBody;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetProgramDetailBody;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetProgramListBody;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetProgramPrivilegeDetailBody;
import com.ixvovo.wmaapikit.network.ApiRequest;

/**
 * Singleton client of the subscription APIs: categories, programs, privileges, the member's
 * subscriptions and orders, and using a privilege.
 */
public class SubscriptionApi extends MMRMBase_API {
    /**
     * Volatile so the double-checked getInstance hands every thread a fully built instance.
     */
    private static volatile SubscriptionApi instance;
    /**
     * Stays null when the server URL is empty; every method checks it before sending.
     */
    private SubscriptionService service;

    /**
     * With an empty server URL no service is built; requests are then not sent.
     */
    private SubscriptionApi() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(SubscriptionService.class);
        }
    }

    public static SubscriptionApi getInstance() {
        // The first check skips the lock once the instance exists; the second check inside the
        // lock stops two threads from each building one.
        if (instance == null) {
            synchronized (SubscriptionApi.class) {
                if (instance == null) {
                    instance = new SubscriptionApi();
                }
            }
        }
        return instance;
    }

    @Override
    public void resetInstance() {
        // Only clears the field; callers that kept the old instance go on using it and its
        // service.
        instance = null;
    }

    public void getActivityCategory(SubscriptionGetActivityCategoryBody body, ApiRequest request) {
        if (service != null) {
            // When service is null, toSubscribe is never called, so nothing here ever calls back
            // the ApiRequest.
            toSubscribe(service.getActivityCategory(encrypt(body)), request);
        }
    }

    public void getProgramList(SubscriptionGetProgramListBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.getProgramList(encrypt(body)), request);
        }
    }

    public void getProgramDetail(SubscriptionGetProgramDetailBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.getProgramDetail(encrypt(body)), request);
        }
    }

    /**
     * The subscription service is reached this way directly, and also through ApiClient.
     */
    public void getProgramPrivilegeDetail(SubscriptionGetProgramPrivilegeDetailBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.getProgramPrivilegeDetail(encrypt(body)), request);
        }
    }

    public void getMyProgramList(SubscriptionGetMyProgramListBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.getMyProgramList(encrypt(body)), request);
        }
    }

    public void getMyProgramDetail(SubscriptionGetMyProgramDetailBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.getMyProgramDetail(encrypt(body)), request);
        }
    }

    public void getMySubscriptionOrderList(SubscriptionGetMySubscriptionOrderListBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.getMySubscriptionOrderList(encrypt(body)), request);
        }
    }

    /**
     * ApiClient forwards its order detail requests here as well.
     */
    public void getMySubscriptionOrderDetail(SubscriptionGetMySubscriptionOrderDetailBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.getMySubscriptionOrderDetail(encrypt(body)), request);
        }
    }

    /**
     * Uses a member's privilege; the response is an EmptyResultResponse.
     */
    public void selfRedeemPrivilege(SubscriptionSelfRedeemBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.selfRedeemPrivilege(encrypt(body)), request);
        }
    }

    /**
     * Like every method here, it skips the call silently when no service exists, so the caller
     * must not wait forever on the ApiRequest for that case.
     */
    public void createOrder(SubscriptionCreateOrderBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.createOrder(encrypt(body)), request);
        }
    }
}
