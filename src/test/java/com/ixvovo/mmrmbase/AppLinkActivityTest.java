/*
 * Feeds links to AppHost, either opened while running with host.open or given at start with
 * host.launch, and checks the activity on top and what it carries. Pressing back on the linked
 * screen must show MainActivity, which proves home lies beneath it; an unknown host instead yields
 * a second home holding the link in extras.
 */
package com.ixvovo.mmrmbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import com.ixvovo.mmrmhome.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.AppHost;

/**
 * Links given to the app, on its own scheme (through the splash) or on its web host
 * (AppLinkActivity): home opens first, then the screen the link's host names.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLinkActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void setUp() {
        // Marks the walkthrough as seen so the start can reach home.
        WalkthroughPrefs.setVersion(app, 1);
        host = new AppHost();
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    @Test
    public void aWebLinkOpensHomeAndThenTheScreenItsSchemeNames() {
        // The scheme parameter holds the app link percent-encoded once more, and the url inside it
        // is encoded twice (%253A), so both decodings give the promo address asserted below.
        Activity web = host.open("https://link.miacucina.com/app?scheme="
                + "miacucina%3A%2F%2Fhyperlink%3Furl%3Dhttps%253A%252F%252Fwww.miacucina.example%252Fpromo");

        assertTrue(web instanceof WebActivity);
        assertEquals("https://www.miacucina.example/promo", WebActivity.loadSavedUrl(web));
        web.onBackPressed();
        // pump runs pending work and returns the activity then on top.
        assertTrue(host.pump() instanceof MainActivity);
    }

    @Test
    public void aLinkTheAppStartsWithOpensItsScreenAfterTheSplashAndHome() {
        Activity web = host.launch("miacucina://hyperlink?url=https%3A%2F%2Fwww.miacucina.example%2Fbooking");

        assertTrue(web instanceof WebActivity);
        assertEquals("https://www.miacucina.example/booking", WebActivity.loadSavedUrl(web));
        web.onBackPressed();
        assertTrue(host.pump() instanceof MainActivity);
    }

    @Test
    public void aMissionLinkWithABadIdGoesToTheMissionList() {
        // The id abc is not a number, and the expected result is the mission list, not a mission's
        // page.
        host.launch("miacucina://mission?id=abc");

        assertTrue(host.screen(), host.pump() instanceof com.ixvovo.mmrmmission.view.MissionActivity);
    }

    @Test
    public void aLinkWithAnUnknownHostOpensHomeAsAnIntercept() {
        Activity intercept = host.open("https://link.miacucina.com/app?scheme=miacucina%3A%2F%2Flucky_draw");

        // home, again, carrying the link for whatever handles intercepts
        assertTrue(intercept instanceof MainActivity);
        // The intercepting home is told so by the is_intercept extra and gets the decoded link as
        // intercept_scheme_url.
        assertTrue(intercept.getIntent().getBooleanExtra("is_intercept", false));
        assertEquals("miacucina://lucky_draw", intercept.getIntent().getStringExtra("intercept_scheme_url"));
        intercept.onBackPressed();
        Activity home = host.pump();
        assertTrue(home instanceof MainActivity);
        // A different instance shows back returns to the home opened first, not to the
        // intercepting one.
        assertNotSame(intercept, home);
    }
}
