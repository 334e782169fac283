package com.ixvovo.mmrmbase;

/**
 * Colors of the base module.
 */
public final class ColorIds {
    public static final int transparent = R.color.transparent;
}
