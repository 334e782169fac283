/*
 * Checks a mission's detail screens opened by the mission?id= link, reusing the sign-in, tab and
 * link-loader helpers of MissionActivityTest. A signed-in member sees their counts against each
 * task's target, and a guest sees the first milestone with zero counts. The milestone dialog opens
 * a milestone's progress screen. Tapping a task opens its detail, whose second tab shows the
 * member's progress.
 */
package com.ixvovo.mmrmmission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.ixvovo.mmrmbase.helper.SchemeHelper;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import com.ixvovo.mmrmmission.view.MilestoneProgressDetailActivity;
import com.ixvovo.mmrmmission.view.MissionDetailActivity;
import com.ixvovo.mmrmmission.view.TaskDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.AppHost;
import ui.Ui;

/**
 * A mission's detail, reached by the mission?id= link: the member's progress, the current
 * milestone's tasks and rewards, the milestone list and a milestone's progress, and a task's
 * information and progress.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MissionDetailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void setUp() {
        WalkthroughPrefs.setVersion(app, 1);
        host = new AppHost();
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    /**
     * Launches the app, follows the mission link with the given id, and runs pending work so the
     * detail screen is on top.
     */
    private void openMission(int missionId) {
        Activity start = host.launch(null);
        SchemeHelper.openScheme(start, "miacucina://mission?id=" + missionId, MissionActivityTest.NO_LOADING);
        host.pump();
    }

    @Test
    public void showsTheMembersProgressInTheCurrentMilestoneAndItsRewards() {
        MissionActivityTest.signIn(app);
        openMission(301);

        assertTrue(host.top() instanceof MissionDetailActivity);
        String screen = host.screen();
        // The pattern is matched against the whole dump with (?s). \\$ escapes the dollar in the
        // price, which a regex would otherwise read as end of input.
        assertTrue(screen, screen.matches("(?s).*Pasta Lover.*Details.*Information.*Mission period.*2026/01/01 00:00 – 2099/12/31 23:59.*"
                + "Where.*All Mia Cucina stores.*Starter.*1/2.*Get to know our pasta.*Order a pasta dish.*3/3.*Spend NT\\$1,000.*400/1000.*"
                + "Reward progress.*Complete 1 tasks.*Complete 2 tasks.*All milestones.*"));

        Ui.tap(host, "All milestones");
        screen = host.screen();
        assertTrue(screen, screen.matches("(?s).*Milestones.*Starter · In progress.*Main course · Finish Starter first.*"));
        // The milestone list is an AlertDialog. performItemClick at position 1 picks the second
        // milestone without needing a view.
        ListView milestones = ((AlertDialog) Ui.openDialog()).getListView();
        milestones.performItemClick(null, 1, 1);
        host.pump();

        assertTrue(host.screen(), host.top() instanceof MilestoneProgressDetailActivity);
        screen = host.screen();
        // A milestone not yet reached still lists its tasks, each with a zero count.
        assertTrue(screen, screen.matches("(?s).*Main course.*Finish Starter first.*0/2.*Rate your meal.*0/1.*Visit two stores.*0/2.*"));
    }

    @Test
    public void aGuestSeesTheFirstMilestoneWithoutProgress() {
        openMission(301);

        String screen = host.screen();
        // With no session, the screen shows the first milestone with zero counts.
        assertTrue(screen, screen.matches("(?s).*Pasta Lover.*Starter.*0/2.*Order a pasta dish.*0/3.*Complete 1 tasks.*"));
    }

    @Test
    public void aTaskShowsItsInformationAndTheMembersProgress() {
        MissionActivityTest.signIn(app);
        openMission(301);
        Ui.tap(host, "Order a pasta dish");

        assertTrue(host.screen(), host.top() instanceof TaskDetailActivity);
        String screen = host.screen();
        assertTrue(screen, screen.matches("(?s).*Order a pasta dish.*Information.*My progress.*Order a pasta dish.*Counts.*Dine-in and take-away.*"));

        MissionActivityTest.tapTab(host, "My progress");
        screen = host.screen();
        assertTrue(screen, screen.contains("Completed 3 of 3 times"));
        // My progress replaces the information text, so Counts is no longer on screen.
        assertFalse(screen, screen.contains("Counts"));
    }
}
