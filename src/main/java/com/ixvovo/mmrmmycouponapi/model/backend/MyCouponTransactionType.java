package com.ixvovo.mmrmmycouponapi.model.backend;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The kind of a coupon transaction.
 */
public final class MyCouponTransactionType {
    /** A coupon used as it is. */
    public static final String NORMAL = "normal";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({NORMAL})
    public @interface MyCouponTransactionTypeDef {
    }

    private MyCouponTransactionType() {
    }
}
