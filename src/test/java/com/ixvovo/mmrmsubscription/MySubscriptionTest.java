/*
 * Checks, through the running app against the in-process backend, what a logged-in member sees of
 * their own subscriptions. It covers the subscription list, one subscription's price, privileges
 * with uses left, and a renew button that only works in the last days. It also covers
 * self-redeeming a privilege, which the backend allows only inside the privilege's hours and under
 * its daily limit, a privilege shown at the store by its code, and the order list with one order's
 * payment record. Each test starts from the plans page and walks on by tapping visible texts, so
 * the expected texts double as the route.
 */
package com.ixvovo.mmrmsubscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ixvovo.mmrmcouponactivity.CouponTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Clock;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import start.AppHost;
import ui.Ui;

/**
 * The member's subscriptions: the list and a subscription's dates, privileges with the uses left
 * and its renew window; using a privilege by self-redeem in its hours until today's limit, or by
 * its code; the subscription orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MySubscriptionTest {

    private AppHost host;

    @Before
    public void setUp() {
        // Each test launches a fresh app and logs in as member 1; every expected subscription, use
        // and order below belongs to that member.
        host = new AppHost();
        host.launch(null);
        CouponTests.logIn(1);
    }

    @After
    public void tearDown() {
        // The app process is ended before the backend is stopped, so no screen is still talking to
        // the backend when it goes away.
        AppHost.endProcess();
        BackendServer.start().stop();
    }

    /**
     * Matches are plain substrings of the whole screen's text, so a text found anywhere on the
     * page passes. A failure prints the full screen to show what was there instead.
     */
    private void assertShows(String... texts) {
        String screen = host.screen();
        for (String text : texts) {
            assertTrue(text + " not in\n" + screen, screen.contains(text));
        }
    }

    /**
     * My subscriptions, from the plans' "My subscriptions" button.
     */
    private Activity openMySubscriptions() {
        // The plans page is opened by its route path and then left by tapping its "My
        // subscriptions" button, so the page that ends up on top is the one returned.
        Ui.open(host, "/subscription/SubscriptionActivityListActivity");
        Ui.tap(host, "My subscriptions");
        return host.top();
    }

    /**
     * Walks the view tree depth-first, parent before children, so the views come out in layout
     * order and an index into the list picks the n-th match on screen.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    @Test
    public void aSubscriptionShowsItsDatesPrivilegesAndRenewsOnlyInItsLastDays() {
        // The list shows each subscription together with its privileges' names, before any
        // subscription is opened.
        assertTrue(openMySubscriptions() instanceof MySubscriptionProgramListActivity);
        assertShows("My Subscriptions", "Daily Espresso", "Pizza Month", "Free espresso", "20% off pizza");
        Ui.tap(host, "Daily Espresso");
        assertTrue(host.screen(), host.top() instanceof MySubscriptionProgramDetailActivity);
        // "Today 1/2 left" for pizza against "1/1" for espresso means one pizza use is already on
        // record today.
        assertShows("My Subscription", "Started", "Ends", "$990 / 3 months", "Free espresso", "Today 1/1 left",
                "20% off pizza", "Today 1/2 left", "Renew (5 days left)");
        // Daily Espresso has 5 days left, inside its renew window, so the button is enabled and
        // asks for confirmation. The test only cancels it and places no order.
        Ui.tap(host, "Renew (5 days left)");
        assertShows("Renew Daily Espresso?");
        Ui.tap(host, "Cancel");

        // Going back returns to the list so the other subscription can be opened. pump lets the
        // back navigation finish first.
        host.top().onBackPressed();
        host.pump();
        Ui.tap(host, "Pizza Month");
        TextView renew = host.top().findViewById(R.id.my_program_detail_renew_button);
        // Pizza Month is still more than 7 days from its end, so the button shows when renewal
        // opens and stays disabled.
        assertEquals("Renewal opens 7 days before it ends", renew.getText().toString());
        assertFalse(renew.isEnabled());
    }

    /**
     * Sets the backend's clock to the time given, today in Taipei (the brand's time zone).
     */
    private static void setTaipeiTime(int hour, int minute) {
        // Today's date in Taipei is kept; only the hour and minute are replaced. Seconds and
        // nanoseconds come from now.
        ZonedDateTime time = ZonedDateTime.now(ZoneId.of("Asia/Taipei")).withHour(hour).withMinute(minute);
        // A fixed clock freezes the backend's time, so every availability check in the test sees
        // exactly this moment until the clock is set again.
        BackendServer.start().setClock(Clock.fixed(time.toInstant(), time.getZone()));
    }

    @Test
    public void selfRedeemUsesAPrivilegeInItsHoursUntilTodaysLimit() {
        // Free espresso is used Mon–Sun 08:00–20:00
        setTaipeiTime(21, 51);
        // The clock is set before the list opens, so at 21:51 the list still offers "Use" for Free
        // espresso, which is open only 08:00–20:00.
        openMySubscriptions();
        Ui.tap(host, "Use");
        // The confirmation is accepted, and only then does the backend refuse because the time is
        // outside the hours.
        Ui.tap(host, "OK");
        assertShows("This benefit can't be used at this time.");
        Ui.tap(host, "OK");

        // Noon falls inside 08:00–20:00. The list is still open, so the same "Use" button is tried
        // again without reloading.
        setTaipeiTime(12, 0);
        Ui.tap(host, "Use");
        assertShows("Use Free espresso now?");
        Ui.tap(host, "OK");
        assertShows("Benefit used. Enjoy!");
        Ui.tap(host, "OK");
        JsonArray uses = BackendServer.start().subscriptions().uses(1);
        // Two entries after this test's single use means one was already recorded. The new one, at
        // index 1, is for privilege 1.
        assertEquals(2, uses.size());
        assertEquals(1, uses.get(1).getAsJsonObject().get("privilege_id").getAsInt());

        // With a daily limit of 1, one use today leaves 0, so the list's button turns into "Used
        // up today".
        assertShows("Used up today");
        Ui.tap(host, "Daily Espresso");
        // The monthly limit of 20 is counted separately from the daily one, so one use leaves 19.
        assertShows("Today 0/1 left", "This month 19/20 left");
    }

    @Test
    public void aCodePrivilegeOpensItsCode() {
        openMySubscriptions();
        Ui.tap(host, "Daily Espresso");
        Ui.tap(host, "Details");
        assertTrue(host.screen(), host.top() instanceof MySubscriptionPrivilegeDetailActivity);
        assertShows("Free espresso", "Daily limit", "Monthly limit");
        host.top().onBackPressed();
        host.pump();
        // The second privilege, 20% off pizza, is shown at the store by its code.
        List<View> useButtons = new ArrayList<>();
        // Both privileges have a "Use" button with the same id. The depth-first walk returns them
        // in layout order, so index 1 is the pizza privilege.
        collect(host.top().getWindow().getDecorView(), R.id.my_privilege_item_use_button, useButtons);
        useButtons.get(1).performClick();
        host.pump();
        assertTrue(host.screen(), host.top() instanceof SubscriptionCodeActivity);
        assertShows("Show barcode", "20% off pizza");
        Ui.tap(host, "Show barcode");
        assertShows("Show QR code", "Benefit number", "SP000102");
    }

    @Test
    public void ordersListAndShowTheirPayment() {
        openMySubscriptions();
        Ui.tap(host, "Orders");
        assertTrue(host.screen(), host.top() instanceof MySubscriptionOrderListActivity);
        assertShows("Subscription Orders", "Daily Espresso", "$990", "Pizza Month", "$299", "Paid");
        Ui.tap(host, "Daily Espresso");
        assertTrue(host.screen(), host.top() instanceof MySubscriptionOrderRecordActivity);
        // The record shows the masked card's last four digits, the payment method and another
        // reference number next to the order number.
        assertShows("Order no. SUB0000001", "Daily Espresso", "3 months", "Completed", "4242", "Credit card", "AB12345678");
    }
}
