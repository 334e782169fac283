/*
 * Covers the brand home page, opened by its route after a normal launch. The single_brand local
 * config decides whether one brand opens at once or a brand menu is shown first. The tests read
 * results from the screen dump, the shadow's next started intent, the slide menu's visibility and
 * the page's error state. Location tests grant the permission and feed a GPS fix before the host
 * is created. One test stops the backend, so tearDown starts it again after ending the process.
 */
package com.ixvovo.mmrmbrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.WebActivity;
import com.ixvovo.mmrmbrand.helper.BrandResourceChecker;
import com.ixvovo.mmrmmenu.MenuCategoryListActivity;
import com.ixvovo.mmrmmenu.MenuListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import start.AppHost;
import ui.Ui;

@RunWith(RobolectricTestRunner.class)
public class BrandHomeActivityTest {

    /**
     * Route path used to open the page under test.
     */
    private static final String BRAND_PAGE = "/brand/BrandHomeActivity";

    @After
    public void tearDown() {
        AppHost.endProcess();
        // Restarts the test backend so a test that stopped it does not leave the next test without
        // one.
        BackendServer.start();
    }

    /**
     * Checks every given text against one dump taken once, and names the missing text together
     * with the dump on failure.
     */
    private static void assertShows(AppHost host, String... texts) {
        String screen = host.screen();
        for (String text : texts) {
            assertTrue(text + " not in\n" + screen, screen.contains(text));
        }
    }

    /**
     * Launches first, then sets single_brand before the route opens, so the page reads the chosen
     * mode; the true or false flag becomes the config string "true" or "false".
     */
    private static BrandHomeActivity openBrandPage(AppHost host, boolean singleBrand) {
        host.launch(null);
        Ui.setLocalConfig("single_brand", String.valueOf(singleBrand));
        return (BrandHomeActivity) Ui.open(host, BRAND_PAGE);
    }

    @Test
    public void showsTheBrandWithItsSectionsAndContacts() {
        AppHost host = new AppHost();
        BrandHomeActivity page = openBrandPage(host, true);

        assertShows(host, "Mia Cucina", "Home-style Italian cooking with fresh pasta made every morning.",
                "Nearest store", "Turn on location access to see the nearest store.",
                "News", "New store in Xinyi", "Opening 2024/11/01",
                "Contact information", "+886-2-2700-1234", "hello@miacucina.example", "No. 45, Songren Rd, Xinyi District, Taipei",
                "Stores", "Menu", "Our story");
        // Pizza night belongs to another brand's news, so seeing it here would mean the wrong
        // brand's sections were loaded.
        assertFalse(host.screen().contains("Pizza night is back"));
        // The story HTML is checked through what the shadow web view last received from
        // loadDataWithBaseURL.
        assertTrue(shadowOf(page.htmlBinding.webView).getLastLoadDataWithBaseURL().data.contains("Our kitchen"));

        // Without location access, the store row leads to the app's settings.
        Ui.click(host, "Turn on location access to see the nearest store.");
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings intent must target this app's own package.
        assertEquals("package:com.miacucina.app", settings.getDataString());
        // Pumps so the started settings activity does not interfere with the next tap.
        host.pump();

        Ui.tap(host, "Contact information");
        assertShows(host, "Contact us", "Call", "Email", "Directions");
        Ui.click(host, "Directions");
        Intent directions = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // Directions end with the store coordinates formatted to six decimal places.
        assertTrue(directions.getDataString(), directions.getDataString().endsWith("destination=25.037500,121.568300"));
    }

    @Test
    public void withTheLocationShowsTheNearestStoreAndItsDistance() {
        // Permission and a GPS fix with the current time are set up before the host exists, so the
        // page finds a location when it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(25.0410);
        location.setLongitude(121.5440);
        location.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(location);
        AppHost host = new AppHost();

        openBrandPage(host, true);

        assertShows(host, "Nearest store", "No. 112, Section 4, Zhongxiao E Rd, Da'an District, Taipei", "+886-2-2711-5678", "63 m");
        // With a location, the prompt to turn on access must be gone.
        assertFalse(host.screen().contains("Turn on location access"));
    }

    @Test
    public void theOnlyBrandOpensAtOnce() {
        AppHost host = new AppHost();

        BrandHomeActivity page = openBrandPage(host, true);

        // With a single brand there is no open brand-chooser dialog, and the slide menu is GONE.
        assertNull(Ui.openDialog());
        assertEquals(View.GONE, page.binding.slideMenu.getVisibility());
        assertFalse(host.screen().contains("Brands"));
        assertShows(host, "Mia Cucina");
    }

