package com.ixvovo.mmrmpoint;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.SchemeHelper;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import com.ixvovo.mmrmcms.Taps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import backend.BackendServer;
import start.AppHost;
import ui.Ui;

/**
 * A member's points, reached by the my_point link: the balance of each kind, one kind's balance,
 * expiring points and history, its rules, and a search of its history by dates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyPointActivityTest {

    /**
     * A listener that does nothing, so openScheme can be called without any loading UI.
     */
    private static final SchemeHelper.SchemeLoadListener NO_LOADING = new SchemeHelper.SchemeLoadListener() {
        @Override
        public void onStartLoad() {
        }

        @Override
        public void onFinishLoad() {
        }
    };

    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;
    private Activity start;

    @Before
    public void setUp() {
        WalkthroughPrefs.setVersion(app, 1);
        host = new AppHost();
        // Signs in through a backend session for member 1 before the host launches, so the first
        // page already sees the session.
        MemberHelper.setMemberAccessToken(app, BackendServer.start().members().openSession(1));
        MemberHelper.setMemberNo(app, "MC000001");
        MemberHelper.setMemberAlreadyReadTerm(app, new ArrayList<>());
        // Runs after the read-term list is reset to empty.
        MemberHelper.updateMemberTermCheck(app);
        start = host.launch(null);
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    @Test
    public void showsTheBalancesAndAKindsBalanceExpiringPointsHistoryAndRules() {
        SchemeHelper.openScheme(start, "miacucina://my_point", NO_LOADING);

        // pump returns the page on top, which the my_point link without an id makes the balance
        // list.
        assertTrue(host.pump() instanceof MyPointActivity);
        // The balances show with thousands grouping (1,200) and are listed kind by kind.
        assertTrue(host.screen(), host.screen().matches("(?s).*My Points.*Cucina Points.*1,200 pts.*Birthday Stars.*5 pts.*"));

        Ui.tap(host, "Cucina Points");

        assertTrue(host.top() instanceof MyPointDetailActivity);
        String screen = host.screen();
        // the earliest points to expire are the 800 earned on the member's anniversary
        assertTrue(screen, screen.matches("(?s).*Cucina Points.*1,200 pts.*800 pts expire on " + day(30) + ".*History.*"
                + "Purchase at Mia Cucina Xinyi.*\\+56.*Coupon: Free Tiramisu.*-200.*Purchase at Mia Pizzeria Zhongshan.*\\+44.*"
                + "Welcome bonus.*\\+500.*Member anniversary.*\\+800.*"));
        // "Birthday month" is not part of the Cucina Points history, so it must not appear on this
        // kind's detail.
        assertFalse(screen, screen.contains("Birthday month"));

        Ui.tap(host, "Rules");

        assertTrue(host.top() instanceof PointInformationActivity);
        assertTrue(host.screen(), host.screen().matches("(?s).*Point Rules.*Cucina Points.*Valid until 2027/12/31.*"));
    }

    @Test
    public void theHistorySearchListsTheRecordsOfTheLast90Days() {
        // With id=1 the link opens the Cucina Points detail directly, skipping the list.
        SchemeHelper.openScheme(start, "miacucina://my_point?id=1", NO_LOADING);
        MyPointDetailActivity detail = (MyPointDetailActivity) host.pump();
        // The first right-hand navigation button opens the search form; Taps.settle lets it finish
        // opening before "Search" is tapped.
        detail.getNavRightButtonList().get(0).performClick();
        Taps.settle(detail);

        Ui.tap(host, "Search");

        assertTrue(host.top() instanceof PointSearchResultActivity);
        String screen = host.screen();
        assertTrue(screen, screen.matches("(?s).*Search Results.*Purchase at Mia Cucina Xinyi.*Coupon: Free Tiramisu.*"
                + "Purchase at Mia Pizzeria Zhongshan.*"));
        // With the default range, the two oldest records are left out, while the three latest
        // stay.
        assertFalse(screen, screen.contains("Welcome bonus"));
        assertFalse(screen, screen.contains("Member anniversary"));
    }

    @Test
    public void aKindWithoutPointsDueToExpireSaysSo() {
        // Replaces setUp's member 1 session with member 2's, whose Birthday Stars balance is 0.
        MemberHelper.setMemberAccessToken(app, BackendServer.start().members().openSession(2));

        SchemeHelper.openScheme(start, "miacucina://my_point?id=2", NO_LOADING);

        assertTrue(host.pump() instanceof MyPointDetailActivity);
        assertTrue(host.screen(), host.screen().matches("(?s).*Birthday Stars.*0 pts.*No points expiring soon.*No points earned or used yet\\..*"));
    }

    private static String day(int daysFromToday) {
        // Calendar.add moves the date across month and year ends. The result uses the local time
        // zone and the yyyy/MM/dd form the page shows, so day(30) is the date 30 days from now.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return new SimpleDateFormat("yyyy/MM/dd").format(day.getTime());
    }
}
