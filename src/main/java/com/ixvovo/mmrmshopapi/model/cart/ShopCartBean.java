package com.ixvovo.mmrmshopapi.model.cart;

import android.text.TextUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * A member's cart: its setting (brand, store, service type, delivery address), entries, subtotal
 * and shipping fee (text) and the estimated date-time of the order (g_datetime pattern).
 */
public class ShopCartBean {
    private int cart_id;
    private ShopCartSettingBean setting = new ShopCartSettingBean();
    private List<ShopCartMerchandisePackBean> entries = new ArrayList<>();
    private String subtotal;
    private String shipping_fee;
    private String estimated_datetime;

    public int getCart_id() {
        return cart_id;
    }

    public ShopCartSettingBean getSetting() {
        return setting;
    }

    public List<ShopCartMerchandisePackBean> getEntries() {
        return entries;
    }

    public String getEstimated_datetime() {
        return estimated_datetime == null ? "" : estimated_datetime;
    }

    /**
     * The subtotal as a number.
     */
    public int getIntSubtotal() {
        return TextUtils.isEmpty(subtotal) ? 0 : Integer.parseInt(subtotal);
    }

    /**
     * The delivery's shipping fee as a number (0 for takeaway).
     */
    public int getIntShippingFee() {
        return TextUtils.isEmpty(shipping_fee) ? 0 : Integer.parseInt(shipping_fee);
    }
}
