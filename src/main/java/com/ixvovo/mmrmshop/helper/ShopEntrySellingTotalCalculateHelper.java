/*
 * Works out what a cart entry or an order entry sells for, as a number or as price text. Each
 * entry type has its own set of three methods with the same steps. The unit price is the
 * discounted price when it is given and the original price otherwise. That unit price times the
 * quantity, less each applied promotion discount and each applied privilege discount, gives the
 * total. The text forms wrap that total in the g_shop_price resource with thousands grouping.
 */
package com.ixvovo.mmrmshop.helper;

import com.ixvovo.mmrmshopapi.model.order.ShopOrderMerchandisePackBean;
import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandisePackBean;
import com.ixvovo.mmrmshopapi.model.privilege.PrivilegeAppliedBean;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityAppliedBean;

import settings.AppSettings;

/**
 * What a cart entry sells for: its selling unit price (the discounted price when there is one)
 * times its quantity, less what its promotions, coupons and privileges take off.
 */
public class ShopEntrySellingTotalCalculateHelper {

    public static int getSellingUnitPrice(ShopCartMerchandisePackBean entry) {
        // An empty or null discounted price falls back to the original price.
        String price = TextUtils.isEmpty(entry.getDiscounted_price()) ? entry.getOriginal_price() : entry.getDiscounted_price();
        // When neither price is given the unit price counts as 0.
        return TextUtils.isEmpty(price) ? 0 : Integer.parseInt(price);
    }

    public static int getCartEntrySellingTotalNumber(ShopCartMerchandisePackBean entry) {
        // E.g. unit price 100 and amount 3 make 300; a promotion of 20 and a privilege of 10 leave
        // 270. The total is not held at zero, so discounts larger than it give a negative result.
        int total = getSellingUnitPrice(entry) * entry.getAmount();
        for (PromotionalActivityAppliedBean promotion : entry.getPromotional_activity_applied()) {
            total -= promotion.getDiscount();
        }
        for (PrivilegeAppliedBean privilege : entry.getPrivilege_applied()) {
            total -= privilege.getDiscount();
        }
        return total;
    }

    /**
     * The selling total as a price text, e.g. "$270".
     */
    public static String getCartEntrySellingTotal(Context context, ShopCartMerchandisePackBean entry) {
        return context.getString(AppSettings.getInstance().getStringId("g_shop_price"),
                Utility.getThousandFormat(getCartEntrySellingTotalNumber(entry)));
    }

    /**
     * The same rule as the cart version, applied to an entry of a placed order.
     */
    public static int getSellingUnitPrice(ShopOrderMerchandisePackBean entry) {
        String price = TextUtils.isEmpty(entry.getDiscounted_price()) ? entry.getOriginal_price() : entry.getDiscounted_price();
        return TextUtils.isEmpty(price) ? 0 : Integer.parseInt(price);
    }

    /**
     * The same steps as getCartEntrySellingTotalNumber, using the order entry's price, amount and
     * applied discounts.
     */
    public static int getOrderEntrySellingTotalNumber(ShopOrderMerchandisePackBean entry) {
        int total = getSellingUnitPrice(entry) * entry.getAmount();
        for (PromotionalActivityAppliedBean promotion : entry.getPromotional_activity_applied()) {
            total -= promotion.getDiscount();
        }
        for (PrivilegeAppliedBean privilege : entry.getPrivilege_applied()) {
            total -= privilege.getDiscount();
        }
        return total;
    }

    /**
     * What an order entry sold for, as a price text.
     */
    public static String getOrderEntrySellingTotal(Context context, ShopOrderMerchandisePackBean entry) {
        return context.getString(AppSettings.getInstance().getStringId("g_shop_price"),
                Utility.getThousandFormat(getOrderEntrySellingTotalNumber(entry)));
    }
}
