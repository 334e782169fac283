/*
 * Holds one hard-coded integer constant named as a string resource id.
 */
package com.ixvovo.mmrmtappay;

public final class StringResIds {

    public static final int appTitleStringId   = 2131886381;

}
