/*
 * Turns one cart or order entry into the texts of a price breakdown. Each constructor gets the
 * selling unit price and selling total from ShopEntrySellingTotalCalculateHelper and compares that
 * total with the original unit price times the quantity. Every amount goes through price(), and
 * each deduction also goes through minus(). Only the cart constructor adds a row for the
 * merchandise's own sale price, and only the order constructor reads the original price from a
 * string. All fields are set in the constructors and have no setters.
 */
package com.ixvovo.mmrmshop.model.local;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshop.helper.ShopEntrySellingTotalCalculateHelper;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandisePackBean;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderMerchandisePackBean;
import com.ixvovo.mmrmshopapi.model.privilege.PrivilegeAppliedBean;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityAppliedBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopMerchandiseBean;

import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;

/**
 * The price breakdown of one cart entry, as texts: its selling unit price and quantity, the total
 * it sells for, the total before discounts (only when something was taken off) and one row per
 * discount: the merchandise's own sale price, then each promotion, coupon and privilege.
 */
public class MerchandisePriceInfoData {
    private final String title;
    private final String unitPriceAndAmount;
    private final String totalDiscountPrice;
    private final String totalPrice;
    private final List<MerchandisePriceDiscountData> discountDataList = new ArrayList<>();

    public MerchandisePriceInfoData(Context context, ShopMerchandiseBean merchandise, ShopCartMerchandisePackBean entry) {
        title = merchandise.getTitle();
        int sellingUnitPrice = ShopEntrySellingTotalCalculateHelper.getSellingUnitPrice(entry);
        int sellingTotal = ShopEntrySellingTotalCalculateHelper.getCartEntrySellingTotalNumber(entry);
        // For example, an original price of 120 and an amount of 3 give 360.
        int originalTotal = entry.getOriginalPriceNumeric() * entry.getAmount();
        unitPriceAndAmount = context.getString(AppSettings.getInstance().getStringId("shopentrypriceinfo_unitpriceandamount"),
                price(context, sellingUnitPrice), entry.getAmount());
        totalDiscountPrice = price(context, sellingTotal);
        // If the selling total is 300 and the original total is 360, the old 360 is shown. If the
        // two are equal, the text is "" so no struck-out total appears.
        totalPrice = sellingTotal == originalTotal ? "" : price(context, originalTotal);
        // The sale-price row needs both a discounted price on the entry and a unit price that
        // differs from the original. Its deduction is the per-unit gap times the amount, for
        // example (120 − 100) × 3 = 60.
        if (!TextUtils.isEmpty(entry.getDiscounted_price()) && sellingUnitPrice != entry.getOriginalPriceNumeric()) {
            discountDataList.add(new MerchandisePriceDiscountData(merchandise.getPromotional_activity_applied().getTitle(), 1,
                    price(context, entry.getOriginalPriceNumeric()), unitPriceAndAmount,
                    minus(context, (entry.getOriginalPriceNumeric() - sellingUnitPrice) * entry.getAmount())));
        }
        for (PromotionalActivityAppliedBean promotion : entry.getPromotional_activity_applied()) {
            // A type of "coupon" gives kind 2, and any other type gives kind 1. These rows show
            // only the discount and leave the price columns "".
            discountDataList.add(new MerchandisePriceDiscountData(promotion.getTitle(), TextUtils.equals(promotion.getType(), "coupon") ? 2 : 1,
                    "", "", minus(context, promotion.getDiscount())));
        }
        for (PrivilegeAppliedBean privilege : entry.getPrivilege_applied()) {
            // Privileges always get kind 3.
            discountDataList.add(new MerchandisePriceDiscountData(privilege.getTitle(), 3, "", "", minus(context, privilege.getDiscount())));
        }
    }

    /**
     * The price breakdown of one order entry.
     */
    public MerchandisePriceInfoData(Context context, ShopOrderMerchandisePackBean entry) {
        title = entry.getMerchandise().getTitle();
        int sellingUnitPrice = ShopEntrySellingTotalCalculateHelper.getSellingUnitPrice(entry);
        int sellingTotal = ShopEntrySellingTotalCalculateHelper.getOrderEntrySellingTotalNumber(entry);
        // An empty original price counts as 0, which makes the original total 0. A non-numeric
        // value makes Integer.parseInt throw NumberFormatException.
        int originalUnitPrice = TextUtils.isEmpty(entry.getOriginal_price()) ? 0 : Integer.parseInt(entry.getOriginal_price());
        int originalTotal = originalUnitPrice * entry.getAmount();
        unitPriceAndAmount = context.getString(AppSettings.getInstance().getStringId("shopentrypriceinfo_unitpriceandamount"),
                price(context, sellingUnitPrice), entry.getAmount());
        totalDiscountPrice = price(context, sellingTotal);
        totalPrice = sellingTotal == originalTotal ? "" : price(context, originalTotal);
        for (PromotionalActivityAppliedBean promotion : entry.getPromotional_activity_applied()) {
            discountDataList.add(new MerchandisePriceDiscountData(promotion.getTitle(), TextUtils.equals(promotion.getType(), "coupon") ? 2 : 1,
                    "", "", minus(context, promotion.getDiscount())));
        }
        for (PrivilegeAppliedBean privilege : entry.getPrivilege_applied()) {
            discountDataList.add(new MerchandisePriceDiscountData(privilege.getTitle(), 3, "", "", minus(context, privilege.getDiscount())));
        }
    }

    private static String price(Context context, int price) {
        // The amount is grouped into thousands by Utility.getThousandFormat and then placed into
        // the g_shop_price string.
        return context.getString(AppSettings.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(price));
    }

    private static String minus(Context context, int price) {
        // The text is built by price() and then wrapped in g_shop_addprice_minus, so a deduction
        // uses both formats.
        return context.getString(AppSettings.getInstance().getStringId("g_shop_addprice_minus"), price(context, price));
    }

    public String getTitle() {
        return title;
    }

    public String getUnitPriceAndAmount() {
        return unitPriceAndAmount;
    }

    public String getTotalDiscountPrice() {
        return totalDiscountPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public List<MerchandisePriceDiscountData> getDiscountDataList() {
        return discountDataList;
    }
}
