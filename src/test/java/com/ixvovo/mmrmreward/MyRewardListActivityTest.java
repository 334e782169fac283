/*
 * Covers the reward list and detail screens reached by opening the my_reward link. setUp fixes the
 * walkthrough version, opens a session for backend member 1 with its terms marked as checked,
 * launches the app and follows the link, so every test begins on the list. tearDown ends the
 * process and stops the backend so that claims made here do not reach the next test. A card's
 * action button is found by climbing from its title text, and the point balance is read straight
 * from the backend's member record.
 */
package com.ixvovo.mmrmreward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixvovo.mmrmbase.ViewFinder;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.SchemeHelper;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import com.miacucina.app.R;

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
 * A member's rewards, reached by the my_reward link: the received and returned tabs, and claiming
 * a reward for its points, with the claim rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyRewardListActivityTest {

    /**
     * A listener that ignores the start and end of loading, so the link opens with no progress UI
     * to wait on.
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

    @Before
    public void setUp() {
        WalkthroughPrefs.setVersion(app, 1);
        host = new AppHost();
        MemberHelper.setMemberAccessToken(app, BackendServer.start().members().openSession(1));
        MemberHelper.setMemberNo(app, "MC000001");
        MemberHelper.setMemberAlreadyReadTerm(app, new ArrayList<>());
        // An empty read-terms list followed by updateMemberTermCheck records the member's terms as
        // checked before launch.
        MemberHelper.updateMemberTermCheck(app);
        Activity start = host.launch(null);
        // The link is opened from the launched activity; the pump lets the list load from the
        // backend before any test looks at it.
        SchemeHelper.openScheme(start, "miacucina://my_reward", NO_LOADING);
        host.pump();
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
        // drop the claims these tests made
        BackendServer.start().stop();
    }

    @Test
    public void showsTheTabsAndClaimingARewardAddsItsPoints() {
        assertTrue(host.top() instanceof MyRewardListActivity);
        String screen = host.screen();
        // The (?s) flag lets the dot span newlines, so one pattern checks the order of titles,
        // sources and button labels across the cards.
        assertTrue(screen, screen.matches("(?s).*My Rewards.*Received.*Returned.*Welcome gift.*Thanks for joining Mia Cucina.*From.*Sign-up.*Claim.*"
                + "Friend referral reward.*Claim.*First purchase reward.*Claimed.*"));
        assertFalse(screen, screen.contains("Dessert order reward"));

        Ui.tap(host, "Returned");
        screen = host.screen();
        assertTrue(screen, screen.matches("(?s).*Dessert order reward.*Details.*"));
        assertFalse(screen, screen.contains("Welcome gift"));

        Ui.tap(host, "Received");
        actionButton("Welcome gift").performClick();
        host.pump();

        // The welcome gift gives 100 Cucina Points, so the balance goes from the seeded 1200 to
        // 1300 once the claim succeeds.
        assertTrue(host.screen(), host.screen().contains("You received “Cucina Points”!"));
        Ui.tap(host, "OK");
        assertEquals("Claimed", actionButton("Welcome gift").getText().toString());
        assertFalse(actionButton("Welcome gift").isEnabled());
        assertEquals(1300, cucinaPoints());
    }

    @Test
    public void anExpiredRewardIsRefusedAndClaimedOrReturnedOnesCannotBeClaimed() {
        actionButton("Summer drink reward").performClick();
        host.pump();

        assertTrue(host.screen(), host.screen().contains("This reward has expired."));
        Ui.tap(host, "OK");
        // The refused claim leaves the balance at its seeded 1200.
        assertEquals(1200, cucinaPoints());
        assertFalse(actionButton("First purchase reward").isEnabled());
        Ui.tap(host, "Returned");
        // A returned reward's button offers Details instead of Claim.
        assertEquals("Details", actionButton("Dessert order reward").getText().toString());
    }

    @Test
    public void theDetailShowsWhatARewardGivesAndClaimsIt() {
        Ui.tap(host, "Welcome gift");
        host.pump();
        assertTrue(host.top() instanceof MyRewardDetailActivity);
        String screen = host.screen();
        assertTrue(screen, screen.matches("(?s).*Reward Details.*Welcome gift.*From.*Sign-up.*Cucina Points × 100.*Note.*Claim it within 30 days of joining.*Claim reward.*"));

        Ui.tap(host, "Claim reward");
        host.pump();
        Ui.tap(host, "OK");
        assertEquals(1300, cucinaPoints());
    }

    /**
     * The action button on the card of the reward with that title.
     */
    private TextView actionButton(String title) {
        // Starts at the view that shows the title and walks up its parents until it reaches the
        // CardView, so the title must sit inside a card for the climb to stop.
        View view = ViewFinder.find(host.top(), title);
        while (!(view instanceof CardView)) {
            view = (View) view.getParent();
        }
        return view.findViewById(R.id.my_reward_item_action_button);
    }

    /**
     * Scans the points array of the record returned by get(1) for the entry whose point_id is 1,
     * and returns its amount, or 0 when no entry matches.
     */
    private static int cucinaPoints() {
        for (JsonElement element : BackendServer.start().members().all().get(1).getAsJsonArray("points")) {
            JsonObject balance = element.getAsJsonObject();
            if (balance.get("point_id").getAsInt() == 1) {
                return balance.get("amount").getAsInt();
            }
        }
        return 0;
    }
}
