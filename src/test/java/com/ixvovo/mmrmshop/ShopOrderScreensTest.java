/*
 * Opens each after-order screen directly by its route, passing the order data as a string extra.
 * The orders are ones member 1 already has on the backend, and each test checks both the screen
 * and the order stored afterwards. The order() helper finds an order by number in the backend's
 * member data. open() navigates from the current top activity and returns the activity left on top
 * once the looper has run.
 */
package com.ixvovo.mmrmshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixvovo.mmrmhome.MainActivity;
import com.ixvovo.mmrmshop.model.local.MyPrivaRenData;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import start.AppHost;
import ui.Ui;

/**
 * The member's shop orders after they were placed: rating a completed order, deciding on an
 * out-of-stock order, reading what was returned, and the order result page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShopOrderScreensTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = Shopping.signedIn(1);
    }

    @After
    public void tearDown() {
        Shopping.tearDown();
    }

    /**
     * Scans the shop_orders of the member record that all().get(1) returns and gives back the
     * whole element, not just its order; an unknown number fails the test with that number as the
     * message.
     */
    private static JsonObject order(String orderNo) {
        for (JsonElement element : BackendServer.start().members().all().get(1).getAsJsonArray("shop_orders")) {
            if (element.getAsJsonObject().getAsJsonObject("order").get("order_no").getAsString().equals(orderNo)) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError(orderNo);
    }

    private Activity open(String route, String key, String value) {
        // Sends a single string extra; pump returns the activity on top once navigation has run.
        ARouter.getInstance().build(route).withString(key, value).navigation(host.top());
        return host.pump();
    }

    private Activity rate(String orderNo) {
        // The rating screen takes only the order number, not the order body.
        return open("/shop/ShopOrderRatingActivity", "my_shop_order_record_order_no", orderNo);
    }

    @Test
    public void aCompletedOrderIsRatedWithStarsAndAComment() {
        Activity rating = rate("SO20004");

        assertTrue(rating instanceof ShopOrderRatingActivity);
        assertTrue(host.screen(), host.screen().matches("(?s).*Rate Your Order.*Mia Cucina.*Mia Cucina Xinyi.*Order no. SO20004.*"));
        ((ViewGroup) rating.findViewById(R.id.shop_order_rating_bar)).getChildAt(3).performClick();
        // The click just before this picks child 3 of the rating bar, the fourth star, which is
        // saved as rating "4".
        Ui.type(host, "Tell us about your order", "Crispy crust, great sauce.");
        Ui.tap(host, "Submit");

        // A successful submit closes the screen.
        assertTrue(rating.isFinishing());
        JsonArray columns = order("SO20004").getAsJsonObject("order").getAsJsonArray("order_extra_columns");
        // The order's extra columns hold the rating before the comment, both as strings.
        assertEquals("[{\"code\":\"rating\",\"value\":\"4\"},{\"code\":\"comment\",\"value\":\"Crispy crust, great sauce.\"}]", columns.toString());
    }

    @Test
    public void aRatingNeedsStarsAndACommentOfAtMost500Characters() {
        rate("SO20004");
        Ui.type(host, "Tell us about your order", "Good.");
        Ui.tap(host, "Submit");
        // Without stars, the comment alone is refused first.
        assertTrue(host.screen(), host.screen().contains("Please choose a star rating."));
        Ui.tap(host, "OK");

        ((ViewGroup) host.top().findViewById(R.id.shop_order_rating_bar)).getChildAt(4).performClick();
        // Builds a string of 512 'a's by replacing the NUL chars of a new char array.
        Ui.type(host, "Tell us about your order", new String(new char[512]).replace('\0', 'a'));
        Ui.tap(host, "Submit");

        // 512 characters against the 500 limit leaves 12 to remove.
        assertTrue(host.screen(), host.screen().matches("(?s).*Comment too long.*Please shorten your comment by 12 characters.*"));
        // Neither failed submit wrote anything to the order.
        assertFalse(order("SO20004").getAsJsonObject("order").has("order_extra_columns"));
    }

    @Test
    public void acceptingAnOutOfStockOrderRefundsTheMissingItemsAndSendsItToTheStore() {
        // The out-of-stock screen takes the whole order element as JSON.
        Activity check = open("/shop/ShopOutOfStockCheckActivity", "shop_order_detail", order("SO20002").toString());

        assertTrue(check instanceof ShopOutOfStockCheckActivity);
        String screen = host.screen();
        assertTrue(screen, screen.matches("(?s).*Confirm Changes.*Updated items.*Panna cotta.*× 2.*\\$240.*"));
        // Carbonara does not appear among the updated items.
        assertFalse(screen, screen.contains("Carbonara"));
        Ui.tap(host, "Accept changes");

        assertTrue(host.screen(), host.screen().contains("Thanks! Your order has been updated."));
        JsonObject order = order("SO20002").getAsJsonObject("order");
        assertEquals("paid_but_no_receive", order.get("status").getAsString());
        // Accepting moves the order to paid_but_no_receive and records a $240 refund.
        assertEquals(240, order.getAsJsonObject("refund").get("amount").getAsInt());
    }

    @Test
    public void rejectingAnOutOfStockOrderCancelsItWithAFullRefund() {
        open("/shop/ShopOutOfStockCheckActivity", "shop_order_detail", order("SO20002").toString());
        Ui.tap(host, "Cancel order");
        // Cancelling asks for confirmation first.
        Ui.tap(host, "OK");

        assertTrue(host.screen(), host.screen().contains("Your order has been cancelled."));
        JsonObject order = order("SO20002").getAsJsonObject("order");
        assertEquals("canceled", order.get("status").getAsString());
        assertEquals("refunded", order.get("payment_status").getAsString());
        // Rejecting cancels the order with its payment refunded, the refund amount being 620.
        assertEquals(620, order.getAsJsonObject("refund").get("amount").getAsInt());
    }

    @Test
    public void returnInfoListsWhatIsBeingReturnedWhatWasReturnedAndTheRefund() {
        Context app = RuntimeEnvironment.getApplication();
        // Converts the backend element to ShopOrderInfoBean through Gson and wraps it with the
        // context; the wrapper, as JSON, is what the return-info screen is given.
        MyPrivaRenData data = new MyPrivaRenData(app, new Gson().fromJson(order("SO20005"), ShopOrderInfoBean.class));
        open("/shop/MyShopOrderReturnInfoActivity", "shop_order_detail", new Gson().toJson(data));

        assertTrue(host.screen(), host.screen().matches(
                "(?s).*Return Details.*Being returned.*Risotto.*Returned.*Carbonara.*Refund.*\\$320.*"));
    }

    @Test
    public void theResultPageShowsTheOrderAndItsButtonsLeadOn() {
        // The result page gets its rows as a JSON array of key/value pairs and shows them in that
        // order.
        open("/shop/ShopCheckoutResultActivity", "shop_checkout_result_meta",
                "[{\"key\":\"Order no.\",\"value\":\"SO20003\"},{\"key\":\"Amount\",\"value\":\"$360\"}]");

        assertTrue(host.top() instanceof ShopCheckoutResultActivity);
        assertTrue(host.screen(), host.screen().matches("(?s).*Order placed!.*Order no.*SO20003.*Amount.*\\$360.*Home.*My orders.*Keep shopping.*"));
        host.top().onBackPressed();
        // A back press does not leave the result page.
        assertTrue(host.pump() instanceof ShopCheckoutResultActivity);

        host.top().findViewById(R.id.ivBtnLeft).performClick();
        // ivBtnLeft leads to MainActivity.
        assertTrue(host.pump() instanceof MainActivity);
    }
}
