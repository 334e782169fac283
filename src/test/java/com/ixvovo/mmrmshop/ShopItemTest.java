/*
 * Covers the item detail screens reached from the menu and from a cart entry. Specs and quantity
 * are chosen, required blocks are enforced before anything is sent, and the resulting entry is
 * read back from member 1's cart on the backend. In an entry, original_price is the unit price
 * including the chosen specs, and amount holds the quantity. Some steps click views by resource id
 * and then pump, so the click's effects are on screen before the next read.
 */
package com.ixvovo.mmrmshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvovo.mmrmbase.WebContentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import start.AppHost;
import ui.Ui;

/**
 * Choosing an item: its specs and quantity go into the cart at the stored prices; a required spec
 * left out is asked for; a set's combination is chosen block by block; a cart entry is edited.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShopItemTest {

    private AppHost host;

    @After
    public void tearDown() {
        Shopping.tearDown();
    }

    private static JsonArray entries() {
        return BackendServer.start().shop().cartOf(1).getAsJsonArray("entries");
    }

    @Test
    public void anItemWithItsSizeAndQuantityGoesIntoTheCart() {
        host = Shopping.signedIn(1);
        Shopping.startTakeawayOrder(host, "Mia Cucina Da'an");
        Ui.tap(host, "Spaghetti Bolognese");
        assertTrue(host.screen(), host.top() instanceof ShopMerchandiseSingleItemDetailActivity);

        Ui.tap(host, "Add to cart");
        // Size is a required spec, so Add to cart is refused and the cart stays empty.
        assertTrue(host.screen(), host.screen().contains("Please complete the required options. Required: Size"));
        Ui.tap(host, "OK");
        assertEquals(0, entries().size());

        Ui.tap(host, "Large +$60");
        // iv_add raises the quantity from 1 to 2, and pump lets the screen update its total.
        host.top().findViewById(R.id.iv_add).performClick();
        host.pump();
        assertTrue(host.screen(), host.screen().contains("$340 (2 items)"));
        Ui.tap(host, "Add to cart");

        JsonObject entry = entries().get(0).getAsJsonObject();
        assertEquals(2, entry.get("amount").getAsInt());
        // The stored unit price is $280 + $60 for Large = $340, and the quantity goes into amount.
        assertEquals("340", entry.get("original_price").getAsString());
    }

    @Test
    public void productInfoShowsTheItemsOwnDescription() {
        host = Shopping.signedIn(1);
        Shopping.startTakeawayOrder(host, "Mia Cucina Da'an");
        Ui.tap(host, "Spaghetti Bolognese");
        Ui.tap(host, "Product info");
        assertTrue(host.screen(), host.top() instanceof WebContentActivity);
        assertTrue(host.screen(), host.screen().matches("(?s).*Product Info.*Slow-cooked beef ragù on spaghetti\\..*"));
    }

    @Test
    public void aSetIsChosenBlockByBlock() {
        host = Shopping.signedIn(1);
        Shopping.startTakeawayOrder(host, "Mia Cucina Da'an");
        Shopping.search(host, "Lunch");
        Ui.tap(host, "Pasta Lunch Set");
        assertTrue(host.screen(), host.top() instanceof ShopMerchandiseItemDetailActivity);
        // Each block shows its choice range, and the soup option is listed but marked sold out.
        assertTrue(host.screen(), host.screen().matches("(?s).*Main \\(choose 1\\).*Drink \\(choose 1\\).*Sides \\(choose 0 to 2\\).*Soup of the Day \\+\\$50 Sold out.*"));

        Ui.tap(host, "Add to cart");
        // Both blocks that say choose 1 are required; Sides is not, since it allows zero.
        assertTrue(host.screen(), host.screen().contains("Please complete the required options. Required: Main, Drink"));
        Ui.tap(host, "OK");

        Ui.tap(host, "Fettuccine Alfredo +$40");
        Ui.tap(host, "Fresh Orange Juice +$30");
        Ui.tap(host, "Garlic Bread +$40");
        // The sold-out soup's option is disabled, so it cannot be picked.
        assertFalse(Shopping.choice(host, "Soup of the Day +$50 Sold out").isEnabled());
        // The set's total includes the chosen extras, $40 + $30 + $40 = $110 of the $490.
        assertTrue(host.screen(), host.screen().contains("$490 (1 items)"));
        Ui.tap(host, "Add to cart");

        JsonObject entry = entries().get(0).getAsJsonObject();
        assertEquals(1, entry.get("amount").getAsInt());
        assertEquals("490", entry.get("original_price").getAsString());
    }

    @Test
    public void aCartEntryIsEdited() {
        host = Shopping.signedIn(1);
        Shopping.startTakeawayOrder(host, "Mia Cucina Da'an");
        Shopping.addToCart(host, "Spaghetti Bolognese", "Large +$60", 1);
        Ui.open(host, "/shop/ShopCartActivity");
        Ui.tap(host, "Edit");
        assertTrue(host.screen(), host.top() instanceof ShopUpdateMerchandiseItemDetailActivity);
        // On the edit screen the item is a choice of its own, and tapping it opens its spec
        // screen.
        Shopping.tapChoice(host, "Spaghetti Bolognese");
        assertTrue(host.screen(), host.top() instanceof ShopMerchandiseItemSpecDetailActivity);
        Ui.tap(host, "Regular");
        // save_button keeps the Regular size and returns to the edit screen, where the quantity
        // button then raises 1 to 2.
        host.top().findViewById(R.id.save_button).performClick();
        host.pump();
        host.top().findViewById(R.id.shop_merchandise_quantity_add_button).performClick();
        Ui.tap(host, "Save changes");

        assertTrue(host.screen(), host.top() instanceof ShopCartActivity);
        JsonObject entry = entries().get(0).getAsJsonObject();
        assertEquals(2, entry.get("amount").getAsInt());
        // Regular brings the unit price back to $280, and two of them show as $560.
        assertEquals("280", entry.get("original_price").getAsString());
        assertTrue(host.screen(), host.screen().matches("(?s).*Spaghetti Bolognese.*Regular.*× 2.*\\$560.*"));
    }
}
