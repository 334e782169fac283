/*
 * Routes a CMS book id, or a bookmarked page of that book, through ARouter to the screen for the
 * book's display style. Screens that need only ids are opened at once, with no request. Screens
 * that need the book data go through openWithBook, which wraps the CMSAPI book request in the
 * listener's onStartLoad and onFinishLoad and navigates only on success. There, the book is passed
 * to the screen as Gson JSON. Style matching is exact, so a null or unknown style takes the
 * standard branch.
 */
package com.ixvovo.mmrmcms.helper;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseCMSIdDirectHandler;
import com.ixvovo.mmrmcms.model.backend.CMSBookBody;
import com.ixvovo.mmrmcms.model.backend.CMSBookResponse;
import com.ixvovo.mmrmcms.network.CMSAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.miacucina.app.R;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens CMS books by id (loaded by CMSIdDirectHelper through g_cms_id_direct_handle_class_name).
 * "picture" opens the page cover, which loads the book itself; "simple" and "standard" (any other
 * style) load the book first and open its chapter list, or at a bookmarked page the page screen.
 */
public class CMSIdDirectHandler extends BaseCMSIdDirectHandler {

    /**
     * Compared as constant.equals(style), so a null style does not throw and falls through to the
     * standard route.
     */
    private static final String STYLE_PICTURE = "picture";
    private static final String STYLE_SIMPLE = "simple";

    @Override
    public void handleCMSBookId(Context context, int bookId, String style, CMSIdLoadListener listener) {
        // The cover screen gets only the book id; nothing is loaded here and the listener is never
        // called.
        if (STYLE_PICTURE.equals(style)) {
            ARouter.getInstance().build(context.getString(R.string.route_cms_picture_style_page_cover))
                    .withInt("picture_style_cms_page_cover_book_id", bookId)
                    .navigation(context);
        } else if (STYLE_SIMPLE.equals(style)) {
            openWithBook(context, bookId, listener,
                    ARouter.getInstance().build(context.getString(R.string.route_cms_simple_style_page_list)),
                    "simple_style_cms_page_list_book");
        } else {
            openWithBook(context, bookId, listener,
                    ARouter.getInstance().build(context.getString(R.string.route_cms_standard_style_page_list)),
                    "standard_style_cms_page_list_book");
        }
    }

    @Override
    public void handleBookBookmarkPage(Context context, int bookId, int pageId, String style, CMSIdLoadListener listener) {
        // Same cover route as a plain book id, with the bookmarked page id added.
        if (STYLE_PICTURE.equals(style)) {
            ARouter.getInstance().build(context.getString(R.string.route_cms_picture_style_page_cover))
                    .withInt("picture_style_cms_page_cover_book_id", bookId)
                    .withInt("picture_style_cms_page_cover_page_id", pageId)
                    .navigation(context);
        } else if (STYLE_SIMPLE.equals(style)) {
            // The simple page screen needs only the page id, so no book request is made and the
            // listener is not called.
            ARouter.getInstance().build(context.getString(R.string.route_cms_simple_style_page))
                    .withInt("simple_style_cms_page_page_id", pageId)
                    .navigation(context);
        } else {
            // The standard page screen needs the book as well, so the page id goes on the postcard
            // now and the book is added under its key once loaded.
            openWithBook(context, bookId, listener,
                    ARouter.getInstance().build(context.getString(R.string.route_cms_standard_style_page))
                            .withInt("standard_style_cms_page_page_id", pageId),
                    "standard_style_cms_page_book");
        }
    }

    /**
     * Loads the book and opens the screen with the book as JSON under bookKey; a failure is shown
     * in a dialog.
     */
    private void openWithBook(Context context, int bookId, CMSIdLoadListener listener, Postcard postcard, String bookKey) {
        CMSBookBody.Params params = new CMSBookBody.Params();
        params.setBook_id(bookId);
        // Signals loading before the request is handed to CMSAPI; the matching onFinishLoad comes
        // in onRequestDone.
        listener.onStartLoad();
        CMSAPI.getInstance().cmsBook(new CMSBookBody(params), new ApiRequest<>(context, new ApiCallback<CMSBookResponse>() {
            @Override
            public void onRequestSuccess(CMSBookResponse response) {
                // getData replaces missing results with an empty BookBean, so navigation still
                // happens, carrying a book with an empty title and no chapters.
                postcard.withString(bookKey, new Gson().toJson(response.getData())).navigation(context);
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String code, String message) {
                // On failure there is no navigation; the user sees the error dialog instead.
                Utility.showRequestFailureDialog(context, isNetworkError, message);
            }

            @Override
            public void onRequestDone(String tag) {
                // Ends the loading state that onStartLoad began, for success and failure alike.
                listener.onFinishLoad();
            }
        }));
    }
}
