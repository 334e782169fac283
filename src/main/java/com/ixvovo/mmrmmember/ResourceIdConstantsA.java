/*
 * Holds one fixed integer resource id as a public constant.
 */
package com.ixvovo.mmrmmember;

public final class ResourceIdConstantsA {

    public static final int resourceId =
            2131886381;
}
