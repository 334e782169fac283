package shopapi;

import com.ixvovo.mmrmshopapi.model.promotion.SearchCartApplicableOrderPromotionalActivityCouponBody;
import com.ixvovo.mmrmshopapi.model.promotion.PreApplyCartAvailableOrderPromotionalActivityBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopCalculatingPointRedemptionBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopPointRedemptionRulesBody;
import com.ixvovo.mmrmshopapi.model.packaging.GetPackagingFeeRulesBody;
import com.ixvovo.mmrmshopapi.model.order.ShopCreateOrderBody;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderExceptionDecisionBody;
import com.ixvovo.mmrmshopapi.model.order.ShopCancelOrderBody;
import com.ixvovo.mmrmshopapi.model.myorder.UpdateOrderExtraColumnsBody;
import com.ixvovo.mmrmshopapi.model.myorder.GetShopMyOrderDetailBody;
import com.ixvovo.mmrmshopapi.model.myorder.GetShopMyOrderListBody;
import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import com.ixvovo.mmrmnetwork.network.ApiModuleSettings;
import com.ixvovo.mmrmnetwork.network.Base_API;
import com.ixvovo.mmrmshopapi.model.cart.ShopAddToCartBody;
import com.ixvovo.mmrmshopapi.model.cart.ShopAddToCartFromHistoricalOrderBody;
import com.ixvovo.mmrmshopapi.model.cart.ShopDelCartBody;
import com.ixvovo.mmrmshopapi.model.cart.ShopGetCartBody;
import com.ixvovo.mmrmshopapi.model.cart.ShopInitCartBody;
import com.ixvovo.mmrmshopapi.model.cart.ShopUpdateCartBody;
import com.ixvovo.mmrmshopapi.model.privilege.ApplyCartEntryPrivilegeBody;
import com.ixvovo.mmrmshopapi.model.privilege.SearchCartApplicablePrivilegeBody;
import com.ixvovo.mmrmshopapi.model.promotion.ApplyCartEntryCouponBody;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityInformationBody;
import com.ixvovo.mmrmshopapi.model.promotion.SearchCartEntryApplicableCouponBody;
import com.ixvovo.mmrmshopapi.model.promotion.SearchPromotionalActivitiesBody;
import com.ixvovo.mmrmshopapi.model.promotion.SearchPromotionalActivityApplicableMerchandiseBody;
import com.ixvovo.mmrmshopapi.model.related.SearchRelatedMerchandiseBody;
import com.ixvovo.mmrmshopapi.model.search.SearchMerchandiseBody;
import com.ixvovo.mmrmshopapi.model.setting.ServiceCheckBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopAdditionalMerchandiseListBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMenuBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMerchandiseInformationBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopStoreSettingBody;
import com.ixvovo.wmaapikit.common.ApiException;
import com.ixvovo.wmaapikit.common.IgnoreException;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Singleton client of the shop APIs, on the settings given to ShopApiInitializer. Besides "C01",
 * the answers that still carry the cart with a notice (merchandise taken out, a promotion
 * changed, part of a past order left out) reach the caller as successes, which read the code.
 */
public class ShopApiClient extends Base_API {
    /** 0x0023003E: merchandise was taken out of the cart; 0x0023005F: part of a past order could not
     *  be added; 0x00230052: a promotion of the cart changed; at checkout, 0x00230053: the cart changed,
     *  0x00230055: the order coupon can't be used, 0x00230059: merchandise is short of stock. */
    private static final List<String> CART_NOTICE_CODES = Arrays.asList("0x0023003E", "0x0023005F", "0x00230052",
            "0x00230053", "0x00230055", "0x00230059");

    private static volatile ShopApiClient instance;
    private ShopApiService service;

