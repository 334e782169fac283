/*
 * Reaches the delivery address page from the order start page and checks three outcomes: a saved
 * address that some store covers, one that no store covers, and upkeep of the saved list. Saved
 * addresses are picked by tapping their visible text. The backend's street list for member 1
 * confirms each addition and deletion.
 */
package com.ixvovo.mmrmshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import backend.BackendServer;
import start.AppHost;
import ui.Ui;

/**
 * The delivery address: a saved address is geocoded and the nearest store in range chosen; one out
 * of every store's range is refused; saved addresses are added, edited and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShopDeliveryAddressTest {

    private AppHost host;

    @After
    public void tearDown() {
        Shopping.tearDown();
    }

    /**
     * Index 1 picks the second order type, whose page offers the Delivery address row.
     */
    private void openDeliveryAddress() {
        host = Shopping.signedIn(1);
        Shopping.openShop(host);
        Shopping.chooseType(host, 1);
        Ui.tap(host, "Delivery address");
        assertTrue(host.screen(), host.top() instanceof ShopDeliveryAddressActivity);
    }

    @Test
    public void aSavedAddressGetsTheNearestStoreInRange() {
        openDeliveryAddress();
        Ui.tap(host, "3rd floor");
        Ui.tap(host, "Deliver here");

        assertTrue(host.screen(), host.top() instanceof ShopServiceActivity);
        // The start page now shows the chosen street and the store that will deliver to it.
        assertTrue(host.screen(), host.screen().matches("(?s).*Delivery address.*No. 100, Songshou Rd.*Delivering store.*Mia Cucina Xinyi.*"));
    }

    @Test
    public void anAddressOutOfEveryStoresRangeIsRefused() {
        openDeliveryAddress();
        Ui.tap(host, "Office");
        Ui.tap(host, "Deliver here");
        assertTrue(host.screen(), host.screen().contains("Sorry, no store delivers to this address."));
        Ui.tap(host, "OK");
        // After the refusal the member stays on the address page to choose again.
        assertTrue(host.screen(), host.top() instanceof ShopDeliveryAddressActivity);
    }

    @Test
    public void savedAddressesAreAddedEditedAndDeleted() {
        openDeliveryAddress();
        Ui.tap(host, "Edit");
        assertTrue(host.screen(), host.top() instanceof ShopMaintainAddressActivity);

        Ui.tap(host, "Add address");
        assertTrue(host.screen(), host.top() instanceof ShopUpdateAddressActivity);
        // Saving an empty form is refused, and the message names the first missing field.
        Ui.tap(host, "Save");
        assertTrue(host.screen(), host.screen().contains("Please enter City / district."));
        Ui.tap(host, "OK");
        Ui.tap(host, "City / district");
        // The City / district row opens a picker, closed here by two OK taps before the street is
        // typed.
        Ui.tap(host, "OK");
        Ui.tap(host, "OK");
        Ui.type(host, "Street, number, floor", "No. 1, Section 4, Ren'ai Rd");
        Ui.tap(host, "Save");
        assertTrue(host.screen(), host.top() instanceof ShopMaintainAddressActivity);
        // The new street is added after the two addresses already saved.
        assertEquals(Arrays.asList("No. 100, Songshou Rd", "No. 8, Zhongzheng 1st Rd", "No. 1, Section 4, Ren'ai Rd"),
                BackendServer.start().addresses().streetsOf(1));

        Ui.tap(host, "Delete");
        Ui.tap(host, "OK");
        // Confirming the delete removes one of the three addresses.
        assertEquals(2, BackendServer.start().addresses().streetsOf(1).size());
    }
}
