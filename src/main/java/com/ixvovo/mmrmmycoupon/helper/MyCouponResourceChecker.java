/*
 * Gives BaseResourceChecker the coupon module's settings: the image and string resource arrays to
 * check, the public fields of AppStrings found by reflection, a log tag, and the rule that a
 * string name passes only if it starts with "mycoupon" or "couponcode_".
 */
package com.ixvovo.mmrmmycoupon.helper;

import com.ixvovo.mmrmbase.helper.BaseResourceChecker;

import java.lang.reflect.Field;

import ua.AppArrayIds;
import ua.AppStrings;

public class MyCouponResourceChecker extends BaseResourceChecker {

    @Override
    protected int getImageResourceArrayId() {
        return AppArrayIds.IMAGE_ARRAY;
    }

    @Override
    protected int getStringResourceArrayId() {
        return AppArrayIds.STRING_ARRAY;
    }

    @Override
    protected Field[] getStringResourceFields() {
        return AppStrings.class.getFields();
    }

    @Override
    protected String getTag() {
        return "My Coupon";
    }

    @Override
    protected boolean stringResourceCheckRule(String str) {
        return str.startsWith("mycoupon") || str.startsWith("couponcode_");
    }
}
