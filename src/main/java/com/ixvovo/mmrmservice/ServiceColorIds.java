/*
 * A fixed color resource id that ServiceHomeActivity resolves for the status bar color.
 */
package com.ixvovo.mmrmservice;

public final class ServiceColorIds {
    public static final int statusBarColor = 2131099926;
}
