package com.ixvovo.mmrmshop.helper;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmshop.model.local.ShopCheckoutOrderDiscountData;
import com.ixvovo.mmrmshop.model.local.ShopCheckoutPackagingData;
import com.ixvovo.mmrmshopapi.model.cart.ShopAddToCartBody;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopDelCartBody;
import com.ixvovo.mmrmshopapi.model.cart.ShopDeliverySettingBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopGetCartBody;
import com.ixvovo.mmrmshopapi.model.cart.ShopGetCartResponse;
import com.ixvovo.mmrmshopapi.model.cart.ShopInitCartBody;
import com.ixvovo.mmrmshopapi.model.cart.ShopUpdateCartBody;
import com.ixvovo.mmrmshopapi.model.setting.ShopBrandServiceSettingBean;
import com.ixvovo.mmrmshopapi.model.setting.ShopBrandServicesBean;
import com.ixvovo.mmrmshopapi.model.setting.ShopBrandSettingBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import shopapi.ShopApiClient;

/**
 * The member's shop order in progress: the cart the backend keeps for it, the brands that take
 * orders, the chosen date-time, the delivery distance, the menu, and the add-ons offered before
 * checkout. Its requests keep the cart up to date and report to a loading listener.
 */
public class CartHelper {

    /**
     * Told when a cart request starts, succeeds or fails, and when it is done either way.
     */
    public interface CartLoadingListener {
        void onStart();

        void onSuccess();

        void onFailure(boolean isNetworkError, String rc, String rm);

        void onRequestDone();
    }

    /**
     * As {@link CartLoadingListener}, with the cart answer, whose response code the caller reads.
     */
    public interface GetCartLoadingListener {
        void onStart();

        void onSuccess(ShopGetCartResponse response);

        void onFailure(boolean isNetworkError, String rc, String rm);

        void onRequestDone();
    }

    private static CartHelper instance;

    private ShopCartBean shopCartBean;
    private List<ShopBrandSettingBean> availableBrands = new ArrayList<>();
    private List<Integer> additionalMerchandiseIdList = new ArrayList<>();
    /** The chosen date-time, in the g_datetime pattern. */
    private String selectDateTime = "";
    private int distance;
    private int menuId;
    private boolean timeChange;
    private ShopCheckoutOrderDiscountData orderDiscountData = new ShopCheckoutOrderDiscountData();
    private ShopCheckoutPackagingData packagingData = new ShopCheckoutPackagingData();

    public static synchronized CartHelper getInstance() {
        if (instance == null) {
            instance = new CartHelper();
        }
        return instance;
    }

    /**
     * Forgets the order in progress; the brands that take orders are kept.
     */
    public void resetCart() {
        shopCartBean = null;
        additionalMerchandiseIdList = new ArrayList<>();
        selectDateTime = "";
        distance = 0;
        menuId = 0;
        timeChange = false;
    }

    public boolean isCartExist() {
        return shopCartBean != null;
    }

    public ShopCartBean getShopCartBean() {
        return shopCartBean;
    }

    /**
     * Keeps the cart; when its estimated date-time is not the chosen one (the store moved it), the
     * new one becomes the chosen one and the change is flagged for the cart screen to tell.
     */
    public void setShopCartBean(ShopCartBean shopCartBean) {
        this.shopCartBean = shopCartBean;
        if (shopCartBean != null && !TextUtils.isEmpty(selectDateTime)
                && !TextUtils.equals(selectDateTime, shopCartBean.getEstimated_datetime())) {
            selectDateTime = shopCartBean.getEstimated_datetime();
            timeChange = true;
        }
    }

    public List<ShopBrandSettingBean> getAvailableBrands() {
        return availableBrands;
    }

    public void setAvailableBrands(List<ShopBrandSettingBean> availableBrands) {
        this.availableBrands = availableBrands;
    }

    /**
     * The shop settings of the cart's brand; empty settings when there is no cart or the brand
     * is not among the available ones.
     */
    public ShopBrandSettingBean getShopBrandSettingBean() {
        if (shopCartBean != null) {
            for (ShopBrandSettingBean brand : availableBrands) {
                if (brand.getBrand_id() == shopCartBean.getSetting().getBrand_id()) {
                    return brand;
                }
            }
        }
        return new ShopBrandSettingBean();
    }

    /**
     * The settings of the cart's service (takeaway or delivery) at its brand.
     */
    public ShopBrandServiceSettingBean getShopBrandServiceSetting() {
        ShopBrandServicesBean services = getShopBrandSettingBean().getService();
        return shopCartBean != null && TextUtils.equals(shopCartBean.getSetting().getType(), "delivery") ? services.getDelivery() : services.getTakeaway();
    }

    /**
     * The order discount chosen at checkout.
     */
    public ShopCheckoutOrderDiscountData getOrderDiscountData() {
        return orderDiscountData;
    }

    public void resetOrderDiscountData() {
        orderDiscountData = new ShopCheckoutOrderDiscountData();
    }

    /**
     * The packaging offered and chosen at checkout.
     */
    public ShopCheckoutPackagingData getPackagingData() {
        return packagingData;
    }

