package com.ixvovo.mmrmmenu;

/**
 * String resources of the menu pages.
 */
public final class MenuStrings {
    public static final int menuDetailRoute = R.string.RD_MRM_Menu_Detail_Activity;
}
