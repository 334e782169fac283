package com.ixvovo.mmrmcms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.ixvovo.mmrmbase.helper.BaseCMSIdDirectHandler;
import com.ixvovo.mmrmbase.helper.CMSIdDirectHelper;
import com.ixvovo.mmrmbase.helper.SchemeHelper;
import com.miacucina.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import start.AppHost;

/**
 * How books are opened: by id at a bookmarked page (brand page, store detail), from a CMS link
 * row in a page, and from deep links, each in its page style.
 */
@RunWith(RobolectricTestRunner.class)
public class CMSBookOpeningTest {

    private static final SchemeHelper.SchemeLoadListener NO_SCHEME_LOADING = new SchemeHelper.SchemeLoadListener() {
        @Override
        public void onStartLoad() {
        }

        @Override
        public void onFinishLoad() {
        }
    };

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    @Test
    public void opensBooksFromABookmarkALinkRowAndDeepLinks() {
        AppHost host = new AppHost();
        host.launch(null);

        CMSIdDirectHelper.getInstance().handleBookBookmarkPage(host.top(), 1, 13, "standard", StandardStyleCMSBookTest.NO_LOADING);
        Activity reader = host.pump();
        assertTrue(reader instanceof StandardStyleCMSPageActivity);
        Taps.settle(reader);
        assertTrue(host.screen(), host.screen().contains("Truffle tagliatelle"));

        // the page's CMS link row opens the linked book (book 3) in the standard style
        Taps.tapText(reader, "Pizza night");
        Activity linked = host.pump();
        assertTrue(linked instanceof StandardStyleCMSPageListActivity);
        assertTrue(host.screen(), host.screen().contains("Pizza night is back"));

        // an e-DM deep link at a page opens the picture book there
        SchemeHelper.openScheme(linked, "miacucina://edm?id=2&bookmark_page_id=23", NO_SCHEME_LOADING);
        Activity cover = host.pump();
        assertTrue(cover instanceof PictureStyleCMSPageCoverActivity);
        assertEquals(2, ((ViewPager) cover.findViewById(R.id.cms_cover_page_view_pager)).getCurrentItem());

        // a news deep link opens the book in the news style
        SchemeHelper.openScheme(cover, "miacucina://news?id=1", NO_SCHEME_LOADING);
        assertTrue(host.pump() instanceof StandardStyleCMSPageListActivity);
        assertTrue(host.screen(), host.screen().contains("Burrata with figs"));
    }

    @Test
    public void aBookTheBackendDoesNotHaveIsReportedAndNothingOpens() {
        AppHost host = new AppHost();
        Activity start = host.launch(null);
        List<String> loading = new ArrayList<>();

        CMSIdDirectHelper.getInstance().handleCMSBookId(start, 99, "standard", new BaseCMSIdDirectHandler.CMSIdLoadListener() {
            @Override
            public void onStartLoad() {
                loading.add("start");
            }

            @Override
            public void onFinishLoad() {
                loading.add("finish");
            }
        });

        assertSame(start, host.pump());
        assertTrue(host.screen(), host.screen().contains("This content is no longer available."));
        assertEquals(List.of("start", "finish"), loading);
    }
}
