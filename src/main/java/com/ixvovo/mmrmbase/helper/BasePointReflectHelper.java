package com.ixvovo.mmrmbase.helper;

import android.content.Context;

/**
 * Implemented by the point module and loaded by PointReflectHelper: decides how "my point" is
 * opened, using the listener to reach the point pages.
 */
public abstract class BasePointReflectHelper {

    /**
     * Opens the member's point page.
     *
     * @param context                 Context
     * @param openMyPointPageListener opens the point list or one point's detail
     */
    public abstract void openMyPointPage(Context context, OnOpenMyPointPageListener openMyPointPageListener);

    /**
     * Opens the point pages.
     */
    public interface OnOpenMyPointPageListener {

        void openMyPoint(Context context);

        void openMyPointDetail(Context context, int pointLogId);
    }
}
