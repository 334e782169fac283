/*
 * Checks the full menu list. After a menu and a category are picked, items appear under section
 * headers with their prices. A category pick narrows the list, a toolbar control switches item
 * rows between vertical and horizontal layout, and tapping an item opens its detail. The h2000dp
 * qualifier gives a tall screen, so rows far down the list are laid out and their text is on
 * screen.
 */
package com.ixvovo.mmrmmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.AppHost;
import ui.Ui;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MenuListActivityTest {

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

    /**
     * The row of the first item (after the header and its section header).
     */
    private static LinearLayout firstItemRow(MenuListActivity page) {
        RecyclerView list = page.findViewById(ListViewIds.menuListRecyclerView);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // relies on the tall screen.
        return (LinearLayout) list.findViewHolderForAdapterPosition(2).itemView;
    }

    @Test
    public void showsTheMenuBySectionsFilteredByCategoryAsCardsOrList() {
        AppHost host = new AppHost();
        host.launch(null);

        MenuListActivity page = (MenuListActivity) Ui.open(host, "/menu/MenuListActivity");
        assertShows(host, "Choose a menu");
        // Picks the first entry of the menu picker, the dinner menu, as the checks below show.
        Ui.pick(host, 0, 0);

        assertShows(host, "All > All", "Mia Cucina · Dinner",
                "Pasta > Cream sauce", "Carbonara", "NT$360", "Truffle cream fettuccine",
                "Pasta > Tomato sauce", "Spaghetti marinara",
                "Desserts", "Tiramisu", "Panna cotta", "NT$160");
        // Rows start vertical; the toolbar view tagged 104 is expected to switch them to
        // horizontal.
        assertEquals(LinearLayout.VERTICAL, firstItemRow(page).getOrientation());

        Ui.tap(host, "All > All");
        assertShows(host, "Choose a category");
        // The third entry of the category picker is Desserts, which leaves only dessert items.
        Ui.pick(host, 2, 0);
        assertShows(host, "Desserts > All", "Tiramisu", "Panna cotta");
        assertFalse(host.screen().contains("Carbonara"));

        page.findViewById(ListViewIds.menuListToolbar).findViewWithTag(104).performClick();
        host.pump();
        assertEquals(LinearLayout.HORIZONTAL, firstItemRow(page).getOrientation());
        assertShows(host, "Tiramisu", "Panna cotta");

        Ui.tap(host, "Tiramisu");
        assertTrue(host.top() instanceof MenuDetailActivity);
        // Tiramisu reaches its detail as item 1004.
        assertEquals(1004, host.top().getIntent().getIntExtra("menu_detail_item_id", 0));
    }

    @Test
    public void aMenuNoBrandListsOpensThePicker() {
        AppHost host = new AppHost();
        host.launch(null);

        // A menu id that no brand lists falls back to the picker.
        ARouter.getInstance().build("/menu/MenuListActivity").withInt("menu_list_menu_id", 999).navigation(host.top());
        host.pump();

        assertShows(host, "Choose a menu");
    }
}
