/*
 * Aliases the privilege detail's activity layout and its item layouts under screen-specific names.
 */
package com.ixvovo.mmrmsubscription;

/**
 * Layouts of the privilege detail.
 */
public final class LayoutRes {
    public static final int activitySubscriptionPrivilegeDetail = R.layout.activity_subscription_privilege_detail;
    public static final int itemPrivilegeTitle = R.layout.item_privilege_title;
    public static final int itemPrivilegeStore = R.layout.item_privilege_store;
    /**
     * Named itemPrivilegeContent but points at the web item layout.
     */
    public static final int itemPrivilegeContent = R.layout.item_privilege_web;
}
