/*
 * Opens a store from the locator and checks its detail page in the default standard style and in
 * the simple style chosen by the store_detail_style local config. The standard test checks the
 * shown fields, the web-view description and the image pager. It then taps each bottom button and
 * reads the intents it starts from Robolectric's queue of started activities. setUp marks the
 * walkthrough as seen and creates the host, and tearDown ends the process.
 */
package com.ixvovo.mmrmstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import com.ixvovo.mmrmedm.EdmListActivity;
import com.ixvovo.mmrmmenu.MenuCategoryListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.AppHost;
import ui.Ui;

/**
 * A store's detail page, opened from the store list, in its standard and simple styles, and what
 * its bottom buttons do.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void setUp() {
        WalkthroughPrefs.setVersion(app, 1);
        host = new AppHost();
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    private void assertShows(String... texts) {
        String screen = host.screen();
        for (String text : texts) {
            assertTrue(text + " not in\n" + screen, screen.contains(text));
        }
    }

    @Test
    public void theStandardPageShowsTheStoreAndItsButtonsReachIt() {
        host.launch(null);
        // With single_brand set to false the locator lists every brand's stores.
        Ui.setLocalConfig("single_brand", "false");
        Ui.open(host, "/store/StoreActivity");

        Ui.tap(host, "Mia Cucina Xinyi");

        StandardStyleStoreDetailActivity detail = (StandardStyleStoreDetailActivity) host.top();
        // The last expected text is the row of bottom buttons in their on-screen order.
        assertShows("Mia Cucina Xinyi", "+886-2-2700-1234", "No. 45, Songren Rd, Xinyi District, Taipei", "xinyi@miacucina.example",
                "Contact\n  Directions\n  Menu\n  E-catalogue\n  E-catalogues");
        // The description is loaded with loadDataWithBaseURL, and the shadow keeps the data of the
        // last such call.
        assertTrue(shadowOf(detail.htmlBinding.webView).getLastLoadDataWithBaseURL().data.contains("Mia Cucina Xinyi welcomes you every day."));
        assertEquals(1, detail.binding.imageViewPager.getAdapter().getCount());
        assertEquals(View.VISIBLE, detail.binding.brandImageContainer.getVisibility());
        // The store has one image, so the pager has one page and the page indicator stays hidden.
        assertEquals(View.GONE, detail.binding.pageIndicator.getVisibility());

        // contact: a mail, or a call once confirmed
        Ui.tap(host, "Contact");
        assertShows("-- dialog\n  Contact the store\n  Call\n  Email\n  Cancel");
        Ui.click(host, "Email");
        // getNextStartedActivity takes the next queued intent, so each button's intent is read
        // right after its tap; email uses ACTION_SENDTO with a mailto URI.
        Intent mail = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:xinyi@miacucina.example", mail.getDataString());
        host.pump();
        Ui.tap(host, "Contact");
        Ui.tap(host, "Call");
        // Calling asks for confirmation first, and only OK starts ACTION_DIAL with a tel URI.
        assertShows("Call +886-2-2700-1234?");
        Ui.click(host, "OK");
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+886-2-2700-1234", dial.getDataString());
        host.pump();

        Ui.click(host, "Directions");
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Directions opens a VIEW intent whose URI ends with the store's latitude and longitude to
        // six decimals.
        assertTrue(map.getDataString(), map.getDataString().endsWith("query=25.037500,121.568300"));
        host.pump();

        // the store has no e-catalogue
        Ui.tap(host, "E-catalogue");
        // Xinyi has no e-catalogue, so the button shows a dialog instead of opening a page.
        assertShows("There is no content here yet.");
        Ui.tap(host, "OK");

        Ui.tap(host, "Menu");
        assertTrue(host.top() instanceof MenuCategoryListActivity);
        // The menu page gets menu id 11 and brand id 1 in its extras.
        assertEquals(11, host.top().getIntent().getIntExtra("menu_list_menu_id", -1));
        assertEquals(1, host.top().getIntent().getIntExtra("menu_list_brand_id", -1));
        host.top().finish();
        host.pump();

        Ui.tap(host, "E-catalogues");
        assertTrue(host.top() instanceof EdmListActivity);
        // The e-catalogue list opens for brand 1.
        assertEquals(1, host.top().getIntent().getIntExtra("edm_brand_id", -1));
    }

    @Test
    public void theSimplePageShowsTheContactsAndTheStoresECatalogue() {
        host.launch(null);
        Ui.setLocalConfig("store_detail_style", "simple");
        Ui.open(host, "/store/StoreActivity");

        Ui.tap(host, "Mia Pizzeria Zhongshan");

        SimpleStyleStoreDetailActivity detail = (SimpleStyleStoreDetailActivity) host.top();
        // The simple page reads the store id from its own extra key, here 201.
        assertEquals(201, detail.getIntent().getIntExtra("simple_style_store_detail_store_id", -1));
        assertShows("Mia Pizzeria Zhongshan\n", "+886-2-2555-0808\n  No. 8, Nanjing W Rd, Zhongshan District, Taipei");
        assertFalse(host.screen().contains("Mia Cucina"));

        Ui.tap(host, "E-catalogue");
        assertShows("Pizza night");
        // Zhongshan has an e-catalogue, so the button opens a page showing it instead of staying
        // on the detail page.
        assertFalse(host.top() instanceof SimpleStyleStoreDetailActivity);
    }
}
