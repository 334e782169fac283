/*
 * Each method posts one GeneralSignBody to a path under subscription/ and returns an RxJava
 * Observable of that endpoint's response type. Retrofit joins each relative path to the base URL
 * of the builder that SubscriptionApi uses.
 */
package api;

import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionCreateOrderResponse;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionGetMyProgramDetailResponse;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionGetMyProgramListResponse;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionGetMySubscriptionOrderDetailResponse;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionGetMySubscriptionOrderListResponse;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetActivityCategoryResponse;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetProgramDetailResponse;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetProgramListResponse;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetProgramPrivilegeDetailResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the subscription module.
 */
public interface SubscriptionService {
    /**
     * Catalog endpoints follow: activity categories, the program list, a program's detail and its
     * privileges.
     */
    @POST("subscription/get_activity_category")
    Observable<SubscriptionGetActivityCategoryResponse> getActivityCategory(@Body GeneralSignBody body);

    @POST("subscription/get_program_list")
    Observable<SubscriptionGetProgramListResponse> getProgramList(@Body GeneralSignBody body);

    @POST("subscription/get_program_detail")
    Observable<SubscriptionGetProgramDetailResponse> getProgramDetail(@Body GeneralSignBody body);

    @POST("subscription/get_program_privilege_detail")
    Observable<SubscriptionGetProgramPrivilegeDetailResponse> getProgramPrivilegeDetail(@Body GeneralSignBody body);

    /**
     * Member endpoints for the member's own subscriptions and orders, as lists and details.
     */
    @POST("subscription/get_my_program_list")
    Observable<SubscriptionGetMyProgramListResponse> getMyProgramList(@Body GeneralSignBody body);

    @POST("subscription/get_my_program_detail")
    Observable<SubscriptionGetMyProgramDetailResponse> getMyProgramDetail(@Body GeneralSignBody body);

    @POST("subscription/get_my_subscription_order_list")
    Observable<SubscriptionGetMySubscriptionOrderListResponse> getMySubscriptionOrderList(@Body GeneralSignBody body);

    @POST("subscription/get_my_subscription_order_detail")
    Observable<SubscriptionGetMySubscriptionOrderDetailResponse> getMySubscriptionOrderDetail(@Body GeneralSignBody body);

    /**
     * Using a privilege returns EmptyResultResponse, so the caller learns only whether it
     * succeeded.
     */
    @POST("subscription/self_redeem_privilege")
    Observable<EmptyResultResponse> selfRedeemPrivilege(@Body GeneralSignBody body);

    /**
     * Unlike self redeem, creating an order returns its own response type,
     * SubscriptionCreateOrderResponse.
     */
    @POST("subscription/create_order")
    Observable<SubscriptionCreateOrderResponse> createOrder(@Body GeneralSignBody body);
}