    public String getSelectDateTime() {
        return selectDateTime;
    }

    /**
     * How far (metres) the delivering store is from the delivery address.
     */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public boolean isTimeChange() {
        return timeChange;
    }

    public void setTimeChange(boolean timeChange) {
        this.timeChange = timeChange;
    }

    /**
     * The add-on merchandise offered before checkout.
     */
    public List<Integer> getMerchandiseIdList() {
        return additionalMerchandiseIdList;
    }

    public void setAdditionalMerchandiseIdList(List<Integer> additionalMerchandiseIdList) {
        this.additionalMerchandiseIdList = additionalMerchandiseIdList;
    }

    /**
     * Starts a takeaway cart at the store for the date ("yyyy/MM/dd") and time ("HH:mm").
     */
    public void performTakeAwayInitCartRequest(Context context, int brandId, String type, int storeId, String date, String time,
                                               CartLoadingListener listener) {
        ShopInitCartBody.Params params = new ShopInitCartBody.Params(brandId, type, storeId, startDateTime(date, time));
        initCart(context, params, listener);
    }

    /**
     * Starts a delivery cart at the store for the date and time, to the address, which is the
     * distance (metres) away from the store.
     */
    public void performDeliveryInitCartRequest(Context context, int brandId, String type, int storeId, String date, String time,
                                               ShopDeliverySettingBean setting, int distance, CartLoadingListener listener) {
        ShopInitCartBody.Params params = new ShopInitCartBody.Params(brandId, type, storeId, startDateTime(date, time));
        params.setDelivery_setting(setting);
        params.setDistance(distance);
        initCart(context, params, listener);
    }

    private String startDateTime(String date, String time) {
        timeChange = false;
        selectDateTime = String.format("%s %s:00", date, time);
        return selectDateTime;
    }

    private void initCart(Context context, ShopInitCartBody.Params params, CartLoadingListener listener) {
        listener.onStart();
        ShopApiClient.getInstance().initCart(new ShopInitCartBody(params, MemberHelper.getMemberAccessToken(context)),
                new ApiRequest<>(context, new CartCallback(listener)));
    }

    public void performAddToCartRequest(Context context, int quantity, ShopCartMerchandiseBean merchandise, CartLoadingListener listener) {
        listener.onStart();
        ShopAddToCartBody.Params params = new ShopAddToCartBody.Params(shopCartBean.getCart_id(), merchandise, quantity);
        ShopApiClient.getInstance().addToCart(new ShopAddToCartBody(params, MemberHelper.getMemberAccessToken(context)),
                new ApiRequest<>(context, new CartCallback(listener)));
    }

    /**
     * Replaces what was chosen in the entry, and its quantity.
     */
    public void performUpdateCartRequest(Context context, int entryId, int quantity, ShopCartMerchandiseBean merchandise,
                                         CartLoadingListener listener) {
        listener.onStart();
        ShopUpdateCartBody.Params params = new ShopUpdateCartBody.Params(shopCartBean.getCart_id(), entryId, merchandise, quantity);
        ShopApiClient.getInstance().updateCart(new ShopUpdateCartBody(params, MemberHelper.getMemberAccessToken(context)),
                new ApiRequest<>(context, new CartCallback(listener)));
    }

    public void performDelCartRequest(Context context, int entryId, CartLoadingListener listener) {
        listener.onStart();
        ShopDelCartBody.Params params = new ShopDelCartBody.Params(shopCartBean.getCart_id(), entryId);
        ShopApiClient.getInstance().deleteCart(new ShopDelCartBody(params, MemberHelper.getMemberAccessToken(context)),
                new ApiRequest<>(context, new CartCallback(listener)));
    }

    public void performGetCartRequest(Context context, GetCartLoadingListener listener) {
        listener.onStart();
        ShopGetCartBody.Params params = new ShopGetCartBody.Params(shopCartBean.getCart_id());
        ShopApiClient.getInstance().getCart(new ShopGetCartBody(params, MemberHelper.getMemberAccessToken(context)),
                new ApiRequest<>(context, new ApiCallback<ShopGetCartResponse>() {
                    @Override
                    public void onRequestSuccess(ShopGetCartResponse response) {
                        setShopCartBean(response.getData().getShop_cart());
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onRequestFailure(boolean isNetworkError, String rc, String rm) {
                        listener.onFailure(isNetworkError, rc, rm);
                    }

                    @Override
                    public void onRequestDone(String tag) {
                        listener.onRequestDone();
                    }
                }));
    }

    /**
     * Keeps the cart a cart request answers with, then tells the listener.
     */
    private class CartCallback implements ApiCallback<ShopGetCartResponse> {
        private final CartLoadingListener listener;

        CartCallback(CartLoadingListener listener) {
            this.listener = listener;
        }

        @Override
        public void onRequestSuccess(ShopGetCartResponse response) {
            setShopCartBean(response.getData().getShop_cart());
            listener.onSuccess();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String rc, String rm) {
            listener.onFailure(isNetworkError, rc, rm);
        }

        @Override
        public void onRequestDone(String tag) {
            listener.onRequestDone();
        }
    }
}
