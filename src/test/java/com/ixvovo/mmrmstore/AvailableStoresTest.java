/*
 * Opens the three participating-store screens (coupon, voucher, subscription privilege) by ARouter
 * route, passing an int id under each screen's own extra key. The tests check which of the four
 * seeded stores each screen lists, and that the filter drawer only narrows within those stores.
 * The results depend on the backend seed: coupon 1 lists all four stores, coupon 2 the two Cucina
 * stores, voucher 2 the two Pizzeria stores and privilege 1 only Xinyi. setUp marks the
 * walkthrough as seen and creates a fresh host, and tearDown ends the process.
 */
package com.ixvovo.mmrmstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.AppHost;
import ui.Ui;

/**
 * The stores where a coupon, a voucher or a subscription privilege can be used, opened by route
 * with the id their callers pass.
 */
@RunWith(RobolectricTestRunner.class)
public class AvailableStoresTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void setUp() {
        // Walkthrough version 1 makes the launch skip the walkthrough, so the route opens on top
        // of the home screen.
        WalkthroughPrefs.setVersion(app, 1);
        host = new AppHost();
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    /**
     * Builds the route with the id under the extra key the target reads, starts it from the
     * current top activity, then pumps so the new screen is created and its load finishes before
     * the new top is returned. host.launch must already have run.
     */
    private Activity open(String route, String idExtra, int id) {
        ARouter.getInstance().build(route).withInt(idExtra, id).navigation(host.top());
        return host.pump();
    }

    /**
     * Checks that the header count equals the number of expected stores. It then checks each of
     * the four known store names: a name must appear on screen exactly when it is expected. For
     * example, assertShowsOnly() with no arguments requires a count of 0 and none of the four
     * names.
     */
    private void assertShowsOnly(String... stores) {
        String screen = host.screen();
        // In the screen dump the title, the Filter button and the count are consecutive lines,
        // each indented by two spaces.
        assertTrue(screen, screen.contains("Participating Stores\n  Filter\n  " + stores.length + "\n"));
        for (String store : new String[]{"Mia Cucina Xinyi", "Mia Cucina Da'an", "Mia Pizzeria Zhongshan", "Mia Pizzeria Banqiao"}) {
            assertEquals(store + " in\n" + screen, java.util.Arrays.asList(stores).contains(store), screen.contains(store));
        }
    }

    @Test
    public void eachListShowsTheStoresThatTakeTheItem() {
        host.launch(null);

        assertTrue(open("/store/CouponApplicableStoreActivity", "coupon_applicable_store_coupon_id", 2) instanceof CouponApplicableStoreActivity);
        assertShowsOnly("Mia Cucina Xinyi", "Mia Cucina Da'an");
        // Finishing and pumping returns to the caller, so the next route is opened from the home
        // screen and its list is checked on its own.
        host.top().finish();
        host.pump();

        assertTrue(open("/store/VoucherAvailableStoreActivity", "voucher_available_store_coupon_id", 2) instanceof VoucherAvailableStoreActivity);
        assertShowsOnly("Mia Pizzeria Zhongshan", "Mia Pizzeria Banqiao");
        host.top().finish();
        host.pump();

        assertTrue(open("/store/SubscriptionPrivilegeAvailableStoreActivity", "subscription_privilege_available_store_coupon_id", 1) instanceof SubscriptionPrivilegeAvailableStoreActivity);
        assertShowsOnly("Mia Cucina Xinyi");

        Ui.tap(host, "Mia Cucina Xinyi");
        assertTrue(host.top() instanceof StandardStyleStoreDetailActivity);
        // A row opens the standard detail page, with store id 101 in its own extra key.
        assertEquals(101, host.top().getIntent().getIntExtra("std_style_store_detail_store_id", -1));
    }

    @Test
    public void theFilterKeepsToTheItemsStores() {
        host.launch(null);
        open("/store/CouponApplicableStoreActivity", "coupon_applicable_store_coupon_id", 1);
        assertShowsOnly("Mia Cucina Xinyi", "Mia Cucina Da'an", "Mia Pizzeria Zhongshan", "Mia Pizzeria Banqiao");

        // The drawer is given time to settle after each tap that opens or closes it, so the taps
        // inside it reach visible views.
        StoreActivityTest.tapAndSettle(host, "Filter");
        Ui.tap(host, "Area");
        Ui.tap(host, "New Taipei City");
        Ui.tap(host, "Banqiao");
        StoreActivityTest.tapAndSettle(host, "Search");

        assertShowsOnly("Mia Pizzeria Banqiao");
        // One match leaves the screen out of its empty state.
        assertFalse(((CouponApplicableStoreActivity) host.top()).isEmptyStatus());
    }

    @Test
    public void aFilterThatKeepsNoneOfTheItemsStoresShowsNone() {
        host.launch(null);
        open("/store/CouponApplicableStoreActivity", "coupon_applicable_store_coupon_id", 2);
        assertShowsOnly("Mia Cucina Xinyi", "Mia Cucina Da'an");

        StoreActivityTest.tapAndSettle(host, "Filter");
        Ui.tap(host, "Area");
        Ui.tap(host, "New Taipei City");
        Ui.tap(host, "Banqiao");
        StoreActivityTest.tapAndSettle(host, "Search");

        // Banqiao is not among coupon 2's Cucina stores, so the filter leaves a count of 0, no
        // names, and the empty state set.
        assertShowsOnly();
        assertTrue(((CouponApplicableStoreActivity) host.top()).isEmptyStatus());
    }
}
