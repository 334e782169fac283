package com.ixvovo.mmrmbase.model.backend.coupon;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kinds of coupon as the app draws them: 1 a coupon used at the brand's stores, 2 a fun ticket.
 */
public class CouponTypeEnum {

    public static final int COUPON = 1;
    public static final int FUN_TICKET = 2;

    @IntDef({COUPON, FUN_TICKET})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CouponTypeDef {
    }
}
