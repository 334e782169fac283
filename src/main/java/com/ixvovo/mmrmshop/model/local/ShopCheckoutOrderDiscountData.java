package com.ixvovo.mmrmshop.model.local;

import android.text.TextUtils;

import com.ixvovo.mmrmshopapi.model.promotion.PreApplyCartAvailableOrderPromotionalActivityResponse;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalCouponBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The discount a whole order takes at checkout: "scheduled" (the brand's running promotion),
 * "coupon" (one of the member's order coupons) or none (null), with what each offers.
 */
public class ShopCheckoutOrderDiscountData {
    private String orderDiscountType;
    private PreApplyCartAvailableOrderPromotionalActivityResponse.Results scheduledPromotionalActivityData;
    private List<PromotionalCouponBean> applicableCouponList = new ArrayList<>();
    private PromotionalCouponBean selectedCoupon;

    public String getOrderDiscountType() {
        return orderDiscountType;
    }

    public void setOrderDiscountType(String orderDiscountType) {
        this.orderDiscountType = orderDiscountType;
    }

    public PreApplyCartAvailableOrderPromotionalActivityResponse.Results getScheduledPromotionalActivityData() {
        return scheduledPromotionalActivityData;
    }

    public void setScheduledPromotionalActivityData(PreApplyCartAvailableOrderPromotionalActivityResponse.Results data) {
        this.scheduledPromotionalActivityData = data;
    }

    public boolean isScheduledPromotionalActivityExist() {
        return scheduledPromotionalActivityData != null && scheduledPromotionalActivityData.getPromotional_activity() != null;
    }

    public List<PromotionalCouponBean> getApplicableCouponList() {
        return applicableCouponList;
    }

    public void setApplicableCouponList(List<PromotionalCouponBean> applicableCouponList) {
        this.applicableCouponList = applicableCouponList;
    }

    public boolean isCouponPromotionExist() {
        return !applicableCouponList.isEmpty();
    }

    public PromotionalCouponBean getSelectedCoupon() {
        return selectedCoupon;
    }

    public void setSelectedMyCouponData(PromotionalCouponBean selectedCoupon) {
        this.selectedCoupon = selectedCoupon;
    }

    /**
     * The shipping fee once the scheduled promotion applies, or null when it changes none.
     */
    public Integer getShippingFeeAfterOrderPromotionPreApply() {
        return isScheduledPromotionApplied() ? scheduledPromotionalActivityData.getShipping_fee() : null;
    }

    /**
     * What the chosen discount takes off: the promotion's discount when the cart qualifies, the
     * coupon's, or 0.
     */
    public int getDiscountAmount() {
        if (isScheduledPromotionApplied()) {
            return scheduledPromotionalActivityData.getDiscount();
        }
        if (TextUtils.equals(orderDiscountType, "coupon") && selectedCoupon != null) {
            return selectedCoupon.getDiscount();
        }
        return 0;
    }

    /**
     * The scheduled promotion is the chosen discount and the cart qualifies for it.
     */
    private boolean isScheduledPromotionApplied() {
        return TextUtils.equals(orderDiscountType, "scheduled") && isScheduledPromotionalActivityExist()
                && scheduledPromotionalActivityData.isEligible();
    }
}
