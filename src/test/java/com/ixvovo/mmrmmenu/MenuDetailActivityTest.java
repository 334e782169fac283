/*
 * Checks the menu item detail screen, opened through its route with an item id. It shows images in
 * a pager with an indicator, the title, price, nutrition details and HTML text in a web view.
 * Parts the item lacks are hidden. An unknown id leaves the screen in its error state with a retry
 * prompt.
 */
package com.ixvovo.mmrmmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MenuDetailActivityTest {

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    /**
     * Launches the app and routes to the detail screen with the id in menu_detail_item_id. It then
     * returns the top activity, cast to the detail screen, once pending work has run.
     */
    private static MenuDetailActivity openItem(AppHost host, int menuItemId) {
        host.launch(null);
        ARouter.getInstance().build("/menu/MenuDetailActivity").withInt("menu_detail_item_id", menuItemId).navigation(host.top());
        return (MenuDetailActivity) host.pump();
    }

    private static View htmlSection(Activity page) {
        // The web view's parent is the section hidden when an item has no text, so its visibility
        // is what the checks read.
        return (View) page.findViewById(ListViewIds.web_view).getParent();
    }

    @Test
    public void showsTheItemsImagesTitlePriceDetailsAndText() {
        AppHost host = new AppHost();

        MenuDetailActivity page = openItem(host, 1001);

        String screen = host.screen();
        for (String text : new String[]{"Carbonara", "Guanciale, egg yolk and pecorino.", "NT$360",
                "Calories", "720 kcal", "Allergens", "Egg, milk, wheat"}) {
            assertTrue(text + " not in\n" + screen, screen.contains(text));
        }
        // Item 1001 has two images, so the pager holds two pages and the indicator is visible.
        assertEquals(2, ((ViewPager) page.findViewById(ListViewIds.view_pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(ListViewIds.indicator).getVisibility());
        WebView webView = page.findViewById(ListViewIds.web_view);
        // The WebView shadow keeps the last HTML passed to loadDataWithBaseURL, which must hold
        // the item's text.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Made the Roman way"));
    }

    @Test
    public void anItemWithOneImageNoDetailsAndNoTextHidesThoseParts() {
        AppHost host = new AppHost();

        MenuDetailActivity page = openItem(host, 1005);

        assertTrue(host.screen().contains("Panna cotta"));
        assertEquals(1, ((ViewPager) page.findViewById(ListViewIds.view_pager)).getAdapter().getCount());
        // With a single image, the indicator is gone.
        assertEquals(View.GONE, page.findViewById(ListViewIds.indicator).getVisibility());
        assertEquals(View.GONE, htmlSection(page).getVisibility());
        assertFalse(host.screen().contains("Calories"));
    }

    @Test
    public void anUnknownItemShowsTheErrorView() {
        AppHost host = new AppHost();

        MenuDetailActivity page = openItem(host, 9999);

        // Item 9999 is unknown, so the screen reports an error status and offers a retry.
        assertTrue(page.isErrorStatus());
        assertTrue(host.screen(), host.screen().contains("Tap to retry"));
    }
}
