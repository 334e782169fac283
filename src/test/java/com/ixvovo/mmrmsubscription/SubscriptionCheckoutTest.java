/*
 * Checks buying and paying for a subscription plan end to end. The test logs in, opens a program
 * and subscribes, and the checkout page places an order and hands it to the card page of the
 * payment manager. The card is paid with a newly typed card, and the backend's copy of the order
 * is read to see its payment status. A card is approved only if the test registers it with
 * TPDCard.approve first, so the second test, which registers none, has the same card refused.
 * There the order stays unpaid, and no result page is checked.
 */
package com.ixvovo.mmrmsubscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.ixvovo.mmrmcouponactivity.CouponTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import start.AppHost;
import tech.cherri.tpdirect.api.TPDCard;
import ui.Ui;

/**
 * Subscribing and renewing: the checkout places the order and pays it by card through the
 * payment manager; a paid order starts (or extends) the subscription and opens the result page,
 * a declined card leaves the order unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SubscriptionCheckoutTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        host.launch(null);
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
        // Card approvals are cleared after each test, so a card approved in one test is refused in
        // the next unless approved again.
        TPDCard.clearApprovals();
        BackendServer.start().stop();
    }

    private void assertShows(String... texts) {
        String screen = host.screen();
        for (String text : texts) {
            assertTrue(text + " not in\n" + screen, screen.contains(text));
        }
    }

    /**
     * Pays on the card page with a new card.
     */
    private void payWithNewCard(String price) {
        // The checkout's pay button carries the price, so a wrong amount makes this tap miss and
        // fail the test. After it, the card page's add-card form is filled in and paid.
        Ui.tap(host, "Pay $" + price);
        Ui.tap(host, "Tap to add a card.");
        Ui.type(host, "Enter your card number", "4242424242424242");
        Ui.type(host, "MM/YY", "1229");
        Ui.type(host, "CVV", "123");
        Ui.tap(host, "Pay");
    }

    @Test
    public void subscribingPaysByCardAndStartsTheSubscription() {
        CouponTests.logIn(2);
        // Approved before paying, so the card step succeeds; the bank name is only what the
        // approval reports.
        TPDCard.approve("4242424242424242", "Cathay United Bank");
        ARouter.getInstance().build("/subscription/SubscriptionProgramDetailActivity")
                .withInt("subscription_program_detail_program_id", 1)
                .withInt("subscription_program_detail_category_id", 1)
                .navigation(host.top());
        host.pump();
        Ui.tap(host, "Subscribe");
        assertTrue(host.screen(), host.top() instanceof SubscriptionCheckoutActivity);
        // Program 1 at its first tier costs $349 for 1 month, as the program page showed.
        assertShows("Checkout", "Daily Espresso", "1 months", "$349");

        payWithNewCard("349");
        assertTrue(host.screen(), host.top() instanceof SubscriptionActivityCheckoutResultActivity);
        assertShows("Subscribed!", "Order no.", "SUB0000003", "Daily Espresso");
        // The backend's own record is read back, so the test checks the order was really marked
        // paid and not only that the result page opened.
        JsonObject order = BackendServer.start().subscriptions().order("SUB0000003");
        assertEquals("paid", order.get("payment_status").getAsString());
    }

    @Test
    public void aDeclinedCardLeavesTheOrderUnpaidAndNoSubscription() {
        CouponTests.logIn(2);
        // Checkout is opened directly with a program, tier and "init" type, skipping the program
        // page. This tier costs $799.
        ARouter.getInstance().build("/subscription/SubscriptionCheckoutActivity")
                .withInt("subscription_checkout_program_id", 3)
                .withInt("subscription_checkout_tier_id", 32)
                .withString("subscription_checkout_type", "init")
                .navigation(host.top());
        host.pump();
        // The same card is never approved in this test, so the payment is refused.
        payWithNewCard("799");
        assertShows("Please check your card details.");
        // The order was still placed before the card was tried, so it exists with status "unpaid".
        assertEquals("unpaid", BackendServer.start().subscriptions().order("SUB0000003").get("payment_status").getAsString());
    }
}
