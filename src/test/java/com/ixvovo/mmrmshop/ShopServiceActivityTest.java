/*
 * Exercises the order start page reached through Shopping.openShop. The tests check its
 * promotions, its type, store, date and time choices, and what starting an order writes to member
 * 1's cart setting on the backend. Expected dates come from tomorrow(), so they match whatever day
 * the test runs. AppHost.setTimeZone sets the device zone and whether that zone is set
 * automatically, and both decide whether ordering is allowed. One test opens the page with a past
 * order to order it again.
 */
package com.ixvovo.mmrmshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import backend.BackendServer;
import start.AppHost;
import ui.Ui;

/**
 * Starting an order: the shop link opens the order start page (only on a device in Taipei with
 * automatic time zone), where the member picks takeaway, a store, a date and a time, sees the
 * promotions, and starts the order; a past order can be ordered again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShopServiceActivityTest {

    private AppHost host;

    @After
    public void tearDown() {
        Shopping.tearDown();
    }

    /**
     * Uses the default time zone and the pattern yyyy/MM/dd; the result serves for the screen text
     * and, with " 12:00:00" appended, for the backend's estimated_datetime.
     */
    private static String tomorrow() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy/MM/dd").format(day.getTime());
    }

    @Test
    public void startsATakeawayOrderAtTheChosenStoreDateAndTime() {
        host = Shopping.signedIn(1);

        assertTrue(Shopping.openShop(host) instanceof ShopServiceActivity);
        String screen = host.screen();
        assertTrue(screen, screen.matches("(?s).*Pasta Week: Penne Arrabbiata for \\$220.*Free delivery from \\$800.*How would you like to get your order\\?.*"));
        // Only some promotions are shown, and Pizza Tuesday must not appear.
        assertFalse(screen, screen.contains("Pizza Tuesday"));

        // Type 0 is takeaway, as the counter pickup text and the stored type confirm.
        Shopping.chooseType(host, 0);
        assertTrue(host.screen(), host.screen().contains("Order ahead and pick up at the counter."));
        Shopping.chooseStore(host, "Mia Cucina Da'an");
        assertTrue(host.top() instanceof ShopServiceActivity);
        // With these arguments the chosen slot is tomorrow at 12:00, as the checks below read it.
        Shopping.chooseTomorrowAt(host, "Pickup date", "Pickup time", 1, 0);
        assertTrue(host.screen(), host.screen().matches("(?s).*Mia Cucina Da'an.*" + tomorrow() + ".*12:00.*"));

        Ui.tap(host, "Start ordering");

        assertTrue(host.screen(), host.top() instanceof ShopMerchandiseListActivity);
        JsonObject cart = BackendServer.start().shop().cartOf(1);
        // Starting the order saves store 102, the takeaway type and the chosen slot into the cart.
        assertEquals(102, cart.getAsJsonObject("setting").get("store_id").getAsInt());
        assertEquals("takeaway", cart.getAsJsonObject("setting").get("type").getAsString());
        assertEquals(tomorrow() + " 12:00:00", cart.get("estimated_datetime").getAsString());
    }

    @Test
    public void aPromotionBannerOpensThePromotion() {
        host = Shopping.signedIn(1);
        Shopping.openShop(host);

        Ui.tap(host, "Pasta Week: Penne Arrabbiata for $220");

        assertTrue(host.top() instanceof ShopPromotionalActivityDetailActivity);
        assertTrue(host.screen(), host.screen().matches("(?s).*Pasta Week: Penne Arrabbiata for \\$220.*Valid.*Every day this month.*Stores.*All Mia Cucina stores.*Shop now.*"));
    }

    @Test
    public void theShopTakesNoOrdersOutsideTaipeiOrWithoutAutomaticTimeZone() {
        host = Shopping.signedIn(1);
        // Tokyo with automatic time zone on is refused.
        AppHost.setTimeZone("Asia/Tokyo", true);
        Shopping.openShop(host);
        assertTrue(host.screen(), host.screen().contains("Online ordering is not available right now."));
        assertFalse(host.top().findViewById(R.id.shop_service_submit).isEnabled());
        // Closing the first page lets the next openShop start it afresh.
        host.top().finish();
        host.pump();

        // Taipei with automatic time zone off is refused as well, so the page needs both the
        // Taipei zone and automatic time zone.
        AppHost.setTimeZone("Asia/Taipei", false);
        Shopping.openShop(host);
        assertTrue(host.screen(), host.screen().contains("Online ordering is not available right now."));
        assertFalse(host.top().findViewById(R.id.shop_service_submit).isEnabled());
    }

    @Test
    public void aPastOrderIsOrderedAgainWithWhatTheStoreNoLongerSellsLeftOut() {
        host = Shopping.signedIn(1);
        // The service page gets the past order as a JSON string holding only its orderNo.
        ARouter.getInstance().build("/shop/ShopServiceActivity")
                .withString("shop_order_detail", "{\"orderNo\":\"MC2026120100001\"}")
                .navigation(host.top());
        host.pump();
        Shopping.chooseType(host, 0);
        Shopping.chooseStore(host, "Mia Cucina Da'an");
        Shopping.chooseTomorrowAt(host, "Pickup date", "Pickup time", 1, 0);

        Ui.tap(host, "Start ordering");

        // Items the store no longer sells are left out with a warning, and the rest are added.
        assertTrue(host.screen(), host.screen().contains("Some items from your previous order couldn't be added. Please check your cart."));
        JsonObject entry = BackendServer.start().shop().cartOf(1).getAsJsonArray("entries").get(0).getAsJsonObject();
        assertEquals(1, BackendServer.start().shop().cartOf(1).getAsJsonArray("entries").size());
        assertEquals(2, entry.get("amount").getAsInt());
        // The kept entry is two Large spaghetti at $340 each, which the cart shows as $680.
        assertEquals("340", entry.get("original_price").getAsString());
        Ui.tap(host, "View cart");
        assertTrue(host.screen(), host.top() instanceof ShopCartActivity);
        assertTrue(host.screen(), host.screen().matches("(?s).*Spaghetti Bolognese.*Large.*× 2.*\\$680.*"));
    }
}
