/*
 * Checks browsing the subscription plans without buying anything: the categories reached from
 * home, a category's programs with the state of each one's sales window, a program's detail with
 * its tiers and privileges, and a privilege's brand, hours and limits. It also checks that
 * subscribing needs a login and refuses a plan the member already has. Two tests skip the list
 * pages and open a program's detail directly by its route with a program and category id, as the
 * program list does. One of them passes an id with no plan to show the error state.
 */
package com.ixvovo.mmrmsubscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.ViewFinder;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import com.ixvovo.mmrmcouponactivity.CouponTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import start.AppHost;
import ui.Ui;

/**
 * Browsing the subscription plans: the categories, a category's programs with their open
 * windows, a program's tiers and privileges, and a privilege's limits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SubscriptionBrowseTest {

    private AppHost host;
    private Activity home;

    @Before
    public void setUp() {
        // the walkthrough was seen on an earlier start
        WalkthroughPrefs.setVersion(RuntimeEnvironment.getApplication(), 1);
        // The walkthrough version is stored before launch, so home opens without the walkthrough.
        // The tap on "Close" then dismisses whatever home still shows on top.
        host = new AppHost();
        home = host.launch(null);
        ViewFinder.tap(home, "Close");
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
        BackendServer.start().stop();
    }

    private void assertShows(String... texts) {
        String screen = host.screen();
        for (String text : texts) {
            assertTrue(text + " not in\n" + screen, screen.contains(text));
        }
    }

    @Test
    public void homesSubscriptionsButtonLeadsToCategoriesProgramsTiersAndPrivileges() {
        // Home is tapped directly rather than through Ui, so pump is needed before the new page is
        // on top.
        ViewFinder.tap(home, "Subscriptions");
        host.pump();
        assertShows("Subscriptions", "Coffee Club", "Pizza Lovers", "Gelato Season");
        Ui.tap(host, "Coffee Club");
        // Barista Plus is listed but its window has not started. Daily Espresso is open and shows
        // its price and first privilege.
        assertShows("Coffee Club plans", "Daily Espresso", "$349 / 1 months", "Free espresso", "Barista Plus", "Not open yet");
        Ui.tap(host, "Subscribe");
        // "Subscribe" on an open program leads to its detail, with the full price sentence and all
        // its privileges.
        assertShows("Daily Espresso", "$349 / 1 months", "Pay $349 for 1 months of benefits", "Free espresso", "20% off pizza");
    }

    @Test
    public void aProgramOutsideItsWindowCannotBeSubscribed() {
        Ui.open(host, "/subscription/SubscriptionActivityListActivity");
        Ui.tap(host, "Pizza Lovers");
        // Summer Slice's window is over, so its list button reads "Closed" instead of "Subscribe";
        // tapping it still opens the detail page.
        assertShows("Pizza Month", "Subscribe", "Summer Slice", "Closed");
        Ui.tap(host, "Closed");
        assertTrue(host.screen(), host.top() instanceof SubscriptionProgramDetailActivity);
        TextView action = host.top().findViewById(R.id.subscription_program_detail_textview_action);
        assertEquals("Closed", action.getText().toString());
        // On the detail page the action button keeps the "Closed" text and is disabled, so
        // subscribing cannot start there either.
        assertFalse(action.isEnabled());
    }

    @Test
    public void aPrivilegeShowsItsBrandLimitsAndHours() {
        openProgram(1);
        Ui.tap(host, "Details");
        assertTrue(host.screen(), host.top() instanceof SubscriptionPrivilegeDetailActivity);
        // "20" is the monthly limit and "Unlimited" stands for a limit the privilege does not set.
        assertShows("Free espresso", "Mia Cucina", "Mon–Sun 08:00–20:00", "Daily limit", "Monthly limit", "20", "Unlimited");
    }

    @Test
    public void subscribingNeedsALoginAndRefusesASecondPlanOfTheCategory() {
        openProgram(1);
        Ui.tap(host, "Subscribe");
        // No one is logged in yet, so "Subscribe" leads to a page whose class name begins with
        // "Member". The test checks only that prefix.
        assertTrue(host.screen(), host.top().getClass().getSimpleName().startsWith("Member"));

        // After logging in as member 1, who already holds Daily Espresso, the same button is
        // refused with a message instead of opening checkout.
        CouponTests.logIn(1);
        openProgram(1);
        Ui.tap(host, "Subscribe");
        assertShows("You already have this subscription.");
    }

    @Test
    public void aPlanThatCannotBeLoadedShowsTheErrorWithoutCrashing() {
        // Program 99 has no plan in the backend, so loading it fails.
        openProgram(99);
        assertTrue(host.screen(), host.top() instanceof SubscriptionProgramDetailActivity);
        assertShows("This plan is not available.");
        // On a failed load the page shows the error and keeps its detail layout hidden instead of
        // showing empty fields.
        assertFalse(host.top().findViewById(R.id.subscription_program_detail_constraintlayout_detail).isShown());
    }

    /**
     * The program's detail, as its page in the program list opens it.
     */
    private void openProgram(int programId) {
        // Category 1 is always passed, whatever the program. The currently top activity starts the
        // route, and pump lets the new page come up.
        ARouter.getInstance().build("/subscription/SubscriptionProgramDetailActivity")
                .withInt("subscription_program_detail_program_id", programId)
                .withInt("subscription_program_detail_category_id", 1)
                .navigation(host.top());
        host.pump();
    }
}
