/*
 * Declares the shop module's HTTP calls for Retrofit. Each method POSTs a GeneralSignBody,
 * serialized as the request body, to a path relative to the configured base URL and returns an
 * Observable of the parsed response, which Retrofit's RxJava adapter sends only when subscribed.
 * Because every method takes the same body type, the compiler does not check which fields an
 * endpoint needs. The calls follow a shopping flow: store settings and menu, then merchandise and
 * promotions, cart edits and discounts, order creation, and finally the user's orders.
 */
package shopapi;

import com.ixvovo.mmrmshopapi.model.promotion.SearchCartApplicableOrderPromotionalActivityCouponResponse;
import com.ixvovo.mmrmshopapi.model.promotion.PreApplyCartAvailableOrderPromotionalActivityResponse;
import com.ixvovo.mmrmshopapi.model.shop.GetShopCalculatingPointRedemptionResponse;
import com.ixvovo.mmrmshopapi.model.shop.GetShopPointRedemptionRulesResponse;
import com.ixvovo.mmrmshopapi.model.packaging.GetPackagingFeeRuleResponse;
import com.ixvovo.mmrmshopapi.model.order.ShopCreateOrderResponse;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmshopapi.model.myorder.GetShopOrderDetailResponse;
import com.ixvovo.mmrmshopapi.model.myorder.GetShopOrderListResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmshopapi.model.cart.ShopAddToCartFromHistoricalOrderResponse;
import com.ixvovo.mmrmshopapi.model.cart.ShopGetCartResponse;
import com.ixvovo.mmrmshopapi.model.privilege.SearchCartApplicablePrivilegeResponse;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityInformationResponse;
import com.ixvovo.mmrmshopapi.model.promotion.SearchCartEntryApplicableCouponResponse;
import com.ixvovo.mmrmshopapi.model.promotion.SearchPromotionalActivitiesResponse;
import com.ixvovo.mmrmshopapi.model.promotion.SearchPromotionalActivityApplicableMerchandiseResponse;
import com.ixvovo.mmrmshopapi.model.related.SearchRelatedMerchandiseResponse;
import com.ixvovo.mmrmshopapi.model.search.SearchMerchandiseResponse;
import com.ixvovo.mmrmshopapi.model.setting.ServiceCheckResponse;
import com.ixvovo.mmrmshopapi.model.shop.GetShopAdditionalMerchandiseListResponse;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMenuResponse;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMerchandiseInformationResponse;
import com.ixvovo.mmrmshopapi.model.shop.GetShopStoreSettingResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the shop module.
 */
public interface ShopApiService {

    /**
     * The path has no leading slash, so Retrofit appends it to the base URL's path; a leading
     * slash would replace that path instead.
     */
    @POST("shop/service_check")
    Observable<ServiceCheckResponse> serviceCheck(@Body GeneralSignBody body);

    @POST("shop/get_shop_store_setting")
    Observable<GetShopStoreSettingResponse> getShopStoreSetting(@Body GeneralSignBody body);

    @POST("shop/get_shop_menu")
    Observable<GetShopMenuResponse> getShopMenu(@Body GeneralSignBody body);

    @POST("shop/get_shop_merchandise_information")
    Observable<GetShopMerchandiseInformationResponse> getShopMerchandiseInformation(@Body GeneralSignBody body);

    @POST("shop/search_merchandise")
    Observable<SearchMerchandiseResponse> searchMerchandise(@Body GeneralSignBody body);

    @POST("shop/search_related_merchandise")
    Observable<SearchRelatedMerchandiseResponse> searchRelatedMerchandise(@Body GeneralSignBody body);

    @POST("shop/get_shop_additional_merchandise_list")
    Observable<GetShopAdditionalMerchandiseListResponse> getShopAdditionalMerchandiseList(@Body GeneralSignBody body);

    @POST("shop/search_promotional_activities")
    Observable<SearchPromotionalActivitiesResponse> searchPromotionalActivities(@Body GeneralSignBody body);

    @POST("shop/get_promotional_activity_information")
    Observable<PromotionalActivityInformationResponse> getPromotionalActivityInformation(@Body GeneralSignBody body);

    @POST("shop/search_promotional_activity_applicable_merchandise")
    Observable<SearchPromotionalActivityApplicableMerchandiseResponse> searchPromotionalActivityApplicableMerchandise(@Body GeneralSignBody body);

