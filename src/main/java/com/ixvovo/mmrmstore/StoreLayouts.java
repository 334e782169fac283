package com.ixvovo.mmrmstore;

/**
 * Layout of the subscription privilege's store list.
 */
public final class StoreLayouts {
    public static final int activity_subscription_privilege_available_store = LayoutIds.activityStore;

    private StoreLayouts() {
    }
}
