package com.ixvovo.mmrmbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixvovo.miacucina.MyApplication;
import com.ixvovo.mmrmbase.helper.CMSModalAdHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void tearDown() {
        AppHost.endProcess();
        BackendServer.start();
    }

    @Test
    public void startsFromItsManifestAndFetchesItsAdsFromTheBackend() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        AppHost host = new AppHost();

        Activity splash = host.launch(null);

        assertTrue(splash instanceof SplashActivity);
        assertTrue(host.screen(), host.screen().contains("Loading"));
        // the modal ad's day is stored only when the backend answered it
        assertNotNull(CMSModalAdHelper.getModalAdCheckDateCalendar(splash));
    }

    @Test
    public void showsRetryWhenTheBackendIsDownAndATapRetries() {
        AppHost host = new AppHost();
        BackendServer.start().stop();

        SplashActivity splash = (SplashActivity) host.launch(null);

        assertTrue(host.screen(), host.screen().contains("Tap to retry"));
        assertTrue(splash.isErrorStatus());

        BackendServer.start();
        splash.splashImage.performClick();
        host.pump();

        assertEquals(false, splash.isErrorStatus());
        assertTrue(host.screen(), host.screen().contains("Loading"));
    }
}
