/*
 * Checks the menu category screen. With no menu id, or an id that no brand lists, it opens a menu
 * picker; a picked or given menu shows its categories. Tapping a category opens its products, and
 * a product opens its detail. Each test launches its own host, and tearDown ends the app process.
 */
package com.ixvovo.mmrmmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppHost;
import ui.Ui;

@RunWith(RobolectricTestRunner.class)
public class MenuCategoryListActivityTest {

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    private static void assertShows(AppHost host, String... texts) {
        String screen = host.screen();
        for (String text : texts) {
            assertTrue(text + " not in\n" + screen, screen.contains(text));
        }
    }

    @Test
    public void aMenuIsPickedThenItsCategoriesThenACategorysProducts() {
        AppHost host = new AppHost();
        host.launch(null);

        Ui.open(host, "/menu/MenuCategoryListActivity");
        assertShows(host, "Choose a menu");
        // Ui.pick chooses by position. Here index 1 is the lunch menu; after the Menus button
        // reopens the picker, index 0 is dinner.
        Ui.pick(host, 1);
        assertShows(host, "Mia Cucina · Lunch sets", "Set lunch");

        Ui.tap(host, "Menus");
        Ui.pick(host, 0);
        assertShows(host, "Mia Cucina · Dinner", "Pasta", "Cream sauce", "Tomato sauce", "Desserts");
        // Switching menus replaces the categories rather than adding to them.
        assertFalse(host.screen().contains("Set lunch"));

        Ui.tap(host, "Cream sauce");
        assertTrue(host.top() instanceof MenuProductListActivity);
        assertShows(host, "Pasta > Cream sauce", "Carbonara", "NT$360", "Truffle cream fettuccine", "NT$420");
        // Only the chosen category's products are listed, so a tomato-sauce dish is absent.
        assertFalse(host.screen().contains("Spaghetti marinara"));

        Ui.tap(host, "Truffle cream fettuccine");
        assertTrue(host.top() instanceof MenuDetailActivity);
        // The detail screen gets the item id in the menu_detail_item_id extra, and 1002 is the
        // truffle fettuccine.
        assertEquals(1002, host.top().getIntent().getIntExtra("menu_detail_item_id", 0));
    }

    @Test
    public void aGivenMenuOpensWithoutThePicker() {
        AppHost host = new AppHost();
        host.launch(null);

        ARouter.getInstance().build("/menu/MenuCategoryListActivity").withInt("menu_list_menu_id", 21).navigation(host.top());
        host.pump();

        // A menu id given in menu_list_menu_id skips the picker, so no dialog is open.
        assertNull(Ui.openDialog());
        assertShows(host, "Mia Pizzeria · Pizza", "Pizza", "Drinks");
    }

    @Test
    public void aMenuNoBrandListsOpensThePicker() {
        AppHost host = new AppHost();
        host.launch(null);

        ARouter.getInstance().build("/menu/MenuCategoryListActivity").withInt("menu_list_menu_id", 999).navigation(host.top());
        host.pump();

        assertShows(host, "Choose a menu");
    }
}
