package com.ixvovo.mmrmstore;

/**
 * Layout of the voucher's store list.
 */
public final class VoucherAvailableStoreActivityLayout {
    public static final int CONTENT_VIEW = LayoutIds.activityStore;

    private VoucherAvailableStoreActivityLayout() {
    }
}
