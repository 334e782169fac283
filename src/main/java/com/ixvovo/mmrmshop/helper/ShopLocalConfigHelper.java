package com.ixvovo.mmrmshop.helper;

import java.util.List;
import java.util.Arrays;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmshop.R;

/**
 * The shop settings of the app, from its shop config class (named by the
 * shop_local_config_class_name string); without one, the defaults: list views, the delivering
 * store shown, and 15 minutes between order times.
 */
public class ShopLocalConfigHelper {

    private static ShopLocalConfigHelper instance;

    private BaseShopLocalConfig config;

    private ShopLocalConfigHelper() {
        String className = BaseMyApplication.getContext().getString(R.string.shop_local_config_class_name);
        if (!TextUtils.isEmpty(className)) {
            try {
                config = (BaseShopLocalConfig) Class.forName(className).newInstance();
            } catch (ReflectiveOperationException e) {
                // the defaults apply
            }
        }
    }

    public static synchronized ShopLocalConfigHelper getInstance() {
        if (instance == null) {
            instance = new ShopLocalConfigHelper();
        }
        return instance;
    }

    public String getShopMenuListDefaultViewModeType() {
        return config == null ? "list" : config.setShopMenuListDefaultViewModeType();
    }

    public String getShopPromotionalMerchandiseListDefaultViewMode() {
        return config == null ? "list" : config.setShopPromotionalMerchandiseListDefaultViewMode();
    }

    public String getShopStoreListDefaultViewModeType() {
        return config == null ? "list" : config.setShopStoreListDefaultViewModeType();
    }

    public boolean getShopSettingDeliveryStoreHidden() {
        return config != null && config.setShopSettingDeliveryStoreHidden();
    }

    public int getShopSettingTimeInterval() {
        return config == null || config.setShopSettingTimeInterval() <= 0 ? 15 : config.setShopSettingTimeInterval();
    }

    /**
     * What a member may give an order: "rating", "comment" (both by default).
     */
    public List<String> getOrderRatingFeatures() {
        return config == null ? Arrays.asList("rating", "comment") : config.setOrderRatingFeatures();
    }

    /**
     * Minutes a new order may wait for its payment (15 unless configured).
     */
    public int getShopOrderExpiredTime() {
        return config == null || config.setShopOrderExpiredTime() == null ? 15 : config.setShopOrderExpiredTime();
    }

    /**
     * Minutes the member has to decide on an out-of-stock order (30 unless configured).
     */
    public int getShopOrderOutOfStockCancelTime() {
        return config == null || config.setShopOrderOutOfStockCancelTime() == null ? 30 : config.setShopOrderOutOfStockCancelTime();
    }

    public boolean getShopOrderCustomerCancelEnabled() {
        return config != null && config.setShopOrderCustomerCancelEnabled();
    }
}