    private ShopApiClient() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(ShopApiService.class);
        }
    }

    public static ShopApiClient getInstance() {
        if (instance == null) {
            synchronized (ShopApiClient.class) {
                if (instance == null) {
                    instance = new ShopApiClient();
                }
            }
        }
        return instance;
    }

    @Override
    public void resetInstance() {
        instance = null;
    }

    /**
     * Whether the shop takes orders, and the brands it serves.
     */
    public void serviceCheck(ServiceCheckBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.serviceCheck(encrypt(body)), request);
        }
    }

    /**
     * Per date, a brand's stores for a service type and their ordering hours.
     */
    public void getShopStoreSetting(GetShopStoreSettingBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.getShopStoreSetting(encrypt(body)), request);
        }
    }

    /**
     * A store's shop menu and its categories.
     */
    public void getShopMenu(GetShopMenuBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.getShopMenu(encrypt(body)), request);
        }
    }

    /**
     * The merchandise of a store.
     */
    public void getShopMerchandiseInformation(GetShopMerchandiseInformationBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.getShopMerchandiseInformation(encrypt(body)), request);
        }
    }

    /**
     * The ids of the menu's merchandise that match a keyword.
     */
    public void searchMerchandise(SearchMerchandiseBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.searchMerchandise(encrypt(body)), request);
        }
    }

    /**
     * The merchandise recommended with the given merchandise.
     */
    public void searchRelatedMerchandise(SearchRelatedMerchandiseBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.searchRelatedMerchandise(encrypt(body)), request);
        }
    }

    /**
     * The ids of the add-on merchandise offered before checkout.
     */
    public void getShopAdditionalMerchandiseList(GetShopAdditionalMerchandiseListBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.getShopAdditionalMerchandiseList(encrypt(body)), request);
        }
    }

    /**
     * The running promotions of the given brands.
     */
    public void searchPromotionalActivities(SearchPromotionalActivitiesBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.searchPromotionalActivities(encrypt(body)), request);
        }
    }

    /**
     * One promotion.
     */
    public void getPromotionalActivityInformation(PromotionalActivityInformationBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.getPromotionalActivityInformation(encrypt(body)), request);
        }
    }

    /**
     * The ids of the merchandise a promotion applies to.
     */
    public void searchPromotionalActivityApplicableMerchandise(SearchPromotionalActivityApplicableMerchandiseBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.searchPromotionalActivityApplicableMerchandise(encrypt(body)), request);
        }
    }

    /**
     * Starts a cart for the member.
     */
    public void initCart(ShopInitCartBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.initCart(encrypt(body)), request);
        }
    }

    /**
     * The member's cart.
     */
    public void getCart(ShopGetCartBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.getCart(encrypt(body)), request);
        }
    }

    /**
     * Adds a chosen merchandise to the cart.
     */
    public void addToCart(ShopAddToCartBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.addToCart(encrypt(body)), request);
        }
    }

    /**
     * Changes what was chosen in a cart entry.
     */
    public void updateCart(ShopUpdateCartBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.updateCart(encrypt(body)), request);
        }
    }

    /**
     * Deletes a cart entry.
     */
    public void deleteCart(ShopDelCartBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.deleteCart(encrypt(body)), request);
        }
    }

    /**
     * Puts the merchandise of a past order into the cart.
     */
    public void addToCartFromHistoricalOrder(ShopAddToCartFromHistoricalOrderBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.addToCartFromHistoricalOrder(encrypt(body)), request);
        }
    }

    /**
     * The member's coupons the cart's entries can use.
     */
    public void searchCartEntryApplicableCoupon(SearchCartEntryApplicableCouponBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.searchCartEntryApplicableCoupon(encrypt(body)), request);
        }
    }

    /**
     * Uses a coupon on a cart entry, or takes it off.
     */
    public void applyCartEntryCoupon(ApplyCartEntryCouponBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.applyCartEntryCoupon(encrypt(body)), request);
        }
    }

    /**
     * The member's privileges the cart's entries can use.
     */
    public void searchCartApplicablePrivilege(SearchCartApplicablePrivilegeBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.searchCartApplicablePrivilege(encrypt(body)), request);
        }
    }

    /**
     * Uses a privilege on a cart entry, or takes it off.
     */
    public void applyCartEntryPrivilege(ApplyCartEntryPrivilegeBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.applyCartEntryPrivilege(encrypt(body)), request);
        }
    }

    /**
     * As Base_API's toSubscribe, with the cart notice codes passed on as successes.
     */
    private <T> void subscribe(Observable<? extends BaseResponse<T>> observable, ApiRequest request) {
        observable.subscribeOn(Schedulers.io())
                .map(response -> {
                    String rc = response.getRc();
                    if (C01.equals(rc) || CART_NOTICE_CODES.contains(rc)) {
                        return response;
                    }
                    if (TOKEN_IS_EXPIRED.equals(rc) || TOKEN_IS_NOT_EXIST.equals(rc)) {
                        handleResponseCode(rc, response.getRm());
                        throw new IgnoreException();
                    }
                    throw new ApiException(rc, isDebug() ? String.format("%s\n%s", response.getRm(), response.getRmDetail()) : response.getRm());
                })
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request);
    }

    private static ApiModuleSettings settings() {
        return ShopApiInitializer.getSettings();
    }

    @Override
    protected Context getContext() {
        return settings().getContext();
    }

    @Override
    protected String getServerUrl() {
        return settings().getServerUrl();
    }

    @Override
    protected String getNetworkReflectClassName() {
        return settings().getNetworkReflectClassName();
    }

    @Override
    protected boolean isDebug() {
        return settings().isDebug();
    }

    /**
     * Token failures go to the listener given to ShopApiInitializer.
     */
    @Override
    protected void handleResponseCode(String rc, String rm) {
        settings().getSpecialRCListener().onHandleSpecialRC(rc, rm);
    }

    /**
     * One page of the member's orders.
     */
    public void sendRequest(GetShopMyOrderListBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.getMyOrderList(encrypt(body)), request);
        }
    }

    public void getMyOrderDetail(GetShopMyOrderDetailBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.getMyOrderDetail(encrypt(body)), request);
        }
    }

    public void cancelOrder(ShopCancelOrderBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.cancelOrder(encrypt(body)), request);
        }
    }

    /**
     * The member's decision on an order whose items ran out of stock.
     */
    public void shopOrderExceptionDecision(ShopOrderExceptionDecisionBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.shopOrderExceptionDecision(encrypt(body)), request);
        }
    }

    /**
     * Saves the member's rating and comment on an order.
     */
    public void updateOrderExtraColumns(UpdateOrderExtraColumnsBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.updateOrderExtraColumns(encrypt(body)), request);
        }
    }

    public void createOrder(ShopCreateOrderBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.createOrder(encrypt(body)), request);
        }
    }

    public void getPackagingFeeRules(GetPackagingFeeRulesBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.getPackagingFeeRules(encrypt(body)), request);
        }
    }

    public void getPointRedemptionRules(GetShopPointRedemptionRulesBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.getPointRedemptionRules(encrypt(body)), request);
        }
    }

    public void getCalculatingPointRedemption(GetShopCalculatingPointRedemptionBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.getCalculatingPointRedemption(encrypt(body)), request);
        }
    }

    public void preApplyCartAvailableOrderPromotionalActivity(PreApplyCartAvailableOrderPromotionalActivityBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.preApplyCartAvailableOrderPromotionalActivity(encrypt(body)), request);
        }
    }

    public void searchCartApplicableOrderPromotionalActivityCoupon(SearchCartApplicableOrderPromotionalActivityCouponBody body, ApiRequest request) {
        if (service != null) {
            subscribe(service.searchCartApplicableOrderPromotionalActivityCoupon(encrypt(body)), request);
        }
    }
}
