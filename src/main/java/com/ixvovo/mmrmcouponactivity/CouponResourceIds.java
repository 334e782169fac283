/*
 * Holds two integer resource id constants, assigned once in a static initializer.
 */
package com.ixvovo.mmrmcouponactivity;

public final class CouponResourceIds {
    public static final int firstResourceId;
    public static final int secondResourceId;

    static
    {
        firstResourceId = 2130903047;
        secondResourceId = 2130903048;
    }
}
