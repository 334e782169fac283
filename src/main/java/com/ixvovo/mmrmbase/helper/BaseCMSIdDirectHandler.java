package com.ixvovo.mmrmbase.helper;

import android.content.Context;

/**
 * Implemented by the CMS module and loaded by CMSIdDirectHelper: opens a CMS book (or one of its
 * pages) in the page style asked for.
 */
public abstract class BaseCMSIdDirectHandler {

    /**
     * Loads the book and opens it.
     *
     * @param context  Context
     * @param bookId   the CMS book id
     * @param style    the CMS page style, e.g. "standard"
     * @param listener loading start and end
     */
    public abstract void handleCMSBookId(Context context, int bookId, String style, CMSIdLoadListener listener);

    /**
     * Loads the book and opens it at one page.
     *
     * @param context  Context
     * @param bookId   the CMS book id
     * @param pageId   the page to open
     * @param style    the CMS page style
     * @param listener loading start and end
     */
    public abstract void handleBookBookmarkPage(Context context, int bookId, int pageId, String style, CMSIdLoadListener listener);

    /**
     * Loading of a CMS book.
     */
    public interface CMSIdLoadListener {
        void onStartLoad();

        void onFinishLoad();
    }
}
