/*
 * Robolectric tests open the member's coupon list through an AppHost, with the backend member
 * chosen by CouponTests.logIn. They check what each tab shows by comparing substrings of the
 * screen dump. A plain coupon opens its detail page with its id, and a ticket first opens an
 * option dialog that leads to a web page or to the transfer terms. Another ARouter call with
 * coupon_list_tab can switch an open list to another tab.
 */
package com.ixvovo.mmrmmycoupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.WebActivity;
import com.ixvovo.mmrmcouponactivity.CouponActivityListActivity;
import com.ixvovo.mmrmcouponactivity.CouponTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.AppHost;
import ui.Ui;

/**
 * The member's coupons: the valid, history and transferred tabs as the backend keeps the
 * coupons, a coupon opening its page, a ticket's option dialog, and an empty tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyCouponActivityTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        host.launch(null);
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    /**
     * Each text must be a substring of one screen dump, and a failure message prints the whole
     * dump.
     */
    private void assertShows(String... texts) {
        String screen = host.screen();
        for (String text : texts) {
            assertTrue(text + " not in\n" + screen, screen.contains(text));
        }
    }

    @Test
    public void listsTheCouponsUnderTheValidHistoryAndTransferredTabs() {
        CouponTests.logIn(1);
        Ui.open(host, "/mycoupon/MyCouponActivity");

        // newest first; a coupon not usable yet is masked
        assertShows("My Coupons", "My coupons", "History", "Transferred",
                "Cooking class ticket\n  Valid: 2024/01/01 – 2099/12/31",
                "Not usable yet\n  Gelato double scoop\n  Valid: 2098/06/01 – 2098/09/30",
                "10% off your bill\n  Valid: 2024/01/01 – 2099/12/31\n  Usable at 2 stores · 1 left",
                "Margherita for two", "Free tiramisu");
        // This coupon is expired, so it appears only under History, as the next step shows.
        assertFalse(host.screen().contains("Espresso on us"));

        CouponTests.tapTab(host, "History");
        assertShows("Expired\n  Espresso on us\n  Expired on 2023/12/31 23:59",
                "Used\n  Free tiramisu\n  Used on 2024/05/02 12:30");
        assertFalse(host.screen().contains("Margherita for two"));

        CouponTests.tapTab(host, "Transferred");
        assertShows("10% off your bill\n  Transferred to 0987654321\n  Transferred on 2024/06/01 18:00");
        assertFalse(host.screen().contains("Espresso on us"));

        CouponTests.tapTab(host, "My coupons");
        Ui.tap(host, "10% off your bill");
        assertTrue(host.top() instanceof MyCouponDetailActivity);
        // The row passes its id as my_coupon_detail_coupon_id; the same coupon is id 3 in
        // MyCouponDetailActivityTest.
        assertEquals(3, host.top().getIntent().getIntExtra("my_coupon_detail_coupon_id", 0));
    }

    @Test
    public void aTicketOffersItsTransferAndItsPage() {
        CouponTests.logIn(1);
        Ui.open(host, "/mycoupon/MyCouponActivity");

        Ui.tap(host, "Cooking class ticket");
        // A ticket row opens this action dialog instead of going straight to the detail page.
        assertShows("Choose an action", "Transfer", "Details", "Cancel");
        Ui.tap(host, "Details");
        assertTrue(host.top() instanceof WebActivity);
        // WebActivity.loadSavedUrl reads back the address that the page was opened with.
        assertEquals("https://tickets.miacucina.example/cooking-class", WebActivity.loadSavedUrl(host.top()));

        // Closing the web page and pumping returns to the list, so the ticket row can be tapped
        // again.
        host.top().finish();
        host.pump();
        Ui.tap(host, "Cooking class ticket");
        Ui.tap(host, "Transfer");
        assertTrue(host.top() instanceof CouponTransferTermActivity);
        assertShows("Coupon Transfer Terms", "I agree");
    }

    @Test
    public void anEmptyTabLeadsToTheCouponOffers() {
        // Member 2 has a valid coupon but has transferred nothing, which leaves the Transferred
        // tab empty.
        CouponTests.logIn(2);
        Ui.open(host, "/mycoupon/MyCouponActivity");
        assertShows("10% off your bill");

        CouponTests.tapTab(host, "Transferred");
        assertShows("You don't have any coupons yet.", "Get more coupons");
        Ui.tap(host, "Get more coupons");
        assertTrue(host.top() instanceof CouponActivityListActivity);
    }

    @Test
    public void aCallForTheHistoryTabShowsTheHistory() {
        CouponTests.logIn(1);
        Ui.open(host, "/mycoupon/MyCouponActivity");
        assertShows("Margherita for two");

        // With CLEAR_TOP and SINGLE_TOP set, Android hands the new intent to the list that is
        // already open instead of stacking a second one. The value "invalid" in coupon_list_tab is
        // what selects the History tab, as the asserts below show.
        ARouter.getInstance().build("/mycoupon/MyCouponActivity")
                .withString("coupon_list_tab", "invalid")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(host.top());
        host.pump();

        assertShows("Expired\n  Espresso on us");
        assertFalse(host.screen().contains("Margherita for two"));
    }
}
