/*
 * Creates one handler by reflection and forwards CMS book and bookmark-page openings to it, as a
 * lazily built singleton. If the handler class cannot be loaded, built or cast, the handler stays
 * null, and both calls then return without calling the listener.
 */
package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.R;

/**
 * Opens CMS books by id through the BaseCMSIdDirectHandler named in
 * R.string.g_cms_id_direct_handle_class_name; without one nothing is opened.
 */
public class CMSIdDirectHelper {

    private static volatile CMSIdDirectHelper sInstance;

    /**
     * Set only in the constructor, so a failed lookup lasts as long as the singleton.
     */
    private BaseCMSIdDirectHandler mCMSIdDirectHandler;

    public static CMSIdDirectHelper getInstance() {
        if (sInstance == null) {
            synchronized (CMSIdDirectHelper.class) {
                // Second check under the lock stops two racing threads from each building an
                // instance.
                if (sInstance == null) {
                    sInstance = new CMSIdDirectHelper();
                }
            }
        }
        return sInstance;
    }

    private CMSIdDirectHelper() {
        try {
            // Needs a public no-argument constructor; any exception, including a
            // ClassCastException, is swallowed.
            mCMSIdDirectHandler = (BaseCMSIdDirectHandler) Class.forName(
                    BaseMyApplication.getContext().getString(R.string.g_cms_id_direct_handle_class_name))
                    .newInstance();
        } catch (Exception ignored) {

        }
    }

    public void handleCMSBookId(Context context, int bookId, String style, BaseCMSIdDirectHandler.CMSIdLoadListener listener) {
        if (mCMSIdDirectHandler != null) {
            mCMSIdDirectHandler.handleCMSBookId(context, bookId, style, listener);
        }
    }

    public void handleBookBookmarkPage(Context context, int bookId, int pageId, String style, BaseCMSIdDirectHandler.CMSIdLoadListener listener) {
        if (mCMSIdDirectHandler != null) {
            mCMSIdDirectHandler.handleBookBookmarkPage(context, bookId, pageId, style, listener);
        }
    }
}