    @Test
    public void severalBrandsAreChosenFromTheBrandMenu() {
        AppHost host = new AppHost();

        BrandHomeActivity page = openBrandPage(host, false);

        assertShows(host, "Brands", "Mia Cucina", "Mia Pizzeria", "Mia Gelato", "Close");
        assertEquals(View.VISIBLE, page.binding.slideMenu.getVisibility());
        // Contact information is absent until a brand is picked from the menu.
        assertFalse(host.screen().contains("Contact information"));

        Ui.tap(host, "Mia Pizzeria");
        assertNull(Ui.openDialog());
        assertShows(host, "Mia Pizzeria", "Wood-fired Neapolitan pizza, baked in ninety seconds.", "Pizza night is back",
                "+886-2-2555-0808", "No. 8, Nanjing W Rd, Zhongshan District, Taipei");
        // Each brand switch must also replace the news; the first brand's news item must
        // disappear.
        assertFalse(host.screen().contains("New store in Xinyi"));

        Ui.tap(host, "Brands");
        Ui.tap(host, "Mia Gelato");
        assertShows(host, "Mia Gelato", "Gelato churned daily from Taiwanese fruit and milk.", "ciao@miagelato.example");
        assertFalse(host.screen().contains("Pizza night is back"));

        // The first brand's image in the slide menu.
        RecyclerView slideMenu = (RecyclerView) page.binding.slideMenu.getChildAt(0);
        for (int i = 0; i < slideMenu.getChildCount(); i++) {
            // Clicks the first laid-out row whose adapter position is a multiple of 3, such as 0
            // or 3 but not 1 or 2.
            if (slideMenu.getChildAdapterPosition(slideMenu.getChildAt(i)) % 3 == 0) {
                slideMenu.getChildAt(i).performClick();
                break;
            }
        }
        host.pump();
        assertShows(host, "Mia Cucina", "New store in Xinyi");
        assertFalse(host.screen().contains("ciao@miagelato.example"));
    }

    @Test
    public void theMenuButtonOpensTheConfiguredMenuStyleForTheBrand() {
        AppHost host = new AppHost();
        openBrandPage(host, true);

        Ui.tap(host, "Menu");
        assertTrue(host.top() instanceof MenuCategoryListActivity);
        // -1 is the default when the extra is missing, so this checks brand id 1 was actually
        // passed.
        assertEquals(1, host.top().getIntent().getIntExtra("menu_list_brand_id", -1));
        // The menu screen is finished and pumped so the brand page is on top for the second tap.
        host.top().finish();
        host.pump();

        // With menu_list_style set to fusion, the same button must open MenuListActivity instead
        // of the category list.
        Ui.setLocalConfig("menu_list_style", "fusion");
        Ui.tap(host, "Menu");
        assertTrue(host.top() instanceof MenuListActivity);
        assertEquals(1, host.top().getIntent().getIntExtra("menu_list_brand_id", -1));
    }

    @Test
    public void aBrandWithoutMenuShowsTheNoMenuDialog() {
        AppHost host = new AppHost();
        openBrandPage(host, false);
        Ui.tap(host, "Mia Gelato");

        Ui.tap(host, "Menu");

        assertShows(host, "This brand has no menu yet.");
        // The no-menu case shows a message but starts nothing, so the brand page stays on top.
        assertTrue(host.top() instanceof BrandHomeActivity);
    }

    @Test
    public void contactGoesStraightToTheOnlyWayToReachTheBrand() {
        AppHost host = new AppHost();
        BrandHomeActivity page = openBrandPage(host, false);
        Ui.tap(host, "Mia Pizzeria");

        // A phone number only: the call is confirmed, then dialled.
        Ui.tap(host, "Contact information");
        assertShows(host, "Call +886-2-2555-0808?");
        Ui.click(host, "OK");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+886-2-2555-0808", dial.getDataString());
        host.pump();

        // An email address only: the mail opens at once.
        Ui.tap(host, "Brands");
        Ui.tap(host, "Mia Gelato");
        Ui.click(host, "Contact information");
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:ciao@miagelato.example", mail.getDataString());
    }

    @Test
    public void theBrandStoryButtonOpensTheBrandsLink() {
        AppHost host = new AppHost();
        openBrandPage(host, true);

        Ui.tap(host, "Our story");

        assertTrue(host.top() instanceof WebActivity);
        // The URL is read back through WebActivity's saved-URL store, not from the intent.
        assertEquals("https://www.miacucina.example/story", WebActivity.loadSavedUrl(host.top()));
        assertShows(host, "Read our story");
    }

    @Test
    public void showsRetryWhenTheBackendIsDownAndATapReloads() {
        AppHost host = new AppHost();
        host.launch(null);
        // The backend is stopped after launch, so only the brand page's own load fails.
        BackendServer.start().stop();

        BrandHomeActivity page = (BrandHomeActivity) Ui.open(host, BRAND_PAGE);

        assertTrue(page.isErrorStatus());
        // An OK control is tapped before the retry text is expected on screen.
        Ui.tap(host, "OK");
        assertShows(host, "Something went wrong. Tap to retry.");
        // The backend is back up before the retry tap, so the reload must clear the error state.
        BackendServer.start();
        Ui.tap(host, "Something went wrong. Tap to retry.");
        assertFalse(page.isErrorStatus());
        assertShows(host, "Mia Cucina", "New store in Xinyi");
    }

    @Test
    public void theAppHasTheBrandModulesTextsAndImages() {
        // Passes only when the checker reports no problems for the application.
        assertEquals(0, new BrandResourceChecker().check(RuntimeEnvironment.getApplication()).size());
    }
}
