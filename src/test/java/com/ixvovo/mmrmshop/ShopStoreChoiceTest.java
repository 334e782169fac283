/*
 * Drives the shop's store pickers through the UI as a signed-in member. Each test signs member 1
 * in through Shopping.signedIn, opens the shop link and picks an order type. It then taps through
 * one store list and checks which activity ends up on top and what the service page shows. The
 * backend, the remembered-store preferences and the default time zone are shared process state, so
 * tearDown resets all of them after every test.
 */
package com.ixvovo.mmrmshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import start.AppHost;
import ui.Ui;

/**
 * Choosing the store: the stores picked up from before, the list of all the brand's stores, and
 * the stores that can deliver to the address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShopStoreChoiceTest {

    /**
     * Set by Shopping.signedIn at the start of each test; every later Ui or Shopping call acts on
     * its top activity.
     */
    private AppHost host;

    @After
    public void tearDown() {
        // Ends the app process, stops the backend and restores the JVM default time zone that
        // signedIn switched to Taipei; without it that state would carry into the next test.
        Shopping.tearDown();
    }

    @Test
    public void aRecentStoreIsChosenForTakeaway() {
        host = Shopping.signedIn(1);
        // Writes "101,102" into the store-history preferences before the shop opens, so the
        // recent-stores list has two entries to show.
        Shopping.rememberStores(101, 102);
        Shopping.openShop(host);
        Shopping.chooseType(host, 0);
        // (?s) lets . span the newlines of the screen dump, and \\s+ allows the line break and
        // indent between the Store label and its value.
        assertTrue(host.screen(), host.screen().matches("(?s).*Store\\s+Mia Cucina Xinyi.*"));

        Ui.tap(host, "Store");
        Ui.tap(host, "Recent stores");
        assertTrue(host.screen(), host.top() instanceof ShopStoreHistoryListActivity);
        Ui.tap(host, "Mia Cucina Da'an");

        // Picking a recent store closes the history list and returns to the service page, which
        // must now name the chosen store.
        assertTrue(host.screen(), host.top() instanceof ShopServiceActivity);
        assertTrue(host.screen(), host.screen().matches("(?s).*Store\\s+Mia Cucina Da'an.*"));
    }

    @Test
    public void theStoreListShowsTheBrandsStores() {
        host = Shopping.signedIn(1);
        Shopping.openShop(host);
        Shopping.chooseType(host, 0);
        Ui.tap(host, "Store");
        Ui.tap(host, "Choose a store");

        assertTrue(host.screen(), host.top() instanceof ShopStoreListActivity);
        assertTrue(host.screen(), host.screen().matches("(?s).*Mia Cucina Xinyi.*Mia Cucina Da'an.*"));
        // Only the signed-in member's brand is listed, so no Pizzeria store may appear.
        assertFalse(host.screen(), host.screen().contains("Pizzeria"));
    }

    @Test
    public void aDeliveringStoreIsChosenAmongThoseInRange() {
        host = Shopping.signedIn(1);
        Shopping.openShop(host);
        // Type 1 is delivery in the picker's order, so the page shows delivery-address and
        // delivering-store rows.
        Shopping.chooseType(host, 1);
        Ui.tap(host, "Delivery address");
        Ui.tap(host, "3rd floor");
        Ui.tap(host, "Deliver here");
        Ui.tap(host, "Delivering store");
        assertTrue(host.screen(), host.top() instanceof ShopDeliveryStoreListActivity);
        Ui.tap(host, "Mia Cucina Da'an");

        assertTrue(host.screen(), host.top() instanceof ShopServiceActivity);
        assertTrue(host.screen(), host.screen().contains("Mia Cucina Da'an"));
    }
}
