package com.ixvovo.mmrmstore;

/**
 * View ids of the subscription privilege's store list.
 */
public final class StoreIds {
    public static final int store_list_toolbar = ViewIds.toolbar;
    public static final int fragment_container = ViewIds.contentLayout;
    public static final int form_view = ViewIds.formView;

    private StoreIds() {
    }
}
