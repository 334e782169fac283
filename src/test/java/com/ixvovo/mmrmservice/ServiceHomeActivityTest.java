/*
 * Reaches customer service from the home screen's side menu with nobody logged in and checks its
 * buttons, its tab bar and where each one leads: the FAQ and the website open in WebActivity,
 * Contact us opens a dialog, and the terms list opens each register term read-only. openService is
 * the shared route. It launches home, taps Close, opens the side menu through the view tagged "1",
 * then taps Customer service, pumping between steps so that each new screen is on top before the
 * next tap.
 */
package com.ixvovo.mmrmservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.ixvovo.mmrmbase.TermActivity;
import com.ixvovo.mmrmbase.ViewFinder;
import com.ixvovo.mmrmbase.WebActivity;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import com.ixvovo.mmrmhome.MainActivity;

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
 * Customer service as a user reaches it from the home screen's side menu: its buttons and tab
 * bar, the FAQ, contacting the brand, and the register terms.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceHomeActivityTest {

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

    private Activity openService() {
        MainActivity home = (MainActivity) host.launch(null);
        ViewFinder.tap(home, "Close");
        // The side menu opener is found by its view tag "1" instead of by its text; the pump lets
        // the menu show before Settings or Customer service is tapped.
        home.getWindow().getDecorView().findViewWithTag("1").performClick();
        host.pump();
        ViewFinder.tap(home, "Customer service");
        // pump returns the activity that is on top once the queued work has run, which here is the
        // service screen.
        return host.pump();
    }

    @Test
    public void theButtonsAndTabBarShowAndTheFaqOpensTheBackendsFaqPage() {
        Activity service = openService();

        assertTrue(service instanceof ServiceHomeActivity);
        String screen = host.screen();
        // host.screen() renders each visible text on its own line, indented by two spaces, so a
        // contains check that spans newlines also checks the order of the buttons.
        assertTrue(screen, screen.contains("FAQ\n  Terms of service\n  Contact us\n"));
        assertTrue(screen, screen.contains("Our website\n  Facebook\n"));

        Ui.tap(host, "FAQ");

        assertTrue(host.top() instanceof WebActivity);
        // The FAQ opens the backend's faq.html, which is compared against the URL that WebActivity
        // saved.
        assertEquals(BackendServer.start().getPageUrl("faq.html"), WebActivity.loadSavedUrl(app));
        assertTrue(host.screen(), host.screen().contains("Frequently asked questions\n  How do I earn points?"));
    }

    @Test
    public void contactUsOffersTheBackendsPhoneAndEmail() {
        openService();

        Ui.tap(host, "Contact us");

        // The "-- dialog" line marks the dialog's texts in the rendered screen; it offers a call
        // and an email.
        assertTrue(host.screen(), host.screen().contains("-- dialog\n  Contact us\n  Call customer service\n  Send feedback by email"));
    }

    @Test
    public void theTabBarsWebsiteOpensItsPageInTheApp() {
        openService();

        Ui.tap(host, "Our website");

        assertTrue(host.top() instanceof WebActivity);
        assertTrue(host.screen(), host.screen().contains("Italian home cooking in ten restaurants across Taipei."));
    }

    @Test
    public void theTermsListShowsTheRegisterTermsEachOpeningReadOnly() {
        openService();

        Ui.tap(host, "Terms of service");

        assertTrue(host.top() instanceof ServiceTermListActivity);
        assertTrue(host.screen(), host.screen().contains("Terms & Policies\n  Membership Terms\n"));
        // Only the register terms are listed; the cancellation terms are left out.
        assertFalse(host.screen(), host.screen().contains("Membership Cancellation Terms"));

        Ui.tap(host, "Membership Terms");

        assertTrue(host.top() instanceof TermActivity);
        String screen = host.screen();
        assertTrue(screen, screen.contains("Membership Terms\n  Membership Terms\n  By joining Mia Cucina membership"));
        // Read-only means the term shows neither an Agree button nor the prompt to agree.
        assertFalse(screen, screen.contains("Agree"));
        assertFalse(screen, screen.contains("Please read and agree"));
    }
}
