/*
 * Launches the app into MainActivity and checks the logged-out and logged-in home through the text
 * dump host.screen() returns and through taps: ad order and count, the modal ad, the main buttons,
 * the drawer, the login gate and the app's own buttons. Every test gets a fresh AppHost after the
 * walkthrough version is set. Tests that need a member call logInCheckedToday before launching.
 * Most taps are followed by host.pump, whose returned activity is the one the tap led to.
 */
package com.ixvovo.mmrmhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;

import com.ixvovo.miacucina.OrderHistoryActivity;
import com.ixvovo.miacucina.OrderWebActivity;
import com.ixvovo.mmrmbase.OAuthWebActivity;
import com.ixvovo.mmrmbase.ViewFinder;
import com.ixvovo.mmrmbase.WebActivity;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import com.ixvovo.mmrmmember.MemberPortalActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import start.AppHost;
import ui.Ui;

/**
 * The home screen as a member meets it after the splash: its information bar, home ads, modal ad,
 * main buttons, nav bar and drawer, and where each of them leads.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void setUp() {
        // the walkthrough was seen on an earlier start
        WalkthroughPrefs.setVersion(app, 1);
        host = new AppHost();
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    @Test
    public void showsTheBackendsAdsAndTheConfiguredButtonsAndATappedAdOpensItsLink() {
        Activity home = host.launch(null);

        assertTrue(home instanceof MainActivity);
        String screen = host.screen();
        // logged out: the login cover stands in for the points and coupons
        assertTrue(screen, screen.contains("Log in to see your points and coupons"));
        // The points row must not be shown in its "--" form while logged out.
        assertFalse(screen, screen.contains("My points\n  --"));
        // the home ads the backend serves, newest first, and the modal ad over them
        assertTrue(screen, screen.indexOf("Truffle season is here") < screen.indexOf("Lunch set 20% off"));
        assertTrue(screen, screen.contains("1/3"));
        assertTrue(screen, screen.contains("-- dialog\n  Welcome to Mia Cucina"));
        // the main buttons of buttons.json, the app's custom one (100) included
        assertTrue(screen, screen.contains("Menu\n  Order online\n  My points\n  Missions\n  Subscriptions\n  More"));

        // Closes the modal ad so the next tap lands on the home ad beneath it.
        ViewFinder.tap(home, "Close");
        ViewFinder.tap(home, "Truffle season is here");
        Activity web = host.pump();

        assertTrue(web instanceof WebActivity);
        // loadSavedUrl reads back the URL the web screen stored, which must equal the tapped ad's
        // link.
        assertEquals("https://www.miacucina.example/menu/autumn", WebActivity.loadSavedUrl(web));
    }

    @Test
    public void leavingAndComingBackTwiceWhileTheAdsLoadShowsEachAdOnce() {
        Activity home = host.launch(null);
        ViewFinder.tap(home, "Close");

        // A bare Instrumentation drives the pause and resume callbacks directly, twice, without
        // leaving home; the pump afterwards lets the pending ad loads finish.
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnResume(home);
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnResume(home);
        host.pump();

        String screen = host.screen();
        // The indicator still reading 1/3 after two pause and resume rounds means the three ads
        // were not added again.
        assertTrue(screen, screen.contains("1/3"));
    }

    @Test
    public void theModalAdOpensItsLinkWhenTapped() {
        Activity home = host.launch(null);

        // No Close tap here: the modal ad itself is the target.
        ViewFinder.tap(home, "Welcome to Mia Cucina");
        Activity web = host.pump();

        assertTrue(web instanceof WebActivity);
        assertEquals("https://www.miacucina.example/points", WebActivity.loadSavedUrl(web));
    }

    @Test
    public void moreShowsItsSubButtonsWhichOpenTheirPages() {
        Activity home = host.launch(null);
        ViewFinder.tap(home, "Close");

        ViewFinder.tap(home, "More");
        // Our website is a sub-button, found only after More has been tapped.
        ViewFinder.tap(home, "Our website");
        Activity web = host.pump();

        assertTrue(web instanceof WebActivity);
        assertEquals("https://example.com/", WebActivity.loadSavedUrl(web));
    }

    @Test
    public void theDrawerOpensFromTheNavBarAndItsFaqOpensTheBackendsFaqPage() {
        MainActivity home = (MainActivity) host.launch(null);
        ViewFinder.tap(home, "Close");
        // FAQ is absent while the drawer is closed, so finding it later shows that the tag 1 click
        // opened the drawer.
        assertNull(ViewFinder.find(home, "FAQ"));

        home.getWindow().getDecorView().findViewWithTag("1").performClick();
        host.pump();
        ViewFinder.tap(home, "FAQ");
        Activity web = host.pump();

        assertTrue(web instanceof WebActivity);
        // The FAQ page is served by the local test backend.
        assertEquals("http://127.0.0.1:18089/pages/faq.html", WebActivity.loadSavedUrl(web));
    }

    @Test
    public void theLoginGatedButtonsOpenTheLoginGateAndALoginThereReturnsHome() {
        MainActivity home = (MainActivity) host.launch(null);
        ViewFinder.tap(home, "Close");

        // logged out: the member card (nav bar 2) and the login cover open the login gate
        home.getWindow().getDecorView().findViewWithTag("2").performClick();
        assertTrue(host.pump() instanceof MemberPortalActivity);
        // Back from the login gate must return to the same home instance before the cover is
        // tried.
        host.top().onBackPressed();
        assertSame(home, host.pump());
        ViewFinder.tap(home, "Log in to see your points and coupons");
        assertTrue(host.pump() instanceof MemberPortalActivity);

        // Log in is tapped twice: once to reach the form whose fields are typed into next, once to
        // submit them.
        Ui.tap(host, "Log in");
        Ui.type(host, "Enter your mobile number", "0912345678");
        Ui.type(host, "Enter your password", "pass1234");
        Ui.tap(host, "Log in");

        // After the login the app is back on the same home, which now shows member 1's 1200 points
        // in place of the cover.
        assertSame(home, host.top());
        assertTrue(MemberHelper.isLogin(home));
        assertTrue(host.screen(), host.screen().contains("My points\n  1200\n  pts"));
    }

    @Test
    public void theAppsCustomButtonsAreTakenByItsInterceptorInsteadOfOpeningHomeAgain() {
        // Called before launch, so home starts with the member's session.
        logInCheckedToday();
        MainActivity home = (MainActivity) host.launch(null);
        ViewFinder.tap(home, "Close");

        // 100 reaches the intercept route (home); the app's online-ordering page takes its place
        ViewFinder.tap(home, "Order online");
        assertTrue(host.pump() instanceof OrderWebActivity);
        // Finishing the ordering page returns to the same home before the drawer is opened.
        host.top().finish();
        assertSame(home, host.pump());
        // 101, a drawer item: the app's order history
        home.getWindow().getDecorView().findViewWithTag("1").performClick();
        ViewFinder.tap(home, "Order history");
        assertTrue(host.pump() instanceof OrderHistoryActivity);
    }

    /**
     * A member logged in (a session of the backend's member 1) whose terms were checked earlier
     * today.
     */
    private void logInCheckedToday() {
        // Must run before host.launch, as every caller does, so home starts with this session.
        MemberHelper.setMemberAccessToken(app, BackendServer.start().members().openSession(1));
        MemberHelper.setMemberAlreadyReadTerm(app, new ArrayList<>());
        MemberHelper.updateMemberTermCheck(app);
    }

    @Test
    public void anAdsLinkWithParametersOpensItsPageWithTheMembersHeaders() {
        logInCheckedToday();
        MainActivity home = (MainActivity) host.launch(null);
        ViewFinder.tap(home, "Close");

        ViewFinder.tap(home, "Lunch set 20% off");
        Activity web = host.pump();

        // the backend's member page greets the member whose token came in the headers
        assertTrue(web instanceof OAuthWebActivity);
        // The greeting is part of the page's own content in host.screen(), so the member's token
        // must have reached the backend with the request.
        assertTrue(host.screen(), host.screen().contains("Hello, Mario Rossi"));
    }

    @Test
    public void aLoggedInMemberSeesTheInformationBarInsteadOfTheLoginCover() {
        logInCheckedToday();

        // The returned activity is not needed; the screen dump is read from the host.
        host.launch(null);

        String screen = host.screen();
        assertFalse(screen, screen.contains("Log in to see your points and coupons"));
        assertTrue(screen, screen.contains("My points\n  1200\n  pts"));
    }
}
