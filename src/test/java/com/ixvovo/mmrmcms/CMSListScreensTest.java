/*
 * Opens the CMS-linked list screens and the YouTube page through their ARouter routes, each from
 * the launched activity. The list tests assert on the screen dump and then open an entry,
 * expecting a particular book reader on top. The empty EDM case uses brand 3. The YouTube test
 * checks the loaded URL and the JavaScript setting on the page's web view.
 */
package com.ixvovo.mmrmcms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.ViewIds;
import com.ixvovo.mmrmedm.EdmListActivity;
import com.ixvovo.mmrmnews.NewsListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppHost;

/**
 * The route targets the CMS links name: the news list, a brand's e-DM list and the YouTube page.
 */
@RunWith(RobolectricTestRunner.class)
public class CMSListScreensTest {

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    @Test
    public void theNewsListShowsEveryBrandsNewsAndOpensAStory() {
        AppHost host = new AppHost();
        host.launch(null);
        ARouter.getInstance().build("/news/NewsListActivity").navigation(host.top());
        Activity news = host.pump();
        assertTrue(news instanceof NewsListActivity);
        String screen = host.screen();
        // (?s) lets .* cross line breaks, so the match checks the order: heading first, then Xinyi
        // news, then Pizza night.
        assertTrue(screen, screen.matches("(?s).*News.*New store in Xinyi.*Pizza night is back.*"));

        // The story is opened by tapping its text in the list, and a standard-style page list must
        // come up.
        Taps.tapText(news, "Pizza night is back");
        assertTrue(host.pump() instanceof StandardStyleCMSPageListActivity);
        assertTrue(host.screen(), host.screen().contains("Pizza night is back"));
    }

    @Test
    public void theEdmListShowsTheBrandsEdmsAndOpensOneAsAPictureBook() {
        AppHost host = new AppHost();
        host.launch(null);
        // The brand is chosen by the edm_brand_id extra; brand 1 shows its two e-catalogues, while
        // the pizzeria flyer must not be listed.
        ARouter.getInstance().build("/edm/EdmListActivity").withInt("edm_brand_id", 1).navigation(host.top());
        Activity edms = host.pump();
        assertTrue(edms instanceof EdmListActivity);
        String screen = host.screen();
        assertTrue(screen, screen.matches("(?s).*E-catalogues.*Holiday e-catalogue.*October e-catalogue.*"));
        assertFalse(screen, screen.contains("Pizzeria flyer"));

        // Opening an e-catalogue must come up as a picture-style cover.
        Taps.tapText(edms, "October e-catalogue");
        assertTrue(host.pump() instanceof PictureStyleCMSPageCoverActivity);
    }

    @Test
    public void aBrandWithoutEdmsShowsTheEmptyView() {
        AppHost host = new AppHost();
        host.launch(null);
        // Brand 3 has no e-catalogues, so the empty message must show in place of a list.
        ARouter.getInstance().build("/edm/EdmListActivity").withInt("edm_brand_id", 3).navigation(host.top());
        host.pump();
        assertTrue(host.screen(), host.screen().contains("No e-catalogues yet."));
    }

    @Test
    public void theYoutubePagePlaysTheLinkedVideo() {
        AppHost host = new AppHost();
        host.launch(null);
        // The video address goes in as a route extra and must be the URL the web view last loaded,
        // with JavaScript on.
        ARouter.getInstance().build("/cms/CMSDefaultYoutubeWebActivity")
                .withString("cms_default_youtube_web_url", "https://www.youtube.com/embed/abc123")
                .navigation(host.top());
        Activity page = host.pump();
        assertTrue(page instanceof CMSDefaultYoutubeWebActivity);
        WebView webView = page.findViewById(ViewIds.webView);
        assertEquals("https://www.youtube.com/embed/abc123", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }
}
