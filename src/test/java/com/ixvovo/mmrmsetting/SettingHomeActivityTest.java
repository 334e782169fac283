/*
 * Opens Settings from the home side menu and checks which rows appear for a logged-out and a
 * logged-in member. It also covers logging in from Settings and coming back to the same Settings
 * activity, the logout confirmation, a link row that loads a backend page, the payment-settings
 * route with and without a payment password, and a config flag that hides the void button.
 * launchHome and openSettings(home) are split so that a test can change the config after home is
 * up but before Settings is built.
 */
package com.ixvovo.mmrmsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.ixvovo.mmrmbase.ViewFinder;
import com.ixvovo.mmrmbase.WebActivity;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import com.ixvovo.mmrmhome.MainActivity;
import com.ixvovo.mmrmmember.MemberPortalActivity;
import com.ixvovo.mmrmsetting.helper.SettingResourceChecker;
import com.ixvovo.mmrmtappay.TapPaySettingPasswordActivity;
import com.ixvovo.mmrmtappay.TapPayUpdatePasswordActivity;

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
 * Settings as a member meets it from the home screen's side menu: the configured menu, login and
 * logout, the payment settings entry and the void-membership button.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingHomeActivityTest {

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
    }

    /**
     * Home, then the side menu's Settings.
     */
    private Activity openSettings() {
        return openSettings(launchHome());
    }

    private MainActivity launchHome() {
        MainActivity home = (MainActivity) host.launch(null);
        // Close is tapped on the freshly launched home before the side menu is opened.
        ViewFinder.tap(home, "Close");
        return home;
    }

    private Activity openSettings(MainActivity home) {
        // The side menu opener is found by its view tag; the pump shows the menu before Settings
        // is tapped, and the final pump returns the Settings screen.
        home.getWindow().getDecorView().findViewWithTag("1").performClick();
        host.pump();
        ViewFinder.tap(home, "Settings");
        return host.pump();
    }

    /**
     * A member logged in (a session of the backend's member 1) whose terms were checked today.
     */
    private void logIn() {
        MemberHelper.setMemberAccessToken(app, BackendServer.start().members().openSession(1));
        MemberHelper.setMemberAlreadyReadTerm(app, new ArrayList<>());
        MemberHelper.updateMemberTermCheck(app);
    }

    @Test
    public void aLoggedOutMemberSeesTheOpenButtonsAndLogsInFromSettings() {
        Activity settings = openSettings();

        assertTrue(settings instanceof SettingHomeActivity);
        String screen = host.screen();
        // Logged out, the menu leaves out Payment settings and Cancel membership and ends with Log
        // in.
        assertTrue(screen, screen.contains("Settings\n  Privacy policy\n  Our website\n  Log in"));
        assertFalse(screen, screen.contains("Payment settings"));
        assertFalse(screen, screen.contains("Cancel membership"));

        Ui.tap(host, "Log in");
        assertTrue(host.top() instanceof MemberPortalActivity);
        // The first Log in opened the member portal; this one opens its form, and the third one
        // below submits it.
        Ui.tap(host, "Log in");
        Ui.type(host, "Enter your mobile number", "0912345678");
        Ui.type(host, "Enter your password", "pass1234");
        Ui.tap(host, "Log in");

        // After login the portal closes and the very same Settings instance is back on top, now
        // showing the member rows.
        assertSame(settings, host.top());
        screen = host.screen();
        assertTrue(screen, screen.contains("Settings\n  Payment settings\n  Privacy policy\n  Our website\n  Log out\n  Cancel membership"));
    }

    @Test
    public void logoutAsksFirstThenEndsTheSessionAndGoesHome() {
        logIn();
        openSettings();

        Ui.tap(host, "Log out");
        assertTrue(host.screen(), host.screen().contains("-- dialog\n  Log out of your account?"));
        // Cancelling the dialog keeps the session and stays on Settings.
        Ui.tap(host, "Cancel");
        assertTrue(host.top() instanceof SettingHomeActivity);
        assertTrue(MemberHelper.isLogin(app));

        Ui.tap(host, "Log out");
        // The second Log out is the dialog's confirm button, which ends the session and goes home.
        Ui.tap(host, "Log out");

        assertTrue(host.top() instanceof MainActivity);
        assertFalse(MemberHelper.isLogin(app));
        assertTrue(host.screen(), host.screen().contains("Log in to see your points and coupons"));
    }

    @Test
    public void aLinkButtonOpensItsPageFromTheBackend() {
        openSettings();

        Ui.tap(host, "Privacy policy");

        Activity web = host.top();
        assertTrue(web instanceof WebActivity);
        // The row's URL is the backend's privacy.html page, matched against the URL that
        // WebActivity saved.
        assertEquals(BackendServer.start().getPageUrl("privacy.html"), WebActivity.loadSavedUrl(web));
        assertTrue(host.screen(), host.screen().contains("Privacy policy"));
    }

    @Test
    public void paymentSettingsAskForAPaymentPasswordFirstWhenTheMemberHasNone() {
        // Member 2 has no payment password, so Payment settings leads to setting one first.
        MemberHelper.setMemberAccessToken(app, BackendServer.start().members().openSession(2));
        MemberHelper.setMemberAlreadyReadTerm(app, new ArrayList<>());
        MemberHelper.updateMemberTermCheck(app);
        openSettings();
        Ui.tap(host, "Payment settings");
        host.pump();
        assertTrue(host.screen(), host.top() instanceof TapPaySettingPasswordActivity);

        // Finishing the password screen returns to Settings; logIn then swaps the stored session
        // to member 1, who has a password, without reopening Settings.
        host.top().finish();
        host.pump();
        logIn();
        Ui.tap(host, "Payment settings");
        host.pump();
        // with a password: the wallet settings, which without a screen lock go straight to changing it
        assertTrue(host.screen(), host.top() instanceof TapPayUpdatePasswordActivity);
    }

    @Test
    public void theVoidButtonIsLeftOutWhenTheConfigSaysSoAndEveryTextLookedUpExists() {
        logIn();
        MainActivity home = launchHome();
        // The flag is set after home is up but before Settings opens, so Settings reads it while
        // building its rows.
        Ui.setLocalConfig("member_void_disabled", "true");

        openSettings(home);

        assertTrue(host.screen(), host.screen().contains("Log out"));
        assertFalse(host.screen(), host.screen().contains("Cancel membership"));
        // SettingResourceChecker.check returns an empty list here, which the test takes to mean
        // every text that Settings looks up exists.
        assertEquals(0, new SettingResourceChecker().check(app).size());
    }
}
