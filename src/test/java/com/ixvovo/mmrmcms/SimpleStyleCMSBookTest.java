/*
 * Runs the simple-style book flow in a Robolectric process. A fresh AppHost is launched and book 1
 * is opened through the CMS id helper with a load listener that does nothing. The chapter list is
 * checked by matching the screen text in order, and tapping a page title opens the page screen,
 * whose WebView must have received the page's HTML. The process is ended after each test so the
 * next one starts from a new host.
 */
package com.ixvovo.mmrmcms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.ixvovo.mmrmbase.helper.CMSIdDirectHelper;
import com.miacucina.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppHost;

/**
 * The simple-style book: the chapter list titled with the book, and a page's HTML.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleStyleCMSBookTest {

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    @Test
    public void listsTheBookAndShowsAPage() {
        AppHost host = new AppHost();
        host.launch(null);
        // The "simple" style string leads to the simple-style list activity, as the check on the
        // next pumped activity confirms; the empty listener is borrowed from the standard-style
        // test.
        CMSIdDirectHelper.getInstance().handleCMSBookId(host.top(), 1, "simple", StandardStyleCMSBookTest.NO_LOADING);
        Activity list = host.pump();
        assertTrue(list instanceof SimpleStyleCMSPageListActivity);
        String screen = host.screen();
        // (?s) lets .* cross line breaks, so the pattern requires the book title, then each
        // chapter heading followed by its page titles, in that order anywhere on the screen.
        assertTrue(screen, screen.matches("(?s).*Autumn menu.*Starters.*Burrata with figs.*Pumpkin soup.*Mains.*Truffle tagliatelle.*"));

        Taps.tapText(list, "Truffle tagliatelle");
        Activity page = host.pump();
        assertTrue(page instanceof SimpleStyleCMSPageActivity);
        assertTrue(host.screen(), host.screen().contains("Truffle tagliatelle"));
        WebView webView = page.findViewById(R.id.cms_simple_style_web_view);
        // The WebView shadow records the last loadDataWithBaseURL call, so the page's HTML body is
        // checked without rendering it.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("black truffle butter"));
    }
}
