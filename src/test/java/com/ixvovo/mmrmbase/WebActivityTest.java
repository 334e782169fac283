/*
 * Exercises the in-app web screens through routes, deep links and the Settings screen. Each test
 * starts with walkthrough version 1 stored so launch reaches home. It then acts through taps,
 * links and back presses, pumping after each step before asserting on the screen dump or on
 * intents. The back, forward and reload buttons are found by their ids in ViewIds. The share
 * button is read from a private list field by reflection.
 */
package com.ixvovo.mmrmbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import com.ixvovo.mmrmhome.MainActivity;
import com.ixvovo.mmrmsetting.SettingHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import start.AppHost;
import ui.Ui;

/**
 * The in-app browser screens: a brand page with its back, forward, reload and share; a member page that
 * gets the member's token only from its own host; and HTML a screen hands over.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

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
     * Clicks by view id on whichever activity is on top, then pumps so the result is on screen
     * before the caller asserts.
     */
    private void tapView(int id) {
        host.top().findViewById(id).performClick();
        host.pump();
    }

    @Test
    public void aPageFromSettingsFollowsItsLinksBackForwardAndReloads() {
        // Reaches Privacy policy the way a user does: close the first Close control, open the view
        // tagged "1", then Settings.
        MainActivity home = (MainActivity) host.launch(null);
        ViewFinder.tap(home, "Close");
        home.getWindow().getDecorView().findViewWithTag("1").performClick();
        host.pump();
        ViewFinder.tap(home, "Settings");
        host.pump();
        Ui.tap(host, "Privacy policy");

        Activity web = host.top();
        assertTrue(web instanceof WebActivity);
        assertTrue(host.screen(), host.screen().contains("Privacy policy\n  We keep your name, mobile number and purchases"));
        View back = web.findViewById(ViewIds.webBackButton);
        View forward = web.findViewById(ViewIds.webForwardButton);
        // On the first page there is no history, so back starts disabled; following a link enables
        // back, and only going back enables forward.
        assertFalse(back.isEnabled());

        host.tapLink("FAQ");
        assertTrue(host.screen(), host.screen().contains("Frequently asked questions"));
        assertTrue(back.isEnabled());
        assertFalse(forward.isEnabled());

        tapView(ViewIds.webBackButton);
        assertTrue(host.screen(), host.screen().contains("We keep your name"));
        assertTrue(forward.isEnabled());

        tapView(ViewIds.webForwardButton);
        assertTrue(host.screen(), host.screen().contains("Frequently asked questions"));

        // Reload must keep the current page (FAQ) rather than returning to the first page loaded.
        tapView(ViewIds.webReloadButton);
        assertTrue(host.screen(), host.screen().contains("Frequently asked questions"));

        // the system back walks the page history before it leaves the screen
        web.onBackPressed();
        host.pump();
        assertTrue(host.screen(), host.screen().contains("We keep your name"));
        // With the history used up, a second back leaves the web screen, and the settings screen
        // must be on top again.
        web.onBackPressed();
        assertTrue(host.pump() instanceof SettingHomeActivity);
    }

    @Test
    public void shareSendsTheAddressOfThePageShown() {
        host.launch(null);
        // The address is saved before routing because the route carries only the export flag, not
        // a URL.
        WebActivity.saveUrl(app, BackendServer.start().getPageUrl("privacy.html"));
        ARouter.getInstance().build("/base/WebActivity")
                .withBoolean("web_activity_export_enable", true)
                .navigation(host.top());
        Activity web = host.pump();
        host.tapLink("FAQ");

        // The nav buttons are a private field, so they are read by reflection; index 0 is the
        // button the test treats as share.
        List<View> navButtons = ReflectionHelpers.getField(web, "mNavRightContainerChildren");
        navButtons.get(0).performClick();

        Intent chooser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the FAQ address rather than the privacy address first loaded, so
        // share uses the page shown at the time of the tap.
        assertEquals(BackendServer.start().getPageUrl("faq.html"), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aMemberLinkSendsTheTokenToItsOwnHostOnly() {
        MemberHelper.setMemberAccessToken(app, BackendServer.start().members().openSession(1));
        MemberHelper.setMemberAlreadyReadTerm(app, new ArrayList<>());
        MemberHelper.updateMemberTermCheck(app);
        String page = BackendServer.start().getPageUrl("member.html");

        // The member page address is Uri-encoded because it travels inside the url query parameter
        // of the deep link.
        Activity web = host.launch("miacucina://hyperlink?open_type=in_app&link_id=1&parameters=true&url=" + Uri.encode(page));

        assertTrue(web instanceof OAuthWebActivity);
        assertTrue(host.screen(), host.screen().contains("Hello, Mario Rossi"));

        host.tapLink("Your page on our booking site");

        // After a link to the other host, the page asks for a login and the member's name is gone,
        // which is how the test sees that the token was not sent there.
        assertTrue(host.screen(), host.screen().contains("Please log in to see your page."));
        assertFalse(host.screen(), host.screen().contains("Mario Rossi"));
    }

    @Test
    public void givenHtmlIsShownUnderItsTitle() {
        host.launch(null);

        // Title and HTML travel as route extras.
        ARouter.getInstance().build("/base/WebContentActivity")
                .withString("web_activity_title", "Delivery")
                .withString("web_activity_content", "<p>We deliver within 3 km of each store.</p><p>Orders over NT$500 ride free.</p>")
                .navigation(host.top());

        assertTrue(host.pump() instanceof WebContentActivity);
        // The expected dump puts each HTML paragraph on its own line under the title.
        assertTrue(host.screen(), host.screen().contains("Delivery\n  We deliver within 3 km of each store.\n  Orders over NT$500 ride free."));
    }
}
