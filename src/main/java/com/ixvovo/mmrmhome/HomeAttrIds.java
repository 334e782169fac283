/*
 * Holds a single compile-time integer id, named for the home animation.
 */
package com.ixvovo.mmrmhome;

public final class HomeAttrIds {

    public static final int homeAnimationId = 2130772005;
}
