/*
 * Checks the message inbox opened by deep links through SchemeHelper. A guest's public link shows
 * only announcements. A logged-in member's private link shows their own messages, each marked New
 * until opened. A read mark made in one visit is checked again after the inbox is reopened from
 * the notification link. tearDown ends the app process and stops the backend after each test.
 */
package com.ixvovo.mmrmmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixvovo.mmrmbase.helper.SchemeHelper;
import com.ixvovo.mmrmcms.Taps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import start.AppHost;
import ui.Ui;

/**
 * The message inbox, reached by its deep links: announcements for everyone, and a logged-in
 * member's own messages with their read marks.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageHomeActivityTest {

    /**
     * Ignores the link loader's start and finish calls.
     */
    private static final SchemeHelper.SchemeLoadListener NO_LOADING = new SchemeHelper.SchemeLoadListener() {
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
        BackendServer.start().stop();
    }

    @Test
    public void aGuestSeesTheAnnouncementsOnly() {
        AppHost host = new AppHost();
        Activity start = host.launch(null);

        SchemeHelper.openScheme(start, "miacucina://public_message", NO_LOADING);

        assertTrue(host.pump() instanceof MessageHomeActivity);
        String screen = host.screen();
        // (?s) lets . match line breaks, so the pattern checks the order of texts across the whole
        // screen dump.
        assertTrue(screen, screen.matches("(?s).*Messages.*Holiday opening hours.*New dessert menu.*"));
        assertFalse(screen, screen.contains("My messages"));
        // "  New\n" is the badge line as the screen dump prints it, and a guest sees none.
        assertFalse(screen, screen.contains("  New\n"));
    }

    @Test
    public void aMemberSeesTheirMessagesNewUntilOpened() {
        AppHost host = new AppHost();
        host.launch(null);
        // signed in with the password on the login screen
        Ui.open(host, "/member/MemberPortalActivity");
        Ui.tap(host, "Log in");
        Ui.type(host, "Enter your mobile number", "0912345678");
        Ui.type(host, "Enter your password", "pass1234");
        Ui.tap(host, "Log in");

        SchemeHelper.openScheme(host.top(), "miacucina://private_message", NO_LOADING);
        Activity inbox = host.pump();
        assertTrue(host.screen(), inbox instanceof MessageHomeActivity);
        String screen = host.screen();
        assertTrue(screen, screen.matches("(?s).*A coupon for you.*New.*Your points are about to expire.*New.*"));
        assertFalse(screen, screen.contains("Welcome, Giulia"));

        Taps.tapText(inbox, "A coupon for you");
        host.pump();
        // Opening one message clears its badge, leaving one of the two.
        assertEquals(1, count(host.screen(), "  New\n"));

        // the read mark stays when the inbox opens again, here from a notification's link
        inbox.finish();
        host.pump();
        // Finishing the inbox and opening it from another link shows that the read mark is kept,
        // not just held on the open screen.
        SchemeHelper.openScheme(host.top(), "miacucina://notification", NO_LOADING);
        host.pump();
        screen = host.screen();
        assertTrue(screen, screen.matches("(?s).*A coupon for you.*Your points are about to expire.*New.*"));
        assertEquals(1, count(screen, "  New\n"));

        Taps.tapText(host.top(), "Announcements");
        host.pump();
        assertTrue(host.screen(), host.screen().contains("Holiday opening hours"));
    }

    private static int count(String text, String part) {
        // split takes the part as a regex, and the limit -1 keeps trailing empty pieces, so a
        // match at the very end still counts. For example, "x  New\ny  New\n" splits into x, y and
        // an empty piece: 3 pieces, 2 matches. Without -1 the trailing empty piece is dropped and
        // only 1 would be counted.
        return text.split(part, -1).length - 1;
    }
}
