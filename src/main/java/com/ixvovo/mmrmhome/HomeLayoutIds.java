/*
 * Holds three compile-time layout ids for the first, second and third home layouts.
 */
package com.ixvovo.mmrmhome;

public final class HomeLayoutIds {

    public static final int homeFirstLayoutId = 2131493038;
    public static final int homeSecondLayoutId = 2131493039;
    public static final int homeThirdLayoutId = 2131493040;
}
