/*
 * Checks the coupon offer list against the seeded backend. It covers the rows for each redeem
 * type, the filter drawer driven by taps on its option rows, the switch between card and list-row
 * layouts, and the calendar intent for an offer that has not opened. The helpers chain the drawer
 * steps: openFilter opens the drawer at one item, tapOption and tapOptionRow toggle options, and
 * search backs out to run the search, drawing frames so the drawer finishes sliding.
 */
package com.ixvovo.mmrmcouponactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CalendarContract;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmcms.Taps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;

import backend.BackendServer;
import start.AppHost;
import ui.Ui;

/**
 * The coupon offers: the open and coming campaigns of every redeem type, the filter by brand,
 * redeem type and point type, the card and list views, and the calendar reminder of a coming
 * offer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CouponActivityListActivityTest {

    private static final String LIST = "/couponactivity/CouponActivityListActivity";

    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        host.launch(null);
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

    private CouponActivityListActivity openList() {
        return (CouponActivityListActivity) Ui.open(host, LIST);
    }

    @Test
    public void listsTheOpenAndComingOffersOfEveryKind() {
        openList();

        // Each entry lists one row's nested texts in order; a coming offer's row ends in "Remind
        // me" where an open one ends in "Redeem".
        assertShows("Coupon Offers",
                "Free tiramisu for members\n  Free\n  2024/01/01 00:00 – 2099/12/31 23:59\n  Redeem",
                "Margherita for two with points\n  300",
                "Pasta night redeem code\n  Redeem code",
                "Summer gelato preview\n  Free\n  2098/06/01 10:00 – 2098/08/31 23:59\n  Remind me",
                "Chef's table dinner", "No more offers");
        // an offer that has ended is not listed
        assertFalse(host.screen().contains("Winter pizza party"));
    }

    @Test
    public void filtersByBrandRedeemTypeAndPointType() {
        // With the local config single_brand set to "false", each row shows its brand name on a
        // line before its title, as the next check shows.
        Ui.setLocalConfig("single_brand", "false");
        CouponActivityListActivity list = openList();
        assertShows("Mia Pizzeria\n  Margherita for two with points", "Mia Gelato\n  Summer gelato preview");

        // brand: Mia Pizzeria only
        openFilter(list, "Brand");
        // Tapping the two other brands unpicks them, so the search leaves only the pizzeria
        // brand's points offer.
        tapOption(list, "Mia Cucina");
        tapOption(list, "Mia Gelato");
        search(list);
        assertShows("Margherita for two with points");
        assertFalse(host.screen().contains("Free tiramisu for members"));
        assertFalse(host.screen().contains("Summer gelato preview"));

        // redeem type: redeem code only, of every brand; the options are free, then one per
        // point, then redeem code
        openFilter(list, "Brand");
        // Tapping the same two brands again picks them back, so the next search spans every brand;
        // Back leaves the brand options for the item list.
        tapOption(list, "Mia Cucina");
        tapOption(list, "Mia Gelato");
        Ui.tap(host, "Back");
        Ui.tap(host, "How to get");
        // Unpicking Free and the first point option drops the free and points offers and keeps the
        // redeem-code offer.
        tapOption(list, "Free");
        tapOptionRow(list, 1);
        search(list);
        assertShows("Pasta night redeem code");
        assertFalse(host.screen().contains("Margherita for two with points"));
        assertFalse(host.screen().contains("Free tiramisu for members"));

        // point type: the offers paid in the point of the second option only
        openFilter(list, "How to get");
        tapOption(list, "Redeem code");
        // Redeem code is unpicked and row 1 is tapped again, which picks it back, so only row 1's
        // point option stays picked.
        tapOptionRow(list, 1);
        search(list);
        assertShows("Margherita for two with points");
        assertFalse(host.screen().contains("Pasta night redeem code"));
        assertFalse(host.screen().contains("Chef's table dinner"));
    }

    @Test
    public void showsTheOffersAsCardsOrAsListRows() {
        CouponActivityListActivity list = openList();
        // In card view the first row is a vertical LinearLayout; in list view it becomes
        // horizontal.
        assertEquals(LinearLayout.VERTICAL, firstRow(list).getOrientation());

        // The toolbar view tagged 104 switches the rows to the horizontal layout and the one
        // tagged 103 switches them back, as the checks after each pump show.
        list.findViewById(R.id.toolbar).findViewWithTag(104).performClick();
        host.pump();
        assertEquals(LinearLayout.HORIZONTAL, firstRow(list).getOrientation());
        assertShows("Free tiramisu for members", "Margherita for two with points");

        list.findViewById(R.id.toolbar).findViewWithTag(103).performClick();
        host.pump();
        assertEquals(LinearLayout.VERTICAL, firstRow(list).getOrientation());
    }

    @Test
    public void aComingOfferIsAddedToTheCalendar() throws Exception {
        CouponActivityListActivity list = openList();

        Ui.tap(host, "Summer gelato preview");
        assertShows("Not open yet", "This offer hasn't started yet. Add a reminder to your calendar?");
        Ui.click(host, "OK");

        // OK starts an ACTION_EDIT intent with the calendar event type; the activity shadow keeps
        // it instead of opening a calendar app.
        Intent calendar = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, calendar.getAction());
        assertEquals("vnd.android.cursor.item/event", calendar.getType());
        assertEquals("Mia Cucina offer: Summer gelato preview", calendar.getStringExtra(CalendarContract.Events.TITLE));
        // The begin time is parsed in the default time zone from the offer's start. The end is
        // 3600000 ms later, one hour, so a 10:00 start gives an 11:00 end.
        long begin = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse("2098/06/01 10:00:00").getTime();
        assertEquals(begin, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(begin + 3600000, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        host.pump();
        // Once the intent is out, the list is still the top activity.
        assertTrue(host.top() instanceof CouponActivityListActivity);
    }

    /**
     * Opens the filter drawer at the options of one item.
     */
    private void openFilter(CouponActivityListActivity list, String item) {
        Ui.tap(host, "Filter");
        // The drawer is drawn through its slide before its item is tapped.
        Taps.settle(list);
        Ui.tap(host, item);
    }

    /**
     * Picks or unpicks the option of the shown item.
     */
    private void tapOption(CouponActivityListActivity list, String option) {
        // The search covers only the option container, so a matching text elsewhere on screen,
        // such as "Free" in an offer row, is not tapped.
        CouponTests.tapIn(host, list.findViewById(com.ixvovo.mmrmbase.R.id.search_drawer_option_container), option);
    }

    /**
     * Clicks an option by its index, for options the test doesn't name by text; the pump lets the
     * click take effect.
     */
    private void tapOptionRow(CouponActivityListActivity list, int row) {
        LinearLayout options = list.findViewById(com.ixvovo.mmrmbase.R.id.search_drawer_option_container);
        options.getChildAt(row).performClick();
        host.pump();
    }

    private void search(CouponActivityListActivity list) {
        // Back returns from the options to the item list, where Search is.
        Ui.tap(host, "Back");
        Ui.tap(host, "Search");
        Taps.settle(list);
    }

    private static LinearLayout firstRow(CouponActivityListActivity list) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // If the first row has not been bound, findViewHolderForAdapterPosition returns null and
        // the test fails with a NullPointerException.
        return (LinearLayout) rows.findViewHolderForAdapterPosition(0).itemView;
    }
}
