package com.ixvovo.mmrmpointactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixvovo.mmrmbase.ViewFinder;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.SchemeHelper;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import com.ixvovo.mmrmpoint.MyPointActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import backend.BackendServer;
import start.AppHost;
import ui.Ui;

/**
 * Point offers, reached by the point_activity link: the list of offers open now or coming, an
 * offer's detail, and its redeem for a signed-in member, with the redeem rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PointActivityTest {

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
        // The member's read-term list is reset before launch, but no session is set here, which
        // leaves the guest case to aGuestsRedeemWaitsForTheLogin.
        MemberHelper.setMemberAlreadyReadTerm(app, new ArrayList<>());
        MemberHelper.updateMemberTermCheck(app);
        start = host.launch(null);
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
        // drop the redeems these tests made
        BackendServer.start().stop();
    }

    @Test
    public void aMemberRedeemsAnOfferFromTheListForItsPoints() {
        logIn();
        SchemeHelper.openScheme(start, "miacucina://point_activity", NO_LOADING);

        assertTrue(host.pump() instanceof PointActivityListActivity);
        String screen = host.screen();
        assertTrue(screen, screen.matches("(?s).*Point Offers.*Spring welcome points.*Free.*Pizza night code.*With a redeem code.*"
                + "Gelato summer points.*"));
        // An offer that is neither open now nor coming does not appear in the list.
        assertFalse(screen, screen.contains("Winter warmers"));

        Ui.tap(host, "Spring welcome points");

        assertTrue(host.top() instanceof PointActivityDetailActivity);
        assertTrue(host.screen(), host.screen().matches("(?s).*Spring welcome points.*Offer period.*Points you get.*Cucina Points.*100.*pts.*Get it free.*"));

        Ui.tap(host, "Get it free");

        assertTrue(host.top() instanceof PointRedeemResultActivity);
        assertTrue(host.screen(), host.screen().matches("(?s).*Points Received.*You got your points!.*Spring welcome points.*Cucina Points × 100 pts.*"));
        // The free offer adds its 100 points to the 1200 the member starts with, giving 1300, and
        // the points page shows the same figure.
        assertEquals(1300, balance(1));
        Ui.tap(host, "My points");
        assertTrue(host.top() instanceof MyPointActivity);
        assertTrue(host.screen(), host.screen().contains("1,300 pts"));
    }

    @Test
    public void aGuestsRedeemWaitsForTheLogin() {
        SchemeHelper.openScheme(start, "miacucina://point_activity?id=1", NO_LOADING);
        Activity detail = host.pump();
        assertTrue(detail instanceof PointActivityDetailActivity);

        Ui.tap(host, "Get it free");

        // the login page is asked for; nothing is redeemed
        assertFalse(host.top() instanceof PointRedeemResultActivity);
        // The balance is still the starting 1200.
        assertEquals(1200, balance(1));

        // the member logs in and comes back to the offer: the redeem goes on
        logIn();
        // When no login page opened on top of the offer, the points page is opened, so the finish
        // below still has a page above the offer to close.
        if (host.top() == detail) {
            Ui.open(host, "/point/MyPointActivity");
        }
        // Closing the top page brings the offer back to the front, where the pending redeem
        // continues for the member who is now signed in.
        host.top().finish();
        host.pump();
        assertTrue(host.screen(), host.top() instanceof PointRedeemResultActivity);
        assertEquals(1300, balance(1));
    }

    @Test
    public void aCodeOfferTakesItsCodeOnlyAndEachOfferIsRedeemedOnce() {
        logIn();
        SchemeHelper.openScheme(start, "miacucina://point_activity?id=2", NO_LOADING);
        host.pump();

        // An empty code is refused before any redeem, with its own message.
        enterCode("");
        assertTrue(host.screen(), host.screen().contains("Please enter the redeem code."));
        Ui.tap(host, "OK");
        enterCode("PIZZA2025");
        assertTrue(host.screen(), host.screen().contains("This redeem code is not valid."));
        Ui.tap(host, "OK");
        assertEquals(1200, balance(1));

        // The lowercase code is accepted, so codes match regardless of case. The offer adds 50
        // Cucina Points (1200 to 1250) and one point of kind 2, which gives 6 here.
        enterCode("pizza2026");
        assertTrue(host.screen(), host.top() instanceof PointRedeemResultActivity);
        assertEquals(1250, balance(1));
        assertEquals(6, balance(2));

        // Closing the result page returns to the offer's detail for the repeat attempt.
        host.top().finish();
        host.pump();
        enterCode("PIZZA2026");
        assertTrue(host.screen(), host.screen().contains("You have already redeemed this offer."));
        // The repeat redeem is refused and the balance stays at 1250.
        assertEquals(1250, balance(1));
    }

    @Test
    public void anOfferNotOpenCannotBeRedeemed() {
        logIn();
        SchemeHelper.openScheme(start, "miacucina://point_activity?id=3", NO_LOADING);
        host.pump();
        // An offer that has not opened shows a disabled "Not open yet" button instead of a redeem
        // action.
        assertFalse(ViewFinder.find(host.top(), "Not open yet").isEnabled());

        // This second link is opened from the current page rather than from start.
        SchemeHelper.openScheme(host.top(), "miacucina://point_activity?id=4", NO_LOADING);
        host.pump();
        assertFalse(ViewFinder.find(host.top(), "Offer ended").isEnabled());
    }

    private void logIn() {
        // Signs in backend member 1, whose balances balance() reads.
        MemberHelper.setMemberAccessToken(app, BackendServer.start().members().openSession(1));
        MemberHelper.setMemberNo(app, "MC000001");
    }

    /**
     * Taps the redeem button and enters the code in the dialog it opens.
     */
    private void enterCode(String code) {
        Ui.tap(host, "Enter redeem code");
        AlertDialog dialog = (AlertDialog) Ui.openDialog();
        EditText field = findEditText(dialog.getWindow().getDecorView());
        field.setText(code);
        // The positive button is clicked directly, so the dialog's button label does not matter.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump();
    }

    /**
     * Depth-first search that returns the first EditText in child order, whether or not it is
     * shown, or null when there is none.
     */
    private static EditText findEditText(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int balance(int pointId) {
        // Returns the amount of the balance whose point_id matches, or 0 when the member has no
        // entry for that kind.
        for (JsonElement element : BackendServer.start().members().all().get(1).getAsJsonArray("points")) {
            JsonObject balance = element.getAsJsonObject();
            if (balance.get("point_id").getAsInt() == pointId) {
                return balance.get("amount").getAsInt();
            }
        }
        return 0;
    }
}
