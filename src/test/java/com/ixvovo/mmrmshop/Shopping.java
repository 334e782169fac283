package com.ixvovo.mmrmshop;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.SchemeHelper;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.TimeZone;

import backend.BackendServer;
import start.AppHost;
import storehistory.StoreHistoryHelper;
import ui.Ui;

/**
 * What a member in Taipei does in the shop tests: open the shop from its link, and start an order
 * the way the order start page asks for it.
 */
final class Shopping {

    static final SchemeHelper.SchemeLoadListener NO_LOADING = new SchemeHelper.SchemeLoadListener() {
        @Override
        public void onStartLoad() {
        }

        @Override
        public void onFinishLoad() {
        }
    };

    private static final TimeZone DEVICE_ZONE = TimeZone.getDefault();

    private Shopping() {
    }

    /**
     * A device in Taipei (automatic time zone) with the app past its walkthrough, the member
     * signed in (the session shortcut), on the home screen.
     */
    static AppHost signedIn(int memberId) {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.setTimeZone("Asia/Taipei", true);
        WalkthroughPrefs.setVersion(app, 1);
        AppHost host = new AppHost();
        MemberHelper.setMemberAccessToken(app, BackendServer.start().members().openSession(memberId));
        MemberHelper.setMemberNo(app, "MC00000" + memberId);
        MemberHelper.setMemberAlreadyReadTerm(app, new ArrayList<>());
        MemberHelper.updateMemberTermCheck(app);
        host.launch(null);
        return host;
    }

    /**
     * Ends the app's process, puts the backend back to its seed and the device's time zone back.
     */
    static void tearDown() {
        AppHost.endProcess();
        BackendServer.start().stop();
        TimeZone.setDefault(DEVICE_ZONE);
    }

    /**
     * Follows the shop link (miacucina://shop) from the top screen.
     */
    static Activity openShop(AppHost host) {
        SchemeHelper.openScheme(host.top(), "miacucina://shop", NO_LOADING);
        return host.pump();
    }

    /**
     * The stores the member picked up from before, most recent first.
     */
    static void rememberStores(Integer... storeIds) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(StoreHistoryHelper.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(StoreHistoryHelper.KEY_STORE_IDS, android.text.TextUtils.join(",", storeIds)).commit();
    }

    /**
     * Picks the order type (0 takeaway, 1 delivery) in the type picker.
     */
    static void chooseType(AppHost host, int type) {
        Ui.tap(host, "Order type");
        Ui.pick(host, type);
    }

    /**
     * Chooses the takeaway store from the list of all stores.
     */
    static void chooseStore(AppHost host, String storeTitle) {
        Ui.tap(host, "Store");
        Ui.tap(host, "Choose a store");
        Ui.tap(host, storeTitle);
    }

    /**
     * Picks tomorrow, then the time by its hour and minute positions (tomorrow's first hour is
     * the store's opening hour).
     */
    static void chooseTomorrowAt(AppHost host, String dateRow, String timeRow, int hour, int minute) {
        Ui.tap(host, dateRow);
        Ui.pick(host, 1);
        Ui.tap(host, timeRow);
        Ui.pick(host, hour, minute);
    }

    /**
     * Starts a takeaway order at the store for tomorrow at 12:00 and returns the shop's merchandise
     * list.
     */
    static Activity startTakeawayOrder(AppHost host, String storeTitle) {
        openShop(host);
        chooseType(host, 0);
        chooseStore(host, storeTitle);
        chooseTomorrowAt(host, "Pickup date", "Pickup time", 1, 0);
        Ui.tap(host, "Start ordering");
        return host.top();
    }

    /**
     * Searches the shop's merchandise from the search page and returns it.
     */
    static Activity search(AppHost host, String query) {
        Ui.open(host, "/shop/ShopSearchMerchandiseListActivity");
        Ui.type(host, "Search items", query);
        host.top().findViewById(R.id.mSearchTextButton).performClick();
        return host.pump();
    }

    /**
     * Finds a single item by search, picks its option (or none), sets the quantity and adds it
     * to the cart.
     */
    static void addToCart(AppHost host, String title, String option, int amount) {
        search(host, title.toLowerCase());
        Ui.tap(host, title);
        if (option != null) {
            Ui.tap(host, option);
        }
        for (int i = 1; i < amount; i++) {
            host.top().findViewById(R.id.iv_add).performClick();
        }
        Ui.tap(host, "Add to cart");
    }

    /**
     * Taps the choice box (an item of a set's block) that shows the text.
     */
    static void tapChoice(AppHost host, String text) {
        choice(host, text).performClick();
        host.pump();
    }

    /**
     * The choice box on the top screen that shows the text.
     */
    static android.view.View choice(AppHost host, String text) {
        android.view.View box = choice(host.top().getWindow().getDecorView(), text);
        if (box == null) {
            throw new AssertionError("no choice \"" + text + "\" on\n" + host.screen());
        }
        return box;
    }

    private static android.view.View choice(android.view.View view, String text) {
        if (view instanceof android.widget.CompoundButton && view.isShown()
                && text.contentEquals(((android.widget.CompoundButton) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = choice(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
