/*
 * Fixed string resource ids; the private constructor blocks instances, and the activities read the
 * screen name and the term detail route from here.
 */
package com.ixvovo.mmrmservice;

public final class ServiceStringIds {
    private ServiceStringIds() {
    }

    public static final int serviceStringFirst = 2131821741;
    public static final int serviceStringSecond = 2131821742;
    public static final int termDetailPath = 2131821757;
    public static final int screenName = 2131821787;
}
