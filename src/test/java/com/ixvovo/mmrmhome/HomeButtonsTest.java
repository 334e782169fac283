/*
 * Drives a logged-in home screen with taps and checks which activity each of twelve entries opens:
 * six under the More button and six in the side menu. setUp signs member 1 in and closes the
 * dialog shown at launch before any test taps. Each check then returns to the same MainActivity
 * instance, so one home serves all six taps of a test. The helpers stack up: the More and
 * side-menu helpers reveal the entries, then assertOpens taps one, checks the result and goes
 * back.
 */
package com.ixvovo.mmrmhome;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.ixvovo.mmrmbase.ViewFinder;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import com.ixvovo.mmrmbrand.BrandHomeActivity;
import com.ixvovo.mmrmcouponactivity.CouponActivityListActivity;
import com.ixvovo.mmrmedm.EdmListActivity;
import com.ixvovo.mmrmmessage.MessageHomeActivity;
import com.ixvovo.mmrmnews.NewsListActivity;
import com.ixvovo.mmrmpointactivity.PointActivityListActivity;
import com.ixvovo.mmrmreward.MyRewardListActivity;
import com.ixvovo.mmrmshop.MyPrivaRenActivity;
import com.ixvovo.mmrmshop.ShopPromotionalActivityListActivity;
import com.ixvovo.mmrmshop.ShopServiceActivity;
import com.ixvovo.mmrmstore.StoreActivity;
import com.ixvovo.mmrmtransaction.TransactionHistoryActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import start.AppHost;

/**
 * The screens home reaches through its "More" sub-buttons and its side menu, each opened by a tap
 * from home by a member logged in (some of them are login-gated).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeButtonsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;
    private MainActivity home;

    @Before
    public void setUp() {
        WalkthroughPrefs.setVersion(app, 1);
        host = new AppHost();
        // The token is stored before host.launch so that home opens already logged in as the
        // backend's member 1.
        MemberHelper.setMemberAccessToken(app, BackendServer.start().members().openSession(1));
        MemberHelper.setMemberAlreadyReadTerm(app, new ArrayList<>());
        MemberHelper.updateMemberTermCheck(app);
        // The cast relies on launch landing on MainActivity, which MainActivityTest also asserts.
        home = (MainActivity) host.launch(null);
        // Closes the modal ad shown over home at launch, so the later taps reach home's own views.
        ViewFinder.tap(home, "Close");
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    @Test
    public void moreOpensTheBrandStoreNewsCatalogueAndOfferScreens() {
        assertOpensFromMore("Brands", BrandHomeActivity.class);
        assertOpensFromMore("Stores", StoreActivity.class);
        assertOpensFromMore("News", NewsListActivity.class);
        assertOpensFromMore("E-catalogues", EdmListActivity.class);
        assertOpensFromMore("Coupon offers", CouponActivityListActivity.class);
        assertOpensFromMore("Point offers", PointActivityListActivity.class);
    }

    @Test
    public void theSideMenuOpensTheShopMessageRewardAndPurchaseScreens() {
        assertOpensFromSideMenu("In-app ordering", ShopServiceActivity.class);
        assertOpensFromSideMenu("Ordering promotions", ShopPromotionalActivityListActivity.class);
        assertOpensFromSideMenu("My in-app orders", MyPrivaRenActivity.class);
        assertOpensFromSideMenu("My rewards", MyRewardListActivity.class);
        assertOpensFromSideMenu("Purchase history", TransactionHistoryActivity.class);
        assertOpensFromSideMenu("Messages", MessageHomeActivity.class);
    }

    private void assertOpensFromMore(String title, Class<? extends Activity> screen) {
        // Tapped on every call, after the previous screen has been finished and home is back on
        // top.
        ViewFinder.tap(home, "More");
        assertOpens(title, screen);
    }

    private void assertOpensFromSideMenu(String title, Class<? extends Activity> screen) {
        // Clicks the nav-bar view tagged 1, which opens the drawer, and pumps so the drawer's
        // items exist before the title is searched for.
        home.getWindow().getDecorView().findViewWithTag("1").performClick();
        host.pump();
        assertOpens(title, screen);
    }

    /**
     * Taps the title, sees its screen on top, and goes back home.
     */
    private void assertOpens(String title, Class<? extends Activity> screen) {
        ViewFinder.tap(home, title);
        // pump returns the activity on top once pending work has run; the failure message names
        // both the title and what actually opened.
        Activity opened = host.pump();
        assertTrue(title + " opened " + opened, screen.isInstance(opened));
        // Finishing the opened screen and pumping must bring back the very same home object, so
        // assertSame fails if home was recreated or another screen stayed on top.
        opened.finish();
        assertSame(home, host.pump());
    }
}
