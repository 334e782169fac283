/*
 * Reads the order discount data held by the CartHelper singleton and lists one row per coupon the
 * checkout found for the cart. A row is marked in use only when the order discount type is
 * "coupon" and the selected coupon has the same my_coupon_id. A tap writes the coupon and the type
 * "coupon" back into that same shared object and closes the page without setting a result, so the
 * calling page must read the choice from CartHelper.
 */
package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.model.local.ShopCheckoutOrderDiscountData;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalCouponBean;

import settings.AppSettings;

/**
 * Choose which of the member's coupons the whole order uses, among those the checkout found for
 * the cart; the one in use is marked. A choice becomes the order discount and closes the page.
 */
@Route(path = "/shop/ShopOrderCouponActivity")
public class ShopOrderCouponActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        // Reuses the entry discount layout for its options container, shop_entry_discount_options.
        return R.layout.activity_shop_entry_discount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitleText(getString(AppSettings.getInstance().getStringId("shopentrycoupon_title")));
        ShopCheckoutOrderDiscountData discountData = CartHelper.getInstance().getOrderDiscountData();
        LinearLayout optionsLayout = findViewById(R.id.shop_entry_discount_options);
        for (PromotionalCouponBean coupon : discountData.getApplicableCouponList()) {
            // If the order discount type is anything but "coupon", no row is marked, even while a
            // selected coupon is still stored.
            boolean inUse = "coupon".equals(discountData.getOrderDiscountType()) && discountData.getSelectedCoupon() != null
                    && discountData.getSelectedCoupon().getMy_coupon_id() == coupon.getMy_coupon_id();
            // Rows are built with the entry discount page's static helpers, so both pages show
            // discounts the same way.
            View row = ShopEntryDiscountActivity.discountRow(mContext, optionsLayout, coupon.getCoupon_title(),
                    ShopEntryDiscountActivity.discountText(mContext, coupon.getDiscount()), inUse);
            row.setOnClickListener(view -> {
                discountData.setSelectedMyCouponData(coupon);
                discountData.setOrderDiscountType("coupon");
                finish();
            });
            optionsLayout.addView(row);
        }
    }
}
