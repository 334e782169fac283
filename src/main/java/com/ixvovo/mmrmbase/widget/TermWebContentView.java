/*
 * Shows a term's HTML string inside the app and hands every link navigation the WebView catches to
 * another app through an ACTION_VIEW intent. Each call to setTermContent installs a fresh
 * WebViewClient that reports page start and finish to the optional WebLinkHandler, then loads the
 * HTML. Scroll offsets go to the listener given to setScrollChangeListener, which can be set or
 * replaced at any time.
 */
package com.ixvovo.mmrmbase.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import utils.WebLinkHandler;

/**
 * Web view showing the HTML content of a term. Links tapped in it open outside the app, and its
 * scrolling is reported to a {@link ScrollChangeListener}.
 */
public class TermWebContentView extends WebView {

    public interface ScrollChangeListener {
        void onScrollChange(WebView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    /**
     * Null until setScrollChangeListener is called; onScrollChanged skips the callback while it is
     * null.
     */
    private ScrollChangeListener scrollChangeListener;

    public TermWebContentView(Context context) {
        super(context);
    }

    public TermWebContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TermWebContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    /**
     * Loads the HTML; the handler hears when the page starts and finishes loading.
     */
    public void setTermContent(String html, WebLinkHandler handler) {
        // The new client replaces any earlier one, so only the handler from the latest call is
        // notified.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The handler may be null, in which case page events are simply not reported.
                if (handler != null) {
                    handler.onStart();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (handler != null) {
                    handler.onFinish();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException ignored) {
                    // No installed app handles this link; leave it unopened.
                }
                // Returning true stops the WebView from loading the link itself, whether or not
                // another activity opened it.
                return true;
            }
        });
        // This runs after the client is set, so onPageStarted for this load already reaches the
        // handler.
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Offsets are passed through unchanged: l and t are the new horizontal and vertical scroll
        // positions, and oldl and oldt the previous ones.
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }
}
