package com.ixvovo.mmrmcms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.WebActivity;
import com.miacucina.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppHost;

/**
 * The picture-style book (seed book 2: chapter "Cover" with page 21, "Set menus" with pages 22
 * and 23): turning pages, the chapter drawer, the page index and one page with its links.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureStyleCMSBookTest {

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    @Test
    public void turnsPagesJumpsByChapterAndIndexAndOpensAPageWithItsLinks() {
        AppHost host = new AppHost();
        host.launch(null);
        ARouter.getInstance().build("/cms/PictureStyleCMSPageCoverActivity")
                .withInt("picture_style_cms_page_cover_book_id", 2)
                .navigation(host.top());
        PictureStyleCMSPageCoverActivity cover = (PictureStyleCMSPageCoverActivity) host.pump();
        ViewPager pager = cover.findViewById(R.id.cms_cover_page_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        cover.findViewById(R.id.cms_toolbar_next_button).performClick();
        host.pump();
        assertEquals(1, pager.getCurrentItem());
        // the toolbar offers the shown page's bottom link
        assertTrue(host.screen(), host.screen().contains("Book a table"));

        // the chapter drawer lists each chapter with its pages and jumps to a chapter's first page
        cover.getNavRightButtonList().get(1).performClick();
        Taps.settle(cover);
        assertTrue(host.screen(), host.screen().contains("Pages 2–3"));
        Taps.tapText(cover, "Cover");
        host.pump();
        assertEquals(0, pager.getCurrentItem());

        // the index returns the chosen page
        cover.getNavRightButtonList().get(0).performClick();
        Activity index = host.pump();
        assertTrue(index instanceof PictureStyleCMSPageListActivity);
        Taps.tapText(index, "2");
        assertEquals(cover, host.pump());
        assertEquals(1, pager.getCurrentItem());

        // tapping the shown picture opens its page: meta, content, link blocks and bottom link
        Taps.tapView(shownPage(pager));
        Activity page = host.pump();
        assertTrue(page instanceof PictureStyleCMSPageActivity);
        String screen = host.screen();
        assertTrue(screen, screen.contains("NT$1,280"));
        assertTrue(screen, screen.contains("See also"));
        assertTrue(screen, screen.contains("Holiday e-catalogue"));
        Taps.tapText(page, "Book a table");
        assertTrue(host.pump() instanceof WebActivity);
    }

    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no page shown");
    }
}
