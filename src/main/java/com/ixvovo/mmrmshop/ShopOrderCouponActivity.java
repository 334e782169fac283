package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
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
        return R.layout.activity_shop_entry_discount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitleText(getString(AppSettings.getInstance().getStringId("shopentrycoupon_title")));
        ShopCheckoutOrderDiscountData discountData = CartHelper.getInstance().getOrderDiscountData();
        LinearLayout optionsLayout = findViewById(R.id.shop_entry_discount_options);
        for (PromotionalCouponBean coupon : discountData.getApplicableCouponList()) {
            View row = LayoutInflater.from(mContext).inflate(R.layout.item_shop_entry_discount, optionsLayout, false);
            ((TextView) row.findViewById(R.id.shop_entry_discount_title)).setText(coupon.getCoupon_title());
            ((TextView) row.findViewById(R.id.shop_entry_discount_amount)).setText(getString(AppSettings.getInstance().getStringId("g_shop_addprice_minus"),
                    getString(AppSettings.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(coupon.getDiscount()))));
            TextView state = row.findViewById(R.id.shop_entry_discount_state);
            state.setText(AppSettings.getInstance().getStringId("shopentrydiscount_inuse"));
            state.setVisibility("coupon".equals(discountData.getOrderDiscountType()) && discountData.getSelectedCoupon() != null
                    && discountData.getSelectedCoupon().getMy_coupon_id() == coupon.getMy_coupon_id() ? View.VISIBLE : View.GONE);
            row.setOnClickListener(view -> {
                discountData.setSelectedMyCouponData(coupon);
                discountData.setOrderDiscountType("coupon");
                finish();
            });
            optionsLayout.addView(row);
        }
    }
}
