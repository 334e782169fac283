/*
 * Drives the order-history and ordering screens against the in-process BackendServer, whose live
 * order and member lists the tests edit in place and restore in finally so later tests see the
 * seeded data. Each test launches through AppHost, signs a member in with a backend session, opens
 * a screen by route with Ui.open and reads host.screen() or the views. Orders reach a member only
 * through the customer member_no, so the copies below reassign it.
 */
package com.ixvovo.miacucina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.ixvovo.mmrmbase.WebActivity;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import com.miacucina.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import start.AppHost;
import ui.Ui;

/**
 * The app's own order pages: the member's orders from the online-ordering system, 50 a page,
 * each opening its web page, and the ordering page opened with the member's signed form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OrderPagesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void setUp() {
        // Marks the walkthrough as seen before the launch.
        WalkthroughPrefs.setVersion(app, 1);
        host = new AppHost();
        host.launch(null);
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    /**
     * The member number must match the member_no on the orders for them to list; the empty read
     * list and updateMemberTermCheck mark the terms as checked today.
     */
    private void signIn(int memberId, String memberNo) {
        MemberHelper.setMemberAccessToken(app, BackendServer.start().members().openSession(memberId));
        MemberHelper.setMemberNo(app, memberNo);
        MemberHelper.setMemberAlreadyReadTerm(app, new ArrayList<>());
        MemberHelper.updateMemberTermCheck(app);
    }

    @Test
    public void listsTheMembersOrdersNewestFirstAndOpensAnOrdersPage() {
        signIn(1, "MC000001");
        Activity history = Ui.open(host, "/app/OrderHistoryActivity");

        assertTrue(history instanceof OrderHistoryActivity);
        String screen = host.screen();
        // (?s) lets . cross the line breaks of the screen dump, and the order of the fragments
        // checks the list order, newest first.
        assertTrue(screen, screen.matches("(?s).*Order history.*For here.*Preparing.*Mia Pizzeria Zhongshan.*NT\\$320.*"
                + "Takeout.*Cancelled by you.*Mia Cucina Xinyi.*NT\\$600.*Takeout.*Completed.*Mia Cucina Xinyi.*NT\\$700.*"));
        // An order in the backend that the list for this member must not show.
        assertFalse(screen, screen.contains("NT$340"));

        Ui.tap(host, "NT$600");

        assertTrue(host.top() instanceof WebActivity);
        WebView page = host.top().findViewById(R.id.webView);
        // The expected URL is the order_detail_url resource followed by path segments for the
        // tapped order.
        assertEquals(app.getString(R.string.order_detail_url) + "/xinyi/order/MO-10027/eyJicmFuZCI6Im1pYSJ9",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void loadsFiftyOrdersAPageAsTheListIsScrolled() {
        // The backend's live list; changes here alter what the app fetches.
        List<JsonObject> orders = BackendServer.start().orderBackend().orders();
        for (int i = 0; i < 55; i++) {
            // Each copy of the seeded order at index 3 gets a new id and member MC000002.
            JsonObject order = orders.get(3).deepCopy();
            order.addProperty("id", "MO-2" + i);
            order.getAsJsonObject("customer").addProperty("member_no", "MC000002");
            // reservationTime drops by 3600 per step, so copy 0 is the latest and copy 54 the
            // earliest.
            order.addProperty("reservationTime", order.get("reservationTime").getAsLong() - 3600L * i);
            orders.add(order);
        }
        try {
            signIn(2, "MC000002");
            Ui.open(host, "/app/OrderHistoryActivity");
            RecyclerView list = host.top().findViewById(R.id.order_list);
            // 55 copies plus member 2's one seeded order make 56; the first page shows 50.
            assertEquals(50, list.getAdapter().getItemCount());

            // Scrolling to the last loaded row and pumping loads the next page: 50 + 6 = 56.
            list.scrollToPosition(49);
            host.pump();

            assertEquals(56, list.getAdapter().getItemCount());
        } finally {
            // Drops everything after the four seeded orders, even when an assertion failed.
            orders.subList(4, orders.size()).clear();
        }
    }

    @Test
    public void pullingToRefreshReloadsTheListFromTheFirstPage() throws Exception {
        List<JsonObject> orders = BackendServer.start().orderBackend().orders();
        // Remembered so finally removes exactly what the test added.
        int seeded = orders.size();
        try {
            signIn(1, "MC000001");
            Ui.open(host, "/app/OrderHistoryActivity");
            RecyclerView list = host.top().findViewById(R.id.order_list);
            int shown = list.getAdapter().getItemCount();
            JsonObject order = orders.get(3).deepCopy();
            order.addProperty("id", "MO-30001");
            order.getAsJsonObject("customer").addProperty("member_no", "MC000001");
            orders.add(order);

            SwipeRefreshLayout swipe = host.top().findViewById(R.id.swipe_refresh_layout);
            // The refresh listener is private, so reflection fetches it to call onRefresh as a
            // pull would.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // Set first so the assertion below proves the screen turned the spinner off itself.
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            host.pump();

            // Exactly one more row shows the list was reloaded from the first page, not appended
            // to.
            assertEquals(shown + 1, list.getAdapter().getItemCount());
            assertFalse(swipe.isRefreshing());
        } finally {
            orders.subList(seeded, orders.size()).clear();
        }
    }

    @Test
    public void aMemberWithoutOrdersSeesTheEmptyList() {
        // The backend member at index 2, whose member_no is swapped for one no order carries and
        // restored afterwards.
        JsonObject member = BackendServer.start().members().all().get(2);
        String memberNo = member.get("member_no").getAsString();
        member.addProperty("member_no", "MC009999");
        try {
            signIn(2, "MC009999");
            Ui.open(host, "/app/OrderHistoryActivity");

            assertEquals(0, ((RecyclerView) host.top().findViewById(R.id.order_list)).getAdapter().getItemCount());
            assertTrue(host.top().findViewById(R.id.empty_layout).isShown());
        } finally {
            member.addProperty("member_no", memberNo);
        }
    }

    @Test
    public void theOrderingPageOpensWithTheMembersSignedForm() {
        signIn(1, "MC000001");
        Activity ordering = Ui.open(host, "/app/OrderWebActivity");

        assertTrue(ordering instanceof OrderWebActivity);
        assertTrue(host.screen(), host.screen().contains("Order online"));
        WebView page = ordering.findViewById(R.id.webview);
        // The form is loaded as data with order_web_url as base URL rather than fetched by URL.
        assertEquals(app.getString(R.string.order_web_url), shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
        // The form's text carries the signed-in member's name, phone and member number.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Ordering as Mario Rossi (0912345678), member MC000001"));
    }
}
