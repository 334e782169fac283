/*
 * Checks the standard-style book in a Robolectric process. After book 1 is opened with style
 * "standard", the list must show chapters with page numbers that run across the whole book, and a
 * tapped page opens the reader, whose toolbar buttons step forward and back. After each step the
 * host is pumped and the reader is settled by drawing frames, so queued main-looper work and
 * sliding views are done before the screen text is read.
 */
package com.ixvovo.mmrmcms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixvovo.mmrmbase.helper.BaseCMSIdDirectHandler;
import com.ixvovo.mmrmbase.helper.CMSIdDirectHelper;
import com.miacucina.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppHost;

/**
 * The standard-style book (seed book 1: "Starters" with pages 11 and 12, "Mains" with page 13):
 * its chapters and numbered pages, and the page reader turning pages.
 */
@RunWith(RobolectricTestRunner.class)
public class StandardStyleCMSBookTest {

    /**
     * Has empty callbacks, for handleCMSBookId calls whose loading start and end the tests don't
     * need to watch; the simple-style test reuses it.
     */
    static final BaseCMSIdDirectHandler.CMSIdLoadListener NO_LOADING = new BaseCMSIdDirectHandler.CMSIdLoadListener() {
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
    public void listsChaptersAndPagesAndTurnsPagesInTheReader() {
        AppHost host = new AppHost();
        host.launch(null);
        CMSIdDirectHelper.getInstance().handleCMSBookId(host.top(), 1, "standard", NO_LOADING);
        Activity list = host.pump();
        assertTrue(list instanceof StandardStyleCMSPageListActivity);
        String screen = host.screen();
        // The numbering runs across chapters: "Truffle tagliatelle", the first page under Mains,
        // is number 3 after the two pages under Starters. \\s+ allows any spacing between a number
        // and its title.
        assertTrue(screen, screen.matches("(?s).*Starters.*1\\s+Burrata with figs.*2\\s+Pumpkin soup.*Mains.*3\\s+Truffle tagliatelle.*"));

        Taps.tapText(list, "Pumpkin soup");
        Activity reader = host.pump();
        assertTrue(reader instanceof StandardStyleCMSPageActivity);
        Taps.settle(reader);
        screen = host.screen();
        assertTrue(screen, screen.contains("Pumpkin soup") && screen.contains("NT$220"));

        // The test keeps the same reader reference after the click, so the pumped result is
        // ignored and that reader is settled before its views are read.
        reader.findViewById(R.id.cms_toolbar_next_button).performClick();
        host.pump();
        Taps.settle(reader);
        screen = host.screen();
        assertTrue(screen, screen.contains("Truffle tagliatelle") && screen.contains("NT$560"));
        assertFalse(screen, screen.contains("Pumpkin soup"));
        // the last page: no next page, its bottom link in the toolbar
        assertEquals(android.view.View.INVISIBLE, reader.findViewById(R.id.cms_toolbar_next_button).getVisibility());
        assertTrue(screen, screen.contains("Book a table"));

        // Going back from the last page restores the middle page and removes the last page's
        // title, so only one page's text is on screen at a time.
        reader.findViewById(R.id.cms_toolbar_previous_button).performClick();
        host.pump();
        Taps.settle(reader);
        screen = host.screen();
        assertTrue(screen, screen.contains("Pumpkin soup") && !screen.contains("Truffle tagliatelle"));
    }
}
