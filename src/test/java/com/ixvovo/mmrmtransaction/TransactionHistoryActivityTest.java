/*
 * Robolectric tests of a member's purchase history and its date search, run on a 2000dp-tall
 * screen. setUp logs in member 1 with a session and member number, then launches the app. Tests
 * open the history by route and check the order of month headers, shops and amounts with dotall
 * regular expressions. Dates are built relative to today with Calendar, so month labels come from
 * the same yyyy/MM formatting the tests expect on screen.
 */
package com.ixvovo.mmrmtransaction;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import com.ixvovo.mmrmcms.Taps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

import backend.BackendServer;
import start.AppHost;
import ui.Ui;

/**
 * A member's purchase history: the last 90 days by month, one purchase's record, and a search
 * of other dates from the search drawer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TransactionHistoryActivityTest {

    /**
     * Taken from Robolectric when the test instance is built, and used in setUp before the app is
     * launched.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void setUp() {
        // The same setup Wallet.homeOf does, plus a member number, without the home screen's
        // "Close" tap.
        WalkthroughPrefs.setVersion(app, 1);
        host = new AppHost();
        MemberHelper.setMemberAccessToken(app, BackendServer.start().members().openSession(1));
        MemberHelper.setMemberNo(app, "MC000001");
        MemberHelper.setMemberAlreadyReadTerm(app, new ArrayList<>());
        MemberHelper.updateMemberTermCheck(app);
        host.launch(null);
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    @Test
    public void listsTheLast90DaysByMonthAndOpensAPurchasesRecord() {
        Activity history = Ui.open(host, "/transaction/TransactionHistoryActivity");

        assertTrue(history instanceof TransactionHistoryActivity);
        // The whole text of the top screen. In the regex below, (?s) lets ".*" cross line breaks,
        // so only the order of the parts is checked.
        String screen = host.screen();
        // newest first, under their month: purchases (+) and the return (-), with their details
        assertTrue(screen, screen.matches("(?s).*Transactions.*" + month(3) + ".*Mia Cucina.*Mia Cucina Xinyi.*\\+\\$560.*"
                + "Mia Pizzeria.*Birthday dinner.*\\+\\$440.*Mia Gelato.*\\+\\$180.*Mia Cucina.*Returned item.*-\\$140.*"));
        // 45 and 3 days ago are 42 days apart, so they always fall in different months and need a
        // second header.
        assertTrue(screen, screen.contains(month(45)));
        // 200 days ago is outside the history's dates
        assertFalse(screen, screen.contains("$880"));

        // Tapping the amount's text opens that purchase's record.
        Ui.tap(host, "+$560");

        assertTrue(host.top() instanceof TransactionRecordActivity);
        screen = host.screen();
        // The items add up: 280 × 1 + 140 × 2 = 560, the same as the subtotal and total.
        assertTrue(screen, screen.matches("(?s).*Transaction Details.*Mia Cucina.*AB-10010001.*\\+\\$560.*Items.*"
                + "Margherita pizza.*\\$280 × 1.*\\$280.*Tiramisu.*\\$140 × 2.*\\$280.*Subtotal.*\\$560.*Total.*\\$560.*"));
    }

    @Test
    public void theSearchDrawerListsThePurchasesBetweenTheChosenDates() {
        // The cast reaches the navigation bar's right buttons, the first of which opens the search
        // drawer. Taps.settle runs before the drawer's rows are tapped.
        BaseActivity history = (BaseActivity) Ui.open(host, "/transaction/TransactionHistoryActivity");
        history.getNavRightButtonList().get(0).performClick();
        Taps.settle(history);

        // A range from 300 to 100 days ago takes in the 200-day-old $880 purchase and leaves out
        // the recent $560 and $180 ones.
        pickDate("From", 300);
        pickDate("To", 100);
        Ui.tap(host, "Search");

        assertTrue(host.top() instanceof TransactionSearchResultActivity);
        String screen = host.screen();
        assertTrue(screen, screen.matches("(?s).*Search Results.*" + month(200) + ".*Mia Pizzeria.*\\+\\$880.*"));
        assertFalse(screen, screen.contains("$560"));
        assertFalse(screen, screen.contains("$180"));
    }

    /**
     * Taps the drawer's date row and picks the day that many days ago.
     */
    private void pickDate(String row, int daysAgo) {
        Ui.tap(host, row);
        Calendar day = Calendar.getInstance();
        // Adding a negative day count lets Calendar roll back across month and year boundaries.
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // The latest dialog is the date picker opened by tapping the row.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as updateDate expects, so it passes through unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pending main-thread work is run so the chosen date is on the row before the next tap.
        host.pump();
    }

    private static String month(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // Formatted with the default locale and time zone, like the Calendar it comes from.
        return new java.text.SimpleDateFormat("yyyy/MM").format(day.getTime());
    }
}
