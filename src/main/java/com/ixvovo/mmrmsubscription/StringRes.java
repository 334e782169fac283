package com.ixvovo.mmrmsubscription;

/**
 * Routes and screen names of the privilege detail.
 */
public final class StringRes {
    public static final int gaScreenSubscriptionPrivilegeDetail = R.string.ga_subscription_privilege_detail;
    public static final int routePrivilegeAvailableStore = R.string.route_privilege_available_store;
}
