/*
 * Every test starts from the checkout page reached in setUp, with one $280 spaghetti in the cart,
 * and checks the taps on that page against the order the backend stores. Before paying, TPDCard is
 * told which card number to approve, and tearDown clears those approvals so they do not carry into
 * the next test. Member 1 holds five orders beforehand, so a count still at five shows that no
 * order was created. A newly placed order is read back as SO20006.
 */
package com.ixvovo.mmrmshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import start.AppHost;
import storehistory.StoreHistoryHelper;
import tech.cherri.tpdirect.api.TPDCard;
import ui.Ui;

/**
 * Checking out the cart: the order discount, packaging and purchaser's details chosen, the order
 * created for the amount shown, and paid by card before the result page; an item sold out
 * meanwhile sends the member back to the cart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShopCheckoutTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = Shopping.signedIn(1);
        Shopping.startTakeawayOrder(host, "Mia Cucina Da'an");
        Shopping.addToCart(host, "Spaghetti Bolognese", "Regular", 1);
        Ui.open(host, "/shop/ShopCartActivity");
        // The first Check out, on the cart, opens the add-ons list; the second, on that list, goes
        // on to the checkout page.
        Ui.tap(host, "Check out");
        Ui.tap(host, "Check out");
    }

    @After
    public void tearDown() {
        TPDCard.clearApprovals();
        Shopping.tearDown();
    }

    @Test
    public void anOrderWithACouponAndPackagingIsPlacedAndPaidByCard() {
        TPDCard.approve("4242424242424242", "Cathay United Bank");
        assertTrue(host.screen(), host.top() instanceof ShopCheckoutActivity);
        // At $280 the order is below the $500 threshold, so the page says it doesn't qualify for
        // the order discount yet.
        assertTrue(host.screen(), host.screen().matches("(?s).*No packaging.*Paper bag.*\\$50 off orders of \\$500 or more.*"
                + "This order doesn't qualify for a discount yet.*Subtotal.*\\$280.*Total.*\\$280.*Mario Rossi.*0912345678.*"));

        Ui.tap(host, "Use a coupon");
        Ui.tap(host, "$100 off your order");
        // tapChoice picks the paper bag option, whose label has two spaces before the price.
        Shopping.tapChoice(host, "Paper bag  $5");
        // Worked total: $280 subtotal + $5 packaging − $100 coupon = $185, shown in both the
        // breakdown and the bottom bar.
        assertTrue(host.screen(), host.screen().matches("(?s).*\\$100 off your order.*Coupon applied.*Subtotal.*\\$280.*"
                + "Packaging fee.*\\$5.*Order discount.*-\\$100.*Total.*\\$185.*Total \\$185.*"));
        Ui.type(host, "e.g. no onions", "No onions, please");
        Ui.tap(host, "Place order");
        // OK confirms placing the order, and the card form follows.
        Ui.tap(host, "OK");
        Ui.tap(host, "Tap to add a card.");
        Ui.type(host, "Enter your card number", "4242424242424242");
        Ui.type(host, "MM/YY", "1229");
        Ui.type(host, "CVV", "123");
        Ui.tap(host, "Pay");

        assertTrue(host.screen(), host.top() instanceof ShopCheckoutResultActivity);
        JsonObject order = BackendServer.start().orders().orderOf(1, "SO20006").getAsJsonObject("order");
        assertEquals("paid", order.get("payment_status").getAsString());
        // The paid amount equals the $185 total shown, and the note typed into the remark field is
        // stored as the first remark value.
        assertEquals("185", order.get("payment_amount").getAsString());
        assertEquals("No onions, please", order.getAsJsonObject("purchaser").getAsJsonArray("remark").get(0).getAsJsonObject().get("value").getAsString());
        // Placing the order records its store as the last one used; 102 is the store id the
        // service test asserts for the same store.
        assertEquals(Integer.valueOf(102), StoreHistoryHelper.getLastStoreId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void anEmptyNameAndABadTaxIdAreRefusedBeforeAnyOrderIsMade() {
        Ui.type(host, "Enter your name", "");
        // Four digits fail the 8-digit tax ID rule and the empty name fails its own check, and
        // both appear in one dialog.
        Ui.type(host, "Optional, 8 digits", "1234");
        Ui.tap(host, "Place order");

        assertTrue(host.screen(), host.screen().matches("(?s).*-- dialog.*Name.*Please enter a valid 8-digit tax ID number.*"));
        // Still five orders, so validation stopped before any request created one.
        assertEquals(5, BackendServer.start().orders().ordersOf(1).size());
    }

    @Test
    public void anOrderACouponPaysInFullSkipsPaymentAndIsPaidAtOnce() {
        Ui.tap(host, "Use a coupon");
        Ui.tap(host, "A free dinner for two");
        // The coupon covers the whole $280, so the total is zero.
        assertTrue(host.screen(), host.screen().contains("Total $0"));
        Ui.tap(host, "Place order");
        // With nothing to pay, the card form is skipped and the result page follows at once, with
        // the order marked paid for 0.
        Ui.tap(host, "OK");

        assertTrue(host.screen(), host.top() instanceof ShopCheckoutResultActivity);
        JsonObject order = BackendServer.start().orders().orderOf(1, "SO20006").getAsJsonObject("order");
        assertEquals("0", order.get("payment_amount").getAsString());
        assertEquals("paid", order.get("payment_status").getAsString());
    }

    @Test
    public void anItemSoldOutMeanwhileSendsTheMemberBackToTheCart() {
        // Marks an item sold out on the backend after the checkout page has loaded, so the prices
        // it showed are out of date when the order is placed.
        BackendServer.start().shop().setSoldOut(10011, true);
        Ui.tap(host, "Place order");
        Ui.tap(host, "OK");

        // The dialog names the item with zero left, OK returns to the cart, and the order count
        // stays at five.
        assertTrue(host.screen(), host.screen().contains("Spaghetti Bolognese (0 left)"));
        Ui.tap(host, "OK");
        assertTrue(host.screen(), host.top() instanceof ShopCartActivity);
        assertEquals(5, BackendServer.start().orders().ordersOf(1).size());
    }
}
