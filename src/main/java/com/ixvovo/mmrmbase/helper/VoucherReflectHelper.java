/*
 * Forwards voucher page requests to a handler class named in a string resource, looked up once
 * when the singleton is first requested. The requests are the exchange list, the distribute list
 * and one voucher's details. If that lookup failed, every method returns quietly, so no page opens
 * and the caller gets no error.
 */
package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.R;

/**
 * Entry point to a voucher module: loads the BaseVoucherReflectHelper named in
 * R.string.g_voucher_reflect_handle_class_name and delegates to it; without one nothing happens.
 */
public class VoucherReflectHelper {

    /**
     * Volatile so the double-checked getInstance never hands another thread a partly built helper.
     */
    private static volatile VoucherReflectHelper sInstance;

    private BaseVoucherReflectHelper mBaseVoucherReflectHelper;

    public static VoucherReflectHelper getInstance() {
        if (sInstance == null) {
            synchronized (VoucherReflectHelper.class) {
                if (sInstance == null) {
                    sInstance = new VoucherReflectHelper();
                }
            }
        }
        return sInstance;
    }

    private VoucherReflectHelper() {
        try {
            // Needs a public no-argument constructor. A missing resource, an absent class or a
            // wrong type is swallowed and leaves the field null.
            mBaseVoucherReflectHelper = (BaseVoucherReflectHelper) Class.forName(
                    BaseMyApplication.getContext().getString(R.string.g_voucher_reflect_handle_class_name))
                    .newInstance();
        } catch (Exception ignored) {

        }
    }

    public void openMyVoucherBoxExchangeListPage(Context context) {
        if (mBaseVoucherReflectHelper != null) {
            mBaseVoucherReflectHelper.openMyVoucherBoxExchangeListPage(context);
        }
    }

    public void openMyVoucherBoxDistributeListPage(Context context) {
        if (mBaseVoucherReflectHelper != null) {
            mBaseVoucherReflectHelper.openMyVoucherBoxDistributeListPage(context);
        }
    }

    public void openVoucherDetailPage(Context context, int voucherId) {
        if (mBaseVoucherReflectHelper != null) {
            // The id is passed through unchanged; no range check is made here.
            mBaseVoucherReflectHelper.openVoucherDetailPage(context, voucherId);
        }
    }
}
