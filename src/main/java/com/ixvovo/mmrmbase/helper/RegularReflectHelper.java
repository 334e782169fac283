/*
 * Forwards order-history and bundle-detail requests to a handler class named in a string resource,
 * resolved once when the singleton is first built.
 */
package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.R;

/**
 * Entry point to a regular-order module: loads the BaseRegularReflectHelper named in
 * R.string.g_regular_reflect_handle_class_name and delegates to it; without one nothing happens.
 */
public class RegularReflectHelper {

    /**
     * Volatile so the double-checked getInstance never hands out a half-built helper to another
     * thread.
     */
    private static volatile RegularReflectHelper sInstance;

    private BaseRegularReflectHelper mBaseRegularReflectHelper;

    public static RegularReflectHelper getInstance() {
        if (sInstance == null) {
            synchronized (RegularReflectHelper.class) {
                if (sInstance == null) {
                    sInstance = new RegularReflectHelper();
                }
            }
        }
        return sInstance;
    }

    private RegularReflectHelper() {
        try {
            // Needs a public no-argument constructor; a missing resource, an absent class or a
            // class of another type is swallowed and leaves the field null.
            mBaseRegularReflectHelper = (BaseRegularReflectHelper) Class.forName(
                    BaseMyApplication.getContext().getString(R.string.g_regular_reflect_handle_class_name))
                    .newInstance();
        } catch (Exception ignored) {

        }
    }

    public void openOrderHistoryPage(Context context) {
        if (mBaseRegularReflectHelper != null) {
            mBaseRegularReflectHelper.openOrderHistoryPage(context);
        }
    }

    public void openBundleDetailPage(Context context, String path) {
        if (mBaseRegularReflectHelper != null) {
            // The path is passed through unchanged; nothing here checks it.
            mBaseRegularReflectHelper.openBundleDetailPage(context, path);
        }
    }
}
