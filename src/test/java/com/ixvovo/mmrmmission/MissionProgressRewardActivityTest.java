/*
 * Robolectric tests that open the mission progress reward page through an AppHost and read the
 * rendered screen as text. The page is reached either by tapping a milestone on the mission page
 * or by an ARouter call that carries the mission, milestone and milestone reward ids. setUp signs
 * a member in. Claims are made in the reward list, and their effect is then read from the
 * backend's member record at index 1 of members().all(). tearDown ends the hosted process and
 * stops the backend, so progress and claims made here are dropped between tests.
 */
package com.ixvovo.mmrmmission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixvovo.mmrmbase.ViewFinder;
import com.ixvovo.mmrmbase.helper.SchemeHelper;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import com.ixvovo.mmrmmission.view.MissionProgressRewardActivity;
import com.ixvovo.mmrmreward.MyRewardListActivity;
import com.miacucina.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import start.AppHost;
import ui.Ui;

/**
 * A milestone reward, reached from the mission detail's reward progress: whether the member has
 * reached it, what it gives, and the claim, which the member makes in the reward list, when it
 * is reached, not yet redeemed and in stock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MissionProgressRewardActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void setUp() {
        WalkthroughPrefs.setVersion(app, 1);
        host = new AppHost();
        // Reuses the sign-in helper of MissionActivityTest, so both suites start from the same
        // member session.
        MissionActivityTest.signIn(app);
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
        // drop the progress and claims these tests made
        BackendServer.start().stop();
    }

    private void openReward(int missionId, int milestoneId, int milestoneRewardId) {
        // Navigates from whatever page is on top, and launches the host only when nothing is open
        // yet. This lets the helper start a test (aRewardCanBeClaimed...) or follow earlier
        // navigation (the reopen at the end of the first test).
        Activity start = host.top() == null ? host.launch(null) : host.top();
        ARouter.getInstance().build("/mission/MissionProgressRewardActivity")
                .withInt("mission_progress_reward_mission_id", missionId)
                .withInt("mission_progress_reward_milestone_id", milestoneId)
                .withInt("mission_progress_reward_milestone_reward_id", milestoneRewardId)
                .navigation(start);
        // The pump lets the navigation and the page's loading finish before a caller reads
        // host.screen().
        host.pump();
    }

    @Test
    public void aReachedRewardIsClaimedInTheRewardListForItsPoints() {
        Activity start = host.launch(null);
        SchemeHelper.openScheme(start, "miacucina://mission?id=301", MissionActivityTest.NO_LOADING);
        host.pump();
        // The milestone row titled "Complete 1 tasks" on mission 301 is what leads to the reward
        // page asserted next.
        Ui.tap(host, "Complete 1 tasks");

        assertTrue(host.screen(), host.top() instanceof MissionProgressRewardActivity);
        String screen = host.screen();
        // (?s) lets . span newlines, so the pattern checks that these texts appear in this order
        // anywhere in the multi-line screen dump.
        assertTrue(screen, screen.matches("(?s).*Rewards.*Complete 1 tasks.*Completed.*Cucina Points × 50.*Valid until 2027/12/31.*My rewards.*"));

        Ui.tap(host, "My rewards");
        assertTrue(host.screen(), host.top() instanceof MyRewardListActivity);
        claim("Starter bonus points");
        // The backend's member starts with 1200 Cucina Points (PointActivityTest asserts that
        // before any redeem), and the 50 shown on the reward page give 1250.
        assertEquals(1250, cucinaPoints());

        openReward(301, 401, 601);
        // Once the reward is claimed, reopening it offers no "My rewards" button, so a reward
        // cannot be claimed twice from here.
        assertFalse(host.screen(), host.screen().contains("My rewards"));
    }

    @Test
    public void aRewardCanBeClaimedOnlyOnceReachedAndInStock() {
        openReward(301, 401, 602);
        String screen = host.screen();
        // Reward 602 needs two tasks, and only one is done at this point, so the page shows it as
        // not completed and offers no claim.
        assertTrue(screen, screen.matches("(?s).*Complete 2 tasks.*Not completed yet.*Free tiramisu.*"));
        assertFalse(screen, screen.contains("My rewards"));

        // the member spends NT$600 more: the second task of the milestone is done
        BackendServer.start().missions().recordProgress(1, 512, 0, 600);
        // The page is reopened so that it reloads progress after the backend change recorded
        // above.
        openReward(301, 401, 602);
        screen = host.screen();
        assertTrue(screen, screen.matches("(?s).*Complete 2 tasks.*Completed.*Free tiramisu.*My rewards.*"));
        // The count is taken before the claim, so the new coupon is expected at index coupons, the
        // end of the list.
        int coupons = myCoupons().size();
        Ui.tap(host, "My rewards");
        claim("Starter tiramisu");
        assertEquals(coupons + 1, myCoupons().size());
        assertEquals(101, myCoupons().get(coupons).getAsJsonObject().get("coupon_id").getAsInt());

        // reached too, but none is left
        openReward(302, 403, 604);
        // Reward 604 of mission 302 is reached, but the backend has none left, so no claim button
        // is offered.
        screen = host.screen();
        assertTrue(screen, screen.matches("(?s).*Complete 1 tasks.*Completed.*Espresso on us.*"));
        assertFalse(screen, screen.contains("My rewards"));
    }

    /**
     * Claims the reward with that title in the reward list.
     */
    private void claim(String title) {
        // Walks up from the title's view to the enclosing CardView, which is the reward list item.
        // The loop has no other stop, so the title must sit inside a CardView.
        View card = ViewFinder.find(host.top(), title);
        while (!(card instanceof CardView)) {
            card = (View) card.getParent();
        }
        // The action button is looked up inside that card only, so the right item is claimed even
        // when the list has several.
        card.findViewById(R.id.my_reward_item_action_button).performClick();
        host.pump();
        // Confirms the dialog that the action button opens.
        Ui.tap(host, "OK");
    }

    private static JsonArray myCoupons() {
        JsonObject member = BackendServer.start().members().all().get(1);
        // Returns an empty array when the member has no my_coupons field, so a member without
        // coupons counts as 0 rather than failing.
        return member.has("my_coupons") ? member.getAsJsonArray("my_coupons") : new JsonArray();
    }

    private static int cucinaPoints() {
        // Scans the member's balances for point_id 1 and returns its amount, or 0 when that kind
        // has no entry.
        for (JsonElement element : BackendServer.start().members().all().get(1).getAsJsonArray("points")) {
            JsonObject balance = element.getAsJsonObject();
            if (balance.get("point_id").getAsInt() == 1) {
                return balance.get("amount").getAsInt();
            }
        }
        return 0;
    }
}
