/*
 * Checks the cart screen against the in-test backend, which prices the entries and holds member
 * 1's cart. The entries() helper reads that cart directly, so a test can confirm what a tap
 * changed on the server and not only on screen. Each test adds items through the item screens,
 * opens the cart by route and reads the rendered text. One test swaps in a failing get_cart
 * handler and captures RxJava errors to show that the failure is displayed rather than thrown.
 */
package com.ixvovo.mmrmshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.ApiError;
import backend.BackendServer;
import start.AppHost;
import ui.Ui;

/**
 * The cart: its entries priced by the backend, deleting one, the price breakdown, a coupon on an
 * entry, and the brand's minimum and maximum subtotal on checking out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShopCartTest {

    private AppHost host;

    @After
    public void tearDown() {
        Shopping.tearDown();
    }

    /**
     * Reads member 1's cart entries straight from the backend, without going through any screen.
     */
    private static JsonArray entries() {
        return BackendServer.start().shop().cartOf(1).getAsJsonArray("entries");
    }

    @Test
    public void theCartShowsItsEntriesAndAnEntryIsDeleted() {
        host = Shopping.signedIn(1);
        Shopping.startTakeawayOrder(host, "Mia Cucina Da'an");
        Shopping.addToCart(host, "Spaghetti Bolognese", "Regular", 1);
        Shopping.addToCart(host, "Penne Arrabbiata", "Hot", 2);
        Ui.open(host, "/shop/ShopCartActivity");
        // Penne's two Hot portions show the list price 2 × $260 = $520 and the promoted price 2 ×
        // $220 = $440; the subtotal adds the $280 spaghetti for $720.
        assertTrue(host.screen(), host.screen().matches("(?s).*Spaghetti Bolognese.*Regular.*× 1.*\\$280.*Penne Arrabbiata.*Hot.*× 2.*\\$520.*\\$440.*Subtotal \\$720.*Check out.*"));

        // Delete asks first, and the entry is removed on the backend only after OK.
        Ui.tap(host, "Delete");
        assertTrue(host.screen(), host.screen().contains("Remove this item from your cart?"));
        Ui.tap(host, "OK");
        assertEquals(1, entries().size());
        // One entry remains and the subtotal drops to $440, the Penne line alone, so the spaghetti
        // entry was the one deleted.
        assertTrue(host.screen(), host.screen().contains("Subtotal $440"));
    }

    @Test
    public void aCouponIsUsedOnAnEntry() {
        host = Shopping.signedIn(1);
        Shopping.startTakeawayOrder(host, "Mia Cucina Da'an");
        Shopping.addToCart(host, "Spaghetti Bolognese", "Regular", 1);
        Ui.open(host, "/shop/ShopCartActivity");
        Ui.tap(host, "Use a coupon");
        assertTrue(host.screen(), host.top() instanceof ShopEntryCouponActivity);
        assertTrue(host.screen(), host.screen().matches("(?s).*\\$30 off any pasta.*-\\$30.*Don't use any.*"));
        Ui.tap(host, "$30 off any pasta");

        assertTrue(host.screen(), host.top() instanceof ShopCartActivity);
        // The $30 coupon on the $280 spaghetti gives $250, and the subtotal follows the discounted
        // price.
        assertTrue(host.screen(), host.screen().matches("(?s).*\\$30 off any pasta ×1.*\\$280.*\\$250.*Subtotal \\$250.*"));
        Ui.tap(host, "Price details");
        assertTrue(host.screen(), host.screen().matches("(?s).*-- dialog.*Price details.*Spaghetti Bolognese.*\\$280 × 1.*\\$30 off any pasta.*-\\$30.*"));
    }

    @Test
    public void checkoutNeedsTheBrandsMinimumAndStaysUnderItsMaximum() {
        host = Shopping.signedIn(1);
        Shopping.startTakeawayOrder(host, "Mia Cucina Da'an");
        Shopping.addToCart(host, "Tiramisu", null, 1);
        Ui.open(host, "/shop/ShopCartActivity");
        // Tiramisu alone is $150, below the $200 minimum, so the subtotal names the minimum and no
        // Check out button is offered.
        assertTrue(host.screen(), host.screen().contains("Subtotal $150 (minimum order $200)"));
        assertFalse(host.screen(), host.screen().contains("Check out"));
        host.top().finish();
        host.pump();

        // Nine Large spaghetti at $280 + $60 = $340 each add $3,060 to the $150 tiramisu, giving
        // $3,210, above the $3000 online limit.
        Shopping.addToCart(host, "Spaghetti Bolognese", "Large +$60", 9);
        Ui.open(host, "/shop/ShopCartActivity");
        assertTrue(host.screen(), host.screen().contains("Subtotal $3,210 (over the online order limit)"));
        Ui.tap(host, "Details");
        assertTrue(host.screen(), host.screen().contains("Online orders can be up to $3000. For larger orders, please call the store."));
    }

    @Test
    public void aCartThatFailsToLoadShowsTheFailure() {
        host = Shopping.signedIn(1);
        Shopping.startTakeawayOrder(host, "Mia Cucina Da'an");
        // Every later get_cart call now fails with this error, so the cart screen has no entries
        // to show.
        BackendServer.start().register("shop/get_cart", call -> {
            throw new ApiError("0x00230001", "The cart cannot be read now.");
        });
        // An exception thrown in a request's callback goes to RxJava's error handler, which on a
        // device ends the app.
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            Ui.open(host, "/shop/ShopCartActivity");
        } finally {
            // Restoring the default handler in finally keeps the capturing handler out of later
            // tests, even when opening the cart throws.
            RxJavaPlugins.reset();
        }
        // An empty list means the screen handled the failure itself; it stays open and shows the
        // backend's message.
        assertTrue(crashes.toString(), crashes.isEmpty());
        assertTrue(host.screen(), host.top() instanceof ShopCartActivity);
        assertTrue(host.screen(), host.screen().contains("The cart cannot be read now."));
    }

    @Test
    public void theOverLimitDetailsShowOnReturningToACartBelowTheMinimum() {
        host = Shopping.signedIn(1);
        Shopping.startTakeawayOrder(host, "Mia Cucina Da'an");
        Shopping.addToCart(host, "Tiramisu", null, 1);
        Ui.open(host, "/shop/ShopCartActivity");
        assertFalse(host.screen(), host.screen().contains("Check out"));

        // Adding items while the cart is open stacks item screens on top of it.
        Shopping.addToCart(host, "Spaghetti Bolognese", "Large +$60", 9);
        // Finishing whatever sits above the cart returns to the same cart, and the checks below
        // require it to show the new subtotal, not the earlier below-minimum state.
        while (!(host.top() instanceof ShopCartActivity)) {
            host.top().finish();
            host.pump();
        }
        assertTrue(host.screen(), host.screen().contains("Subtotal $3,210 (over the online order limit)"));
        Ui.tap(host, "Details");
        assertTrue(host.screen(), host.screen().contains("Online orders can be up to $3000. For larger orders, please call the store."));
    }
}
