/*
 * Launches the application from the manifest through AppHost and checks what the splash fetches
 * from BackendServer and hands to MainActivity as intent extras: the home ad list and the modal
 * ad. The modal ad is fetched only when no check date for today is stored, and a failed fetch
 * leaves the splash in an error state that a tap retries.
 */
package com.ixvovo.mmrmbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.ixvovo.miacucina.MyApplication;
import com.ixvovo.mmrmbase.helper.CMSModalAdHelper;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import com.ixvovo.mmrmhome.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppHost.endProcess();
        // Starting the backend again undoes the stop made by the retry test.
        BackendServer.start();
    }

    @Test
    public void startsFromItsManifestFetchesItsAdsFromTheBackendAndHandsThemToHome() {
        // The Application Robolectric built is the one the manifest names.
        assertTrue(app instanceof MyApplication);
        WalkthroughPrefs.setVersion(app, 1);
        AppHost host = new AppHost();

        Activity home = host.launch(null);

        assertTrue(home instanceof MainActivity);
        String homeAds = home.getIntent().getStringExtra("home_cms_list");
        assertTrue(homeAds, homeAds.contains("Truffle season is here") && homeAds.contains("Birthday month gift"));
        assertTrue(home.getIntent().getStringExtra("home_modal_ad").contains("Welcome to Mia Cucina"));
        // the modal ad's day is stored only when the backend answered it
        assertNotNull(CMSModalAdHelper.getModalAdCheckDateCalendar(home));
    }

    @Test
    public void theModalAdIsFetchedOnceADay() {
        WalkthroughPrefs.setVersion(app, 1);
        // Today's check date is stored first, so the splash skips the modal ad and home receives
        // an empty JSON array.
        CMSModalAdHelper.setModalAdCheckDate(app);
        AppHost host = new AppHost();

        Activity home = host.launch(null);

        assertTrue(home instanceof MainActivity);
        assertEquals("[]", home.getIntent().getStringExtra("home_modal_ad"));
        assertFalse(host.screen(), host.screen().contains("Welcome to Mia Cucina"));
    }

    @Test
    public void showsRetryWhenTheBackendIsDownAndATapRetries() {
        WalkthroughPrefs.setVersion(app, 1);
        AppHost host = new AppHost();
        // Stopped after the host is built but before launch, so the splash's fetch fails.
        BackendServer.start().stop();

        SplashActivity splash = (SplashActivity) host.launch(null);

        assertTrue(host.screen(), host.screen().contains("Tap to retry"));
        // The splash reports its error state as well as showing the retry text.
        assertTrue(splash.isErrorStatus());

        // Restarted before the tap so the retry succeeds.
        BackendServer.start();
        // The splash image is the tap target for retrying.
        splash.splashImage.performClick();
        Activity home = host.pump();

        // the tap fetches the home ads again, not the modal ad
        assertTrue(home instanceof MainActivity);
        assertTrue(host.screen(), host.screen().contains("Truffle season is here"));
        // Still an empty array because the retry fetched no modal ad.
        assertEquals("[]", home.getIntent().getStringExtra("home_modal_ad"));
    }
}
