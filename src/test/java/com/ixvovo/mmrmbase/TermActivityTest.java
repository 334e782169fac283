/*
 * Checks that a long term's Agree button turns on only once its text is scrolled to the very end.
 * The test stores walkthrough version 1 so launch lands on the home screen. It then signs a member
 * in with a session from the test backend and walks Home, Settings and Cancel membership to reach
 * the term screen. Finally it scrolls the content view to 100 pixels short of the end, to the end,
 * and back to the top, pumping after each scroll.
 */
package com.ixvovo.mmrmbase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import com.ixvovo.mmrmhome.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import backend.BackendServer;
import start.AppHost;
import ui.Ui;

/**
 * Reading a term that is longer than the screen: Agree is for a reader who scrolled to its end.
 * Here the void-membership terms, opened from Settings.
 */
@RunWith(RobolectricTestRunner.class)
public class TermActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void setUp() {
        // Storing walkthrough version 1 is what makes launch open MainActivity instead of the
        // walkthrough.
        WalkthroughPrefs.setVersion(app, 1);
        host = new AppHost();
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    @Test
    public void agreeWaitsUntilTheTermIsScrolledToItsEnd() {
        // These three calls run before launch: the member's token comes from a session the test
        // backend opens, and the already-read term list is set to empty before the term check is
        // updated.
        MemberHelper.setMemberAccessToken(app, BackendServer.start().members().openSession(1));
        MemberHelper.setMemberAlreadyReadTerm(app, new ArrayList<>());
        MemberHelper.updateMemberTermCheck(app);
        MainActivity home = (MainActivity) host.launch(null);
        ViewFinder.tap(home, "Close");
        // The view tagged "1" is clicked and pumped before Settings is searched for.
        home.getWindow().getDecorView().findViewWithTag("1").performClick();
        host.pump();
        ViewFinder.tap(home, "Settings");
        host.pump();
        Ui.tap(host, "Cancel membership");

        Activity term = host.top();
        assertTrue(term instanceof TermActivity);
        // The whole screen dump is passed as the assertion message, so a failure shows what was
        // actually on screen.
        assertTrue(host.screen(), host.screen().contains("Membership Cancellation Terms\n  Please read and agree to the following terms.\n"
                + "  Membership Cancellation\n  Cancelling your membership removes your points"));
        TextView agree = ViewFinder.find(term, "Agree and cancel membership");
        assertFalse(agree.isEnabled());

        View content = term.findViewById(ViewIds.termWebContentView);
        // Assumes the scrollable range is the minimum height less the shown height; with 3000 and
        // 800 it gives end 2200, and the first scroll goes to 2100.
        int end = content.getMinimumHeight() - content.getHeight();
        content.scrollTo(0, end - 100);
        host.pump();
        assertFalse(agree.isEnabled());

        content.scrollTo(0, end);
        host.pump();
        assertTrue(agree.isEnabled());

        // Scrolling back to the top must switch Agree off again, so it follows the current
        // position rather than latching on.
        content.scrollTo(0, 0);
        host.pump();
        assertFalse(agree.isEnabled());
    }
}