    /**
     * The calls from here through deleteCart, and the two apply calls below, all answer with
     * ShopGetCartResponse, so one piece of code can refresh the cart from any of their results.
     */
    @POST("shop/init_cart")
    Observable<ShopGetCartResponse> initCart(@Body GeneralSignBody body);

    @POST("shop/get_cart")
    Observable<ShopGetCartResponse> getCart(@Body GeneralSignBody body);

    @POST("shop/add_to_cart")
    Observable<ShopGetCartResponse> addToCart(@Body GeneralSignBody body);

    @POST("shop/update_cart")
    Observable<ShopGetCartResponse> updateCart(@Body GeneralSignBody body);

    @POST("shop/delete_cart")
    Observable<ShopGetCartResponse> deleteCart(@Body GeneralSignBody body);

    /**
     * Unlike the other cart edits, this call answers with its own response type, not
     * ShopGetCartResponse, so code that expects a cart back from every edit cannot reuse that
     * handling here.
     */
    @POST("shop/add_to_cart_from_historical_order")
    Observable<ShopAddToCartFromHistoricalOrderResponse> addToCartFromHistoricalOrder(@Body GeneralSignBody body);

    /**
     * The two search calls return their own result types, while the matching apply calls return
     * ShopGetCartResponse.
     */
    @POST("shop/search_cart_entry_applicable_coupon")
    Observable<SearchCartEntryApplicableCouponResponse> searchCartEntryApplicableCoupon(@Body GeneralSignBody body);

    @POST("shop/apply_cart_entry_coupon")
    Observable<ShopGetCartResponse> applyCartEntryCoupon(@Body GeneralSignBody body);

    @POST("shop/search_cart_applicable_privilege")
    Observable<SearchCartApplicablePrivilegeResponse> searchCartApplicablePrivilege(@Body GeneralSignBody body);

    @POST("shop/apply_cart_entry_privilege")
    Observable<ShopGetCartResponse> applyCartEntryPrivilege(@Body GeneralSignBody body);

    /**
     * The list and the detail of orders are parsed into different types, so data read from a list
     * entry is not interchangeable with a detail.
     */
    @POST("shop/get_my_order_list")
    Observable<GetShopOrderListResponse> getMyOrderList(@Body GeneralSignBody body);

    @POST("shop/get_my_order_detail")
    Observable<GetShopOrderDetailResponse> getMyOrderDetail(@Body GeneralSignBody body);

    /**
     * These three calls return EmptyResultResponse rather than an order, so to show the changed
     * order a caller requests it again, e.g. with getMyOrderDetail.
     */
    @POST("shop/cancel_order")
    Observable<EmptyResultResponse> cancelOrder(@Body GeneralSignBody body);

    @POST("shop/shop_order_exception_decision")
    Observable<EmptyResultResponse> shopOrderExceptionDecision(@Body GeneralSignBody body);

    @POST("shop/update_order_extra_columns")
    Observable<EmptyResultResponse> updateOrderExtraColumns(@Body GeneralSignBody body);

    /**
     * POST is not idempotent, and resubscribing this Observable after an error sends the request
     * again.
     */
    @POST("shop/create_order")
    Observable<ShopCreateOrderResponse> createOrder(@Body GeneralSignBody body);

    @POST("shop/get_packaging_fee_rules")
    Observable<GetPackagingFeeRuleResponse> getPackagingFeeRules(@Body GeneralSignBody body);

    @POST("shop/get_point_redemption_rules")
    Observable<GetShopPointRedemptionRulesResponse> getPointRedemptionRules(@Body GeneralSignBody body);

    @POST("shop/get_calculating_point_redemption")
    Observable<GetShopCalculatingPointRedemptionResponse> getCalculatingPointRedemption(@Body GeneralSignBody body);

    @POST("shop/pre_apply_cart_available_order_promotional_activity")
    Observable<PreApplyCartAvailableOrderPromotionalActivityResponse> preApplyCartAvailableOrderPromotionalActivity(@Body GeneralSignBody body);

    @POST("shop/search_cart_applicable_order_promotional_activity_coupon")
    Observable<SearchCartApplicableOrderPromotionalActivityCouponResponse> searchCartApplicableOrderPromotionalActivityCoupon(@Body GeneralSignBody body);
}
