/*
 * Launches through AppHost with the walkthrough seen and today's modal ad marked as shown, after
 * changing the backend's latest-version config or signing member 1 in, then reads the first
 * screen's dialog or walks the terms flow. An update dialog on home comes before the terms, which
 * open as TermsUpdateActivity only when no update is pending; agreeing on a term's screen checks
 * its box and enables done, and done stamps today's term check.
 */
package com.ixvovo.mmrmbase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.CMSModalAdHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import com.ixvovo.mmrmhome.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import backend.BackendServer;
import start.AppHost;

/**
 * The checks BaseMyApplication runs on the first screen after the splash: the app version
 * against the backend's brief config, then, for a logged-in member, the terms to agree to again.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseMyApplicationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // walkthrough seen, modal ad already shown today
        WalkthroughPrefs.setVersion(app, 1);
        CMSModalAdHelper.setModalAdCheckDate(app);
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
        // drop the config and term reads this test made
        BackendServer.start().stop();
    }

    @Test
    public void aNewerRequiredVersionAsksForTheUpdateOnTheFirstScreenAfterTheSplash() {
        AppHost host = new AppHost();
        // 1.16.0 gives a dialog with no Cancel, while 1.15.1 in the next test gives one with
        // Cancel.
        BackendServer.start().setConfig("android_app_latest_version", "1.16.0");

        Activity home = host.launch(null);

        assertTrue(home instanceof MainActivity);
        String screen = host.screen();
        // The screen dump marks dialogs with a "-- dialog" line and indents their lines by two
        // spaces.
        assertTrue(screen, screen.contains("-- dialog\n  Update available\n  A new version of Mia Cucina (1.16.0) is required."));
        assertTrue(screen, screen.contains("Update"));
        // Without Cancel the update cannot be dismissed.
        assertFalse(screen, screen.contains("Cancel"));
    }

    @Test
    public void aNewerPatchIsOfferedAndTheTermsWaitForTheUpdate() {
        // Signed in before the host is built, as in every test that needs a member.
        logIn();
        AppHost host = new AppHost();
        BackendServer.start().setConfig("android_app_latest_version", "1.15.1");

        Activity home = host.launch(null);

        // Logged in, yet home shows the update dialog and TermsUpdateActivity has not opened.
        assertTrue(home instanceof MainActivity);
        String screen = host.screen();
        assertTrue(screen, screen.contains("A new version of Mia Cucina (1.15.1) is available. Update now?"));
        assertTrue(screen, screen.contains("Cancel"));
    }

    @Test
    public void anUpToDateAppAsksNothingOfALoggedOutMember() {
        AppHost host = new AppHost();

        Activity home = host.launch(null);

        assertTrue(home instanceof MainActivity);
        // No dialog at all: the version is current and no member is signed in.
        assertFalse(host.screen(), host.screen().contains("-- dialog"));
    }

    @Test
    public void aLoggedInMemberAgreesToTheTermsAgainAndDoneRecordsTheCheck() {
        logIn();
        AppHost host = new AppHost();

        // With no update pending, the logged-in launch ends on TermsUpdateActivity instead of
        // home.
        TermsUpdateActivity terms = (TermsUpdateActivity) host.launch(null);

        assertTrue(host.screen(), host.screen().contains("Updated Terms\n  Membership Terms"));
        TextView done = ViewFinder.find(terms, "Agree and continue");
        // Done stays disabled until the term is agreed on its own screen.
        assertFalse(done.isEnabled());
        findCheckBox(terms.getWindow().getDecorView()).performClick();
        ViewFinder.tap(terms, "Membership Terms");
        Activity term = host.pump();
        assertTrue(term instanceof TermActivity);
        assertTrue(host.screen(), host.screen().contains("Membership Terms\n  Please read and agree to the following terms."));

        ViewFinder.tap(term, "Agree");
        assertTrue(host.pump() instanceof TermsUpdateActivity);
        // the backend took the reading; the term's version is kept as read
        assertNotNull(MemberHelper.getMemberAlreadyReadTerm(app).get("1"));
        assertTrue(done.isEnabled());

        ViewFinder.tap(terms, "Agree and continue");

        assertTrue(host.pump() instanceof MainActivity);
        // Done stamps today's term check and returns to home.
        assertTrue(Utility.isSameDay(Calendar.getInstance(), MemberHelper.getMemberTermCheckDateCalendar(app)));
    }

    @Test
    public void agreeingOnTheTermsScreenChecksTheTermAndEnablesDone() {
        logIn();
        AppHost host = new AppHost();
        TermsUpdateActivity terms = (TermsUpdateActivity) host.launch(null);
        TextView done = ViewFinder.find(terms, "Agree and continue");

        ViewFinder.tap(terms, "Membership Terms");
        ViewFinder.tap(host.pump(), "Agree");

        assertTrue(host.pump() instanceof TermsUpdateActivity);
        // Agreeing on the term screen alone checks the box, with no click on it.
        assertTrue(findCheckBox(terms.getWindow().getDecorView()).isChecked());
        assertTrue(done.isEnabled());
    }

    /**
     * A session of the backend's member 1, kept where the app keeps its member's token.
     */
    private void logIn() {
        MemberHelper.setMemberAccessToken(app, BackendServer.start().members().openSession(1));
    }

    /**
     * Depth-first search that returns the first CheckBox in child order, or null when the tree
     * holds none.
     */
    private static CheckBox findCheckBox(View view) {
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CheckBox found = findCheckBox(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
