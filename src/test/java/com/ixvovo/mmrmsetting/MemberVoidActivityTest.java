/*
 * Cancels a membership from Settings against the in-process backend. openVoidTerms logs a backend
 * member in with its terms checked, opens Settings from the home side menu, taps Cancel membership
 * and scrolls the terms to their end, which the screen needs before Agree is enabled. One test
 * backs out of the confirmation once, then confirms, and finds the member removed from the backend
 * and logged out. The other uses member 2, whose cancellation the backend refuses; that member is
 * still logged out but stays in the backend. tearDown stops the backend so that the next test
 * starts from the seeded members.
 */
package com.ixvovo.mmrmsetting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.ixvovo.mmrmbase.ViewFinder;
import com.ixvovo.mmrmbase.ViewIds;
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
 * Voiding a membership from Settings: the void terms, the confirmation, and the backend's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberVoidActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void setUp() {
        WalkthroughPrefs.setVersion(app, 1);
        host = new AppHost();
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
        // the next test starts from the seed's members again
        BackendServer.start().stop();
    }

    /**
     * The backend's member logged in, on the void terms opened from Settings.
     */
    private Activity openVoidTerms(int memberId) {
        MemberHelper.setMemberAccessToken(app, BackendServer.start().members().openSession(memberId));
        MemberHelper.setMemberAlreadyReadTerm(app, new ArrayList<>());
        MemberHelper.updateMemberTermCheck(app);
        MainActivity home = (MainActivity) host.launch(null);
        ViewFinder.tap(home, "Close");
        home.getWindow().getDecorView().findViewWithTag("1").performClick();
        host.pump();
        ViewFinder.tap(home, "Settings");
        host.pump();
        Ui.tap(host, "Cancel membership");
        // read to the end: only then is Agree enabled
        View content = host.top().findViewById(ViewIds.termWebContentView);
        // Scrolls to the minimum height minus the view height; for example, a minimum height of
        // 3000 and a height of 800 give a scroll to 2200, where the bottom edge meets the end of
        // the terms.
        content.scrollTo(0, content.getMinimumHeight() - content.getHeight());
        host.pump();
        return host.top();
    }

    @Test
    public void theMemberReadsTheVoidTermsAgreesConfirmsAndTheMembershipIsGone() {
        Activity terms = openVoidTerms(1);

        assertTrue(terms instanceof MemberVoidActivity);
        String screen = host.screen();
        assertTrue(screen, screen.contains("Membership Cancellation Terms\n  Please read and agree to the following terms."));

        Ui.tap(host, "Agree and cancel membership");
        assertTrue(host.screen(), host.screen().contains("-- dialog\n  Cancel your membership?\n"
                + "  Your points, coupons and rewards will be removed and cannot be restored.\n  Keep membership\n  Cancel membership"));
        Ui.tap(host, "Keep membership");
        assertTrue(host.top() instanceof MemberVoidActivity);
        // Backing out leaves the member's account in the backend.
        assertNotNull(BackendServer.start().members().findByAccount("0912345678"));

        Ui.tap(host, "Agree and cancel membership");
        Ui.tap(host, "Cancel membership");

        // Confirming sends the app home, logged out, and the backend no longer finds the account.
        assertTrue(host.top() instanceof MainActivity);
        assertFalse(MemberHelper.isLogin(app));
        assertNull(BackendServer.start().members().findByAccount("0912345678"));
    }

    @Test
    public void aNumberVoidedTooManyTimesIsRefusedAndTheMemberIsLoggedOut() {
        // Member 2's mobile number has been cancelled too many times on the backend, so the
        // request is refused.
        openVoidTerms(2);

        Ui.tap(host, "Agree and cancel membership");
        Ui.tap(host, "Cancel membership");

        assertTrue(host.screen(), host.screen().contains(
                "This mobile number has cancelled its membership too many times. Please contact customer service."));
        // The session is already gone while the refusal dialog is still showing, before OK is
        // tapped.
        assertFalse(MemberHelper.isLogin(app));
        Ui.tap(host, "OK");
        assertTrue(host.top() instanceof MainActivity);
        assertNotNull(BackendServer.start().members().findByAccount("0987654321"));
    }
}
