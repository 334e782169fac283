/*
 * Drives the shop screens as a signed-in member who has started a takeaway order, then checks the
 * rendered screen text with regular expressions. The (?s) flag lets .* span line breaks, so each
 * pattern also fixes the order in which the texts appear. Each test signs in, starts the order at
 * one store and moves on with Ui taps or route opens. host.screen() is passed as the assertion
 * message, so a failure prints the whole screen.
 */
package com.ixvovo.mmrmshop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.AppHost;
import ui.Ui;

/**
 * Browsing the shop: the store's menu by category, search, recommendations and add-ons, and the
 * promotions with what they apply to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShopBrowseTest {

    private AppHost host;

    @After
    public void tearDown() {
        Shopping.tearDown();
    }

    @Test
    public void theMenuIsBrowsedAndSearched() {
        host = Shopping.signedIn(1);
        Shopping.startTakeawayOrder(host, "Mia Cucina Da'an");
        // The menu lists Spaghetti Bolognese at $280 before the promotion's section, where Penne
        // Arrabbiata shows its $260 price and then the $220 promoted price.
        assertTrue(host.screen(), host.screen().matches("(?s).*Spaghetti Bolognese.*\\$280.*Pasta Week.*Penne Arrabbiata.*\\$260.*\\$220.*"));

        // The lowercase query still finds Penne Arrabbiata, and the item that does not match must
        // leave the screen.
        Shopping.search(host, "penne");
        assertTrue(host.screen(), host.screen().contains("Penne Arrabbiata"));
        assertFalse(host.screen(), host.screen().contains("Spaghetti Bolognese"));

    }

    @Test
    public void recommendationsAndAddOnsFollowTheCart() {
        host = Shopping.signedIn(1);
        Shopping.startTakeawayOrder(host, "Mia Cucina Da'an");
        Shopping.addToCart(host, "Spaghetti Bolognese", "Regular", 1);
        Ui.open(host, "/shop/ShopCartActivity");
        // With one pasta in the cart, the cart screen offers Tiramisu at $150 as a recommendation.
        assertTrue(host.screen(), host.screen().matches("(?s).*You may also like.*Tiramisu.*\\$150.*"));

        Ui.tap(host, "View all");
        assertTrue(host.screen(), host.top() instanceof ShopRecommendMerchandiseListActivity);
        // Finishing the list and pumping puts the cart back on top, so its Check out button can be
        // tapped.
        host.top().finish();
        host.pump();

        // Check out on the cart opens the add-ons list before any checkout page.
        Ui.tap(host, "Check out");
        assertTrue(host.screen(), host.top() instanceof ShopAdditionalMerchandiseListActivity);
        assertTrue(host.screen(), host.screen().matches("(?s).*Add-ons.*Tiramisu.*\\$150.*Iced Tea.*\\$60.*"));
    }

    @Test
    public void aPromotionShowsWhatItAppliesTo() {
        host = Shopping.signedIn(1);
        Shopping.startTakeawayOrder(host, "Mia Cucina Da'an");
        Ui.open(host, "/shop/ShopPromotionalActivityListActivity");
        assertTrue(host.screen(), host.screen().matches("(?s).*Pasta Week: Penne Arrabbiata for \\$220.*Every day this month.*Free delivery from \\$800.*"));

        Ui.tap(host, "Pasta Week: Penne Arrabbiata for $220");
        assertTrue(host.screen(), host.top() instanceof ShopPromotionActivityMerchandiseListActivity);
        assertTrue(host.screen(), host.screen().matches("(?s).*Penne Arrabbiata.*\\$220.*"));
        // The promotion's list holds only the items it applies to, so the spaghetti is absent.
        assertFalse(host.screen(), host.screen().contains("Spaghetti Bolognese"));
        Ui.tap(host, "Details");
        assertTrue(host.screen(), host.screen().matches("(?s).*Valid.*Every day this month.*Stores.*All Mia Cucina stores.*"));
    }
}
