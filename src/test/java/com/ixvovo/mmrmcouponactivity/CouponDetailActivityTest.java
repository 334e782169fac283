/*
 * Opens a campaign's page through the router by id and taps its coupon ticket to reach that
 * coupon's own page. It then checks the coupon's label and value lines, and records the router's
 * routes to confirm that the stores row passes the coupon id on. A coupon id the server doesn't
 * know leaves the page in its error state.
 */
package com.ixvovo.mmrmcouponactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.AppHost;
import ui.Ui;

/**
 * A coupon's own page, opened from a campaign's coupon ticket: its validity, whether it can be
 * transferred, its notes, the stores that take it and its quantity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CouponDetailActivityTest {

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

    private void assertShows(String... texts) {
        String screen = host.screen();
        for (String text : texts) {
            assertTrue(text + " not in\n" + screen, screen.contains(text));
        }
    }

    private void openCampaign(int campaignId) {
        ARouter.getInstance().build("/couponactivity/CouponActivityDetailActivity")
                .withInt("coupon_activity_detail_activity_id", campaignId).navigation(host.top());
        host.pump();
    }

    @Test
    public void showsTheCouponAndSendsItsStoresToTheStoreList() {
        openCampaign(11);
        Ui.tap(host, "Free tiramisu");

        assertTrue(host.top() instanceof CouponDetailActivity);
        assertEquals(101, host.top().getIntent().getIntExtra("coupon_detail_coupon_id", 0));
        // Each label, the ": " separator and the value show up as separate indented lines of one
        // entry.
        assertShows("Free tiramisu", "Valid\n  : \n  2024/01/01 – 2099/12/31", "Transfer\n  : \n  Can be transferred",
                "Note\n  : \n  Dine-in only", "Participating stores\n  2\n  stores", "Quantity\n  1\n  pcs");

        // The routes must be recorded before the tap so the pretreatment hook sees the store-list
        // route; lastRoute then picks it by path.
        CouponTests.recordRoutes();
        Ui.tap(host, "Participating stores");
        Postcard stores = CouponTests.lastRoute("/store/CouponApplicableStoreActivity");
        // The store list gets the coupon id under its own extra key, not under the coupon page's
        // key.
        assertEquals(101, stores.getExtras().getInt("coupon_applicable_store_coupon_id"));
    }

    @Test
    public void tellsWhenACouponCannotBeTransferred() {
        openCampaign(12);
        Ui.tap(host, "Margherita for two");

        assertShows("Margherita for two", "Transfer\n  : \n  Cannot be transferred", "Participating stores\n  2\n  stores");
    }

    @Test
    public void showsTheErrorViewForACouponTheServerDoesNotKnow() {
        // Id 999 is not a seeded coupon, so the backend has no coupon to return.
        ARouter.getInstance().build("/couponactivity/CouponDetailActivity")
                .withInt("coupon_detail_coupon_id", 999).navigation(host.top());
        CouponDetailActivity page = (CouponDetailActivity) host.pump();

        // The screen text is the failure message, to show what appeared in place of the error
        // view.
        assertTrue(host.screen(), page.isErrorStatus());
    }
}
