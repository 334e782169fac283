/*
 * Fixed layout resource ids that the two activities return from getContentView.
 */
package com.ixvovo.mmrmservice;

public final class ServiceLayoutIds {
    public static final int serviceHomeLayout = 2131493225;
    public static final int serviceTermListLayout = 2131493226;
}
