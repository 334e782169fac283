package com.ixvovo.mmrmmycouponapi.model.backend;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The tabs of the member's coupon list, as the My Coupon List API names them.
 */
public final class MyCouponType {
    /** Coupons that can be used now or later. */
    public static final String VALID = "valid";
    /** Coupons used, expired or made invalid. */
    public static final String INVALID = "invalid";
    /** Coupons the member gave to another member. */
    public static final String TRANSFERRED = "transferred";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({VALID, INVALID, TRANSFERRED})
    public @interface MyCouponListTypeDef {
    }

    private MyCouponType() {
    }
}
