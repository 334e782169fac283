/*
 * Opens the recommended-store picker for a result from the home screen, with request code 100 and
 * optional brand and preselected-store extras. The tests check the listed stores and the checkmark
 * on the screen dump. They then check what the picker sets as its result on Select or Clear. The
 * result is read through the Robolectric shadow of the finished picker, once MainActivity is back
 * on top.
 */
package com.ixvovo.mmrmstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import com.ixvovo.mmrmhome.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.AppHost;
import ui.Ui;

/**
 * The recommended-store picker as registration opens it (request code 100, the picked brand and
 * the store picked before), and the store it hands back.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendStoreActivityTest {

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

    /**
     * Launches the home screen as the caller and adds store_brand_id and store_id only when they
     * are non-null, so a null leaves the extra absent instead of sending a default. Navigating
     * with a request code starts the picker for a result, and the cast relies on the picker being
     * the top activity after the pump.
     */
    private RecommendStoreActivity openPicker(Integer brandId, Integer storeId) {
        Activity caller = host.launch(null);
        Postcard postcard = ARouter.getInstance().build("/store/RecommendStoreActivity");
        if (brandId != null) {
            postcard.withInt("store_brand_id", brandId);
        }
        if (storeId != null) {
            postcard.withInt("store_id", storeId);
        }
        postcard.navigation(caller, 100);
        return (RecommendStoreActivity) host.pump();
    }

    @Test
    public void thePickedStoreGoesBackToRegistration() {
        // Brand 1 with store 102 preselected.
        RecommendStoreActivity picker = openPicker(1, 102);

        String screen = host.screen();
        assertTrue(screen, screen.contains("Choose a Store"));
        // The Xinyi row's phone line runs straight into the next store's name, so no checkmark
        // sits on Xinyi yet.
        assertTrue(screen, screen.contains("Mia Cucina Xinyi\n  No. 45, Songren Rd, Xinyi District, Taipei\n  +886-2-2700-1234\n  Mia Cucina Da'an"));
        // The checkmark line right after Da'an's phone shows that the preselected store 102 is
        // marked.
        assertTrue(screen, screen.contains("Mia Cucina Da'an\n  No. 112, Section 4, Zhongxiao E Rd, Da'an District, Taipei\n  +886-2-2711-5678\n  ✓"));
        assertTrue(screen, screen.contains("Clear\n  Select"));
        // Brand 1 limits the list to the Cucina stores.
        assertFalse(screen, screen.contains("Mia Pizzeria"));

        Ui.tap(host, "Mia Cucina Xinyi");
        screen = host.screen();
        // Tapping a row moves the single checkmark from Da'an to Xinyi.
        assertTrue(screen, screen.contains("+886-2-2700-1234\n  ✓"));
        assertFalse(screen, screen.contains("+886-2-2711-5678\n  ✓"));
        Ui.tap(host, "Select");

        assertTrue(host.top() instanceof MainActivity);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The result carries the store's id, code, brand id, brand name and store name, all from
        // store 101.
        assertEquals(101, result.getIntExtra("store_id", -1));
        assertEquals("MC-XY", result.getStringExtra("store_code"));
        assertEquals(1, result.getIntExtra("brand_id", -1));
        assertEquals("Mia Cucina", result.getStringExtra("brand_name"));
        assertEquals("Mia Cucina Xinyi", result.getStringExtra("store_name"));
    }

    @Test
    public void clearingHandsBackNoStore() {
        RecommendStoreActivity picker = openPicker(null, null);
        // With no brand given, the list also includes the Pizzeria stores.
        assertTrue(host.screen().contains("Mia Pizzeria Banqiao"));

        Ui.tap(host, "Clear");

        assertTrue(host.top() instanceof MainActivity);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Clear still finishes with RESULT_OK but puts no store_id in the result, so the caller
        // receives "no store" rather than a cancel.
        assertFalse(shadowOf(picker).getResultIntent().hasExtra("store_id"));
    }
}
