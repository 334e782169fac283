/*
 * Exercises the store locator through taps and screen dumps. It covers list and map modes,
 * switched through toolbar views tagged 104 and 102, and the card of the selected store on the
 * map. It also covers the filter drawer by brand and area, and ordering by distance when a
 * location fix is simulated. switchTo and tapAndSettle are static so the participating-store tests
 * can reuse them. Each test creates its own host, and the location tests first grant the
 * permission and simulate the fix, then open the locator.
 */
package com.ixvovo.mmrmstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import com.ixvovo.mmrmcms.Taps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.AppHost;
import ui.Ui;

/**
 * The store locator: its list and map, the selected store's card, the filter drawer and the
 * order by distance.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void setUp() {
        // The host is not created here, so each test can arrange permission and location before
        // creating it.
        WalkthroughPrefs.setVersion(app, 1);
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    /**
     * Reads the screen dump once and puts it into every failure message so a miss shows what was
     * on screen.
     */
    private void assertShows(String... texts) {
        String screen = host.screen();
        for (String text : texts) {
            assertTrue(text + " not in\n" + screen, screen.contains(text));
        }
    }

    private void assertHides(String... texts) {
        String screen = host.screen();
        for (String text : texts) {
            assertFalse(text + " in\n" + screen, screen.contains(text));
        }
    }

    /**
     * Taps the bar's list (104) or map (102) switch.
     */
    static void switchTo(AppHost host, int viewMode) {
        // findViewWithTag compares with equals, so the int is boxed to an Integer and matches a
        // view tagged with the same Integer value inside the toolbar.
        host.top().findViewById(R.id.store_list_toolbar).findViewWithTag(viewMode).performClick();
        host.pump();
    }

    /**
     * Taps the text and lets the filter drawer slide in or out.
     */
    static void tapAndSettle(AppHost host, String text) {
        Ui.tap(host, text);
        // Lets the drawer animation finish on the top activity, so the next tap hits a fully open
        // or fully closed drawer.
        Taps.settle(host.top());
    }

    private StoreActivity openLocator() {
        host.launch(null);
        // Launches the home screen first and then opens the locator by route; the cast fails if
        // the route opens anything else.
        return (StoreActivity) Ui.open(host, "/store/StoreActivity");
    }

    @Test
    public void theBrandPagesStoresAreListedAndMappedWithTheSelectedStoresCard() {
        host = new AppHost();
        host.launch(null);
        Ui.open(host, "/brand/BrandHomeActivity");

        // Opened from the brand page, the locator lists only that brand's two stores.
        Ui.tap(host, "Stores");

        assertTrue(host.top() instanceof StoreActivity);
        assertShows("Stores\n  Filter\n  2\n",
                "Mia Cucina Xinyi\n  No. 45, Songren Rd, Xinyi District, Taipei\n  +886-2-2700-1234",
                "Mia Cucina Da'an\n  No. 112, Section 4, Zhongxiao E Rd, Da'an District, Taipei\n  +886-2-2711-5678");
        assertHides("Mia Pizzeria");

        // the map: a pin a store, the first one's card under it
        switchTo(host, 102);
        // Pin labels come first in the dump, followed by the card of the first store, Xinyi;
        // Da'an's address stays hidden until its pin is tapped.
        assertShows("Mia Cucina Xinyi\n  Mia Cucina Da'an\n  Mia Cucina Xinyi\n  No. 45, Songren Rd, Xinyi District, Taipei");
        assertHides("No. 112, Section 4");

        Ui.tap(host, "Mia Cucina Da'an");
        assertShows("Mia Cucina Da'an\n  No. 112, Section 4, Zhongxiao E Rd, Da'an District, Taipei\n  +886-2-2711-5678");
        assertHides("No. 45, Songren Rd");

        // The card's address line opens the detail page for store 102.
        Ui.tap(host, "No. 112, Section 4, Zhongxiao E Rd, Da'an District, Taipei");
        assertTrue(host.top() instanceof StandardStyleStoreDetailActivity);
        assertEquals(102, host.top().getIntent().getIntExtra("std_style_store_detail_store_id", -1));
        host.top().finish();
        // Finishing the detail page and pumping brings the locator back, still in map mode.
        host.pump();

        // back in the list, a store opens from its row
        switchTo(host, 104);
        Ui.tap(host, "Mia Cucina Xinyi");
        assertTrue(host.top() instanceof StandardStyleStoreDetailActivity);
        assertEquals(101, host.top().getIntent().getIntExtra("std_style_store_detail_store_id", -1));
    }

    @Test
    public void theFilterNarrowsByBrandAndAreaAndNoBrandMeansEveryBrand() {
        host = new AppHost();
        host.launch(null);
        // With single_brand set to false the toolbar shows the brand button and all four stores.
        Ui.setLocalConfig("single_brand", "false");
        StoreActivity locator = (StoreActivity) Ui.open(host, "/store/StoreActivity");
        assertShows("All brands", "Filter\n  4\n", "Mia Cucina Xinyi", "Mia Pizzeria Banqiao");

        // the brand button opens the brands, every one picked
        tapAndSettle(host, "All brands");
        assertShows("Mia Cucina\n  ✓", "Mia Pizzeria\n  ✓", "Mia Gelato\n  ✓");
        // Every brand starts ticked, so the tap unticks Mia Cucina and leaves Pizzeria and Gelato,
        // which turns the label into "Selected brands" and the count into 2.
        Ui.tap(host, "Mia Cucina");
        tapAndSettle(host, "Search");
        assertShows("Selected brands", "Filter\n  2\n", "Mia Pizzeria Zhongshan", "Mia Pizzeria Banqiao");
        assertHides("Mia Cucina Xinyi", "Mia Cucina Da'an");

        // a city, then one of its districts
        tapAndSettle(host, "Filter");
        Ui.tap(host, "Area");
        Ui.tap(host, "Taipei City");
        Ui.tap(host, "Zhongshan");
        // The Area row shows the picked city and district on one line.
        assertShows("Area\n  Taipei City Zhongshan");
        tapAndSettle(host, "Search");
        assertShows("Filter\n  1\n", "Mia Pizzeria Zhongshan");
        assertHides("Mia Pizzeria Banqiao");

        // the picked brands have no store in Xinyi
        tapAndSettle(host, "Filter");
        Ui.tap(host, "Area");
        Ui.tap(host, "Taipei City");
        Ui.tap(host, "Xinyi");
        tapAndSettle(host, "Search");
        assertTrue(locator.isEmptyStatus());
        // No picked brand has a store in Xinyi, so the count is 0 and the empty message appears.
        assertShows("No stores found.", "Filter\n  0\n");
        assertHides("Mia Pizzeria Zhongshan");

        // with no brand picked, every brand is searched
        tapAndSettle(host, "Selected brands");
        // Unticking the last two brands leaves none picked, which is searched as every brand; the
        // Xinyi area still applies, so only Mia Cucina Xinyi is left.
        Ui.tap(host, "Mia Pizzeria");
        Ui.tap(host, "Mia Gelato");
        tapAndSettle(host, "Search");
        assertFalse(locator.isEmptyStatus());
        assertShows("All brands", "Filter\n  1\n", "Mia Cucina Xinyi");
        assertHides("Mia Pizzeria");
    }

    @Test
    public void withTheLocationTheNearestStoreComesFirstWithItsDistance() {
        // Grants fine location and simulates a GPS fix near Banqiao, time-stamped now, before the
        // host exists, so the locator finds the fix when it opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location banqiao = new Location(LocationManager.GPS_PROVIDER);
        banqiao.setLatitude(25.0140);
        banqiao.setLongitude(121.4630);
        banqiao.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(banqiao);
        host = new AppHost();

        openLocator();

        String screen = host.screen();
        // The stores are ordered by distance from Banqiao: Banqiao first, then Zhongshan, Da'an
        // and Xinyi.
        assertTrue(screen, screen.indexOf("Mia Pizzeria Banqiao") < screen.indexOf("Mia Pizzeria Zhongshan"));
        assertTrue(screen, screen.indexOf("Mia Pizzeria Zhongshan") < screen.indexOf("Mia Cucina Da'an"));
        assertTrue(screen, screen.indexOf("Mia Cucina Da'an") < screen.indexOf("Mia Cucina Xinyi"));
        // Banqiao's phone line is followed by its distance; this short distance is shown in
        // metres.
        assertShows("+886-2-2960-1212\n  45 m\n");

        // the map marks the user and starts at the nearest store
        switchTo(host, 102);
        // The map labels the user with the fix's coordinates to four decimals and opens on the
        // nearest store's card.
        assertShows("You are here (25.0140, 121.4630)", "Mia Pizzeria Banqiao\n  No. 7, Xianmin Blvd, Banqiao District, New Taipei");
    }

    @Test
    public void withoutTheLocationTheStoresKeepTheirOrderWithoutDistances() {
        host = new AppHost();

        openLocator();

        String screen = host.screen();
        // Without the permission the stores keep the backend's order and no distance line ends in
        // " m" or " km".
        assertTrue(screen, screen.indexOf("Mia Cucina Xinyi") < screen.indexOf("Mia Cucina Da'an"));
        assertTrue(screen, screen.indexOf("Mia Cucina Da'an") < screen.indexOf("Mia Pizzeria Zhongshan"));
        assertTrue(screen, screen.indexOf("Mia Pizzeria Zhongshan") < screen.indexOf("Mia Pizzeria Banqiao"));
        assertFalse(screen, screen.contains(" km\n") || screen.contains(" m\n"));
    }

    @Test
    public void withTheLocationAllowedButNoFixTheStoresAreListedOnceTheWaitEnds() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        host = new AppHost();

        openLocator();
        // No fix ever arrives, so the main looper's clock is moved 30 seconds forward to run out
        // any pending location wait; the pump then lets the list load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        host.pump();

        assertShows("Mia Cucina Xinyi", "Mia Cucina Da'an", "Mia Pizzeria Zhongshan", "Mia Pizzeria Banqiao");
    }
}
