/*
 * Drives member 1's shop order screens against orders in the backend. It covers the in-progress
 * and completed tabs, a pending order's pay countdown, an order's detail and its cancellation with
 * a refund, the automatic cancel of an unpaid order whose pay window has passed, paying by card,
 * and ordering again. Shopping.signedIn gives each test a signed-in host. Tests edit the backend's
 * order JSON directly to set up their cases, and order() reads the backend's state after the UI
 * acts. tearDown clears the card approvals registered with TPDCard and runs Shopping.tearDown.
 */
package com.ixvovo.mmrmshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.BackendServer;
import start.AppHost;
import tech.cherri.tpdirect.api.TPDCard;
import ui.Ui;

/**
 * My shop orders: the orders in progress and the finished ones, a pending order's pay countdown,
 * an order's detail, its cancellation and ordering it again, paying a pending order, and an
 * unpaid order cancelled once its pay window closed.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyShopOrdersTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = Shopping.signedIn(1);
    }

    @After
    public void tearDown() {
        TPDCard.clearApprovals();
        Shopping.tearDown();
    }

    /**
     * Finds the order with that number in the shop_orders of the record returned by get(1); an
     * unknown number fails the test with an AssertionError that names it.
     */
    private static JsonObject order(String orderNo) {
        for (JsonElement element : BackendServer.start().members().all().get(1).getAsJsonArray("shop_orders")) {
            if (element.getAsJsonObject().getAsJsonObject("order").get("order_no").getAsString().equals(orderNo)) {
                return element.getAsJsonObject().getAsJsonObject("order");
            }
        }
        throw new AssertionError(orderNo);
    }

    @Test
    public void listsOrdersInProgressAndFinishedOnesWithTheirStates() {
        Activity orders = Ui.open(host, "/shop/MyPrivaRenActivity");

        assertTrue(orders instanceof MyPrivaRenActivity);
        String screen = host.screen();
        // The countdown pattern 1[0-2]:[0-5][0-9] accepts anything from 10:00 to 12:59 left to
        // pay.
        assertTrue(screen, screen.matches("(?s).*My Orders.*In progress.*Completed.*"
                + "Takeaway.*\\$560.*Mia Cucina Xinyi.*Awaiting payment.*Unpaid.*Please pay within 1[0-2]:[0-5][0-9].*Pay now.*"
                + "Takeaway.*\\$360.*Mia Cucina Da'an.*Paid, waiting for the store.*Paid.*"
                + "Delivery.*\\$620.*No. 7, Section 5, Xinyi Road.*Mia Pizzeria Zhongshan.*Items out of stock.*Please confirm the changes within.*"));
        // No order in progress offers a rating; only completed ones do.
        assertFalse(screen, screen.contains("Rate this order"));

        Ui.tap(host, "Completed");

        screen = host.screen();
        assertTrue(screen, screen.matches("(?s).*\\$560.*Mia Cucina Xinyi.*Completed.*Rate this order.*\\$660.*Mia Pizzeria Zhongshan.*Refunded.*"));
        Ui.tap(host, "Rate this order");
        assertTrue(host.top() instanceof ShopOrderRatingActivity);
    }

    @Test
    public void anOrderAwaitingTheStoreIsCancelledFromItsDetailWithAFullRefund() {
        Ui.open(host, "/shop/MyPrivaRenActivity");
        Ui.tap(host, "$360");

        assertTrue(host.top() instanceof MyShopOrderRecordActivity);
        assertTrue(host.screen(), host.screen().matches("(?s).*Order Details.*Mia Cucina.*Takeaway.*\\$360.*Mia Cucina Da'an.*"
                + "Order no. SO20003.*Lasagna.*× 1.*\\$360.*Subtotal.*\\$360.*Total.*\\$360.*Cancel order.*"));
        Ui.tap(host, "Cancel order");
        // OK confirms the cancellation in the dialog that Cancel order opened.
        Ui.tap(host, "OK");

        assertTrue(host.screen(), host.screen().contains("Your order has been cancelled."));
        assertEquals("canceled", order("SO20003").get("status").getAsString());
        // The refund equals the whole $360 total of SO20003.
        assertEquals(360, order("SO20003").getAsJsonObject("refund").get("amount").getAsInt());
    }

    @Test
    public void anUnpaidOrderWhosePayWindowClosedIsCancelled() {
        // Backdates the creation by 16 * 60000 ms, that is 16 minutes; a test run at 12:30:00
        // stores 12:14:00 in the form yyyy/MM/dd HH:mm:ss.
        order("SO20001").addProperty("created_time",
                new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 16 * 60_000L)));
        Ui.open(host, "/shop/MyPrivaRenActivity");

        // Opening the list cancels the expired order: it leaves the in-progress tab, and the
        // Completed tab and the backend both show it cancelled.
        assertFalse(host.screen(), host.screen().contains("$560"));
        Ui.tap(host, "Completed");
        assertTrue(host.screen(), host.screen().matches("(?s).*\\$560.*Cancelled.*"));
        assertEquals("canceled", order("SO20001").get("status").getAsString());
    }

    @Test
    public void aPendingOrderIsPaidByCardWithinItsCountdown() {
        // The approval is registered before the card is typed and is cleared in tearDown, so it
        // does not reach other tests.
        TPDCard.approve("4242424242424242", "Cathay United Bank");
        Ui.open(host, "/shop/MyPrivaRenActivity");
        Ui.tap(host, "Pay now");
        // Ui.pick chooses the first entry of the list that Pay now shows.
        Ui.pick(host, 0);
        Ui.tap(host, "Tap to add a card.");
        Ui.type(host, "Enter your card number", "4242424242424242");
        Ui.type(host, "MM/YY", "1229");
        Ui.type(host, "CVV", "123");
        Ui.tap(host, "Pay");

        // A successful card payment marks SO20001 paid and moves it to paid_but_no_receive.
        assertEquals("paid", order("SO20001").get("payment_status").getAsString());
        assertEquals("paid_but_no_receive", order("SO20001").get("status").getAsString());
    }

    @Test
    public void aCompletedOrderIsOrderedAgainFromItsDetailLeavingOutWhatIsNoLongerSold() {
        // the order also had a dish that is sold no more
        order("SO20004").getAsJsonArray("entries").add(order("SO20005").getAsJsonArray("entries").get(0));
        // SO20004 now holds an extra entry copied from SO20005, besides its own.
        Ui.open(host, "/shop/MyPrivaRenActivity");
        Ui.tap(host, "Completed");
        Ui.tap(host, "$560");
        Ui.tap(host, "Order again");
        // OK confirms the reorder before the order type, store and pickup time are chosen.
        Ui.tap(host, "OK");
        Shopping.chooseType(host, 0);
        Shopping.chooseStore(host, "Mia Cucina Da'an");
        Shopping.chooseTomorrowAt(host, "Pickup date", "Pickup time", 1, 0);
        Ui.tap(host, "Start ordering");

        assertTrue(host.screen(), host.screen().contains("Some items from your previous order couldn't be added."));
        JsonArray entries = BackendServer.start().shop().cartOf(1).getAsJsonArray("entries");
        // Only the item still sold reaches the cart: merchandise 1001, with amount 2, while the
        // extra entry is dropped and the notice says so.
        assertEquals(1, entries.size());
        assertEquals(1001, entries.get(0).getAsJsonObject().getAsJsonObject("merchandise").get("id").getAsInt());
        assertEquals(2, entries.get(0).getAsJsonObject().get("amount").getAsInt());
    }
}
