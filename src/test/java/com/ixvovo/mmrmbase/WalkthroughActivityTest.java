/*
 * Drives a first start, where no walkthrough version is stored yet. One path pages to the third
 * walkthrough page and taps Get started; it expects the home screen and a stored version of 1. The
 * other leaves the walkthrough with back; it expects no activity left and the stored version still
 * 0.
 */
package com.ixvovo.mmrmbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import com.ixvovo.mmrmhome.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.AppHost;

/**
 * The walkthrough of a first start: the configured walkthrough version (1) is newer than the
 * stored one (none yet).
 */
@RunWith(RobolectricTestRunner.class)
public class WalkthroughActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    @Test
    public void aFirstStartShowsTheWalkthroughAndGetStartedStoresItsVersionAndGoesHome() {
        // No version is set before this host is created, so launch must return a
        // WalkthroughActivity.
        AppHost host = new AppHost();

        WalkthroughActivity walkthrough = (WalkthroughActivity) host.launch(null);

        assertTrue(host.screen(), host.screen().contains("Earn points every time you dine with us"));
        // Get started has to be on the shown page, because ViewFinder only matches views that are
        // shown.
        walkthrough.pager.setCurrentItem(2);
        host.pump();
        ViewFinder.tap(walkthrough, "Get started");

        assertTrue(host.pump() instanceof MainActivity);
        assertEquals(1, WalkthroughPrefs.getVersion(app));
    }

    @Test
    public void leavingTheWalkthroughWithBackClosesTheAppAndShowsItAgainNextTime() {
        AppHost host = new AppHost();
        WalkthroughActivity walkthrough = (WalkthroughActivity) host.launch(null);

        walkthrough.onBackPressed();

        // A null from pump after back means no activity is left; the version of 0 is what must let
        // the walkthrough show again.
        assertNull(host.pump());
        assertEquals(0, WalkthroughPrefs.getVersion(app));
    }
}
