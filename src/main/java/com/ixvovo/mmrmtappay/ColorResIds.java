/*
 * Holds one hard-coded integer constant named as a colour resource id.
 */
package com.ixvovo.mmrmtappay;

public final class ColorResIds {

    public static final int primaryColorId         = 2131099984;
}
