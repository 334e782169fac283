package com.ixvovo.mmrmbase.helper;

import android.content.Context;

/**
 * Implemented by a regular-order (recurring order) module and loaded by RegularReflectHelper.
 */
public abstract class BaseRegularReflectHelper {

    /**
     * Opens the member's regular order history.
     */
    public abstract void openOrderHistoryPage(Context context);

    /**
     * Opens a bundle's detail.
     *
     * @param path the bundle's path, as given in the app link
     */
    public abstract void openBundleDetailPage(Context context, String path);
}
