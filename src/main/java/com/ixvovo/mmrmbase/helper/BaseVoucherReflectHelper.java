package com.ixvovo.mmrmbase.helper;

import android.content.Context;

/**
 * Implemented by a voucher module and loaded by VoucherReflectHelper: the voucher pages.
 */
public abstract class BaseVoucherReflectHelper {

    /**
     * Opens the member's voucher box on its exchange list.
     */
    public abstract void openMyVoucherBoxExchangeListPage(Context context);

    /**
     * Opens the member's voucher box on its distribute list.
     */
    public abstract void openMyVoucherBoxDistributeListPage(Context context);

    /**
     * Opens one voucher's detail.
     */
    public abstract void openVoucherDetailPage(Context context, int voucherId);
}
