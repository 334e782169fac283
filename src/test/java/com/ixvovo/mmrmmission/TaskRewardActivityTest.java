/*
 * A Robolectric test opens the task reward page the way the registration form's reward links do.
 * It navigates with ARouter to the path held in the app's intent_filter_action_task_reward_page
 * string, and passes a title and a JSON array of task types as plain string extras. The test then
 * checks the rendered screen as text. No member is signed in, so the page is shown to a guest.
 */
package com.ixvovo.mmrmmission;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.AppHost;

/**
 * The rewards of the referral tasks, opened as the registration form's reward links open them
 * (a title and the task types as a JSON list): each task's coupons and points.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TaskRewardActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void setUp() {
        WalkthroughPrefs.setVersion(app, 1);
        host = new AppHost();
        // A launched activity is needed because openRewards navigates from host.top().
        host.launch(null);
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    private void openRewards(String title, String typeList) {
        // The route comes from a string resource rather than a literal path, so the test follows
        // whatever that resource holds.
        ARouter.getInstance().build(app.getString(com.miacucina.app.R.string.intent_filter_action_task_reward_page))
                .withString("task_reward_title", title)
                .withString("task_reward_type_list", typeList)
                .navigation(host.top());
        host.pump();
    }

    @Test
    public void listsEachTasksPointsAndCoupons() {
        // The type list is sent as one JSON string. With the two types given here, the screen is
        // expected to show one section for each, in this order: the referee section, then the
        // first purchase section.
        openRewards("Sign-up Rewards", "[\"referee\",\"referee_first_purchase\"]");

        assertTrue(host.screen(), host.top() instanceof TaskRewardActivity);
        String screen = host.screen();
        // The pattern checks the order of texts across lines: the title, then the first task's
        // text and points, then the second task's coupon with its validity and stores.
        assertTrue(screen, screen.matches("(?s).*Sign-up Rewards.*Join with a friend's code.*Register with a friend's invite code and get 50 points\\..*"
                + "Cucina Points × 50.*Valid until 2027/12/31.*First purchase bonus.*Gelato double scoop.*Valid: .*Usable at .*"));
    }
}
