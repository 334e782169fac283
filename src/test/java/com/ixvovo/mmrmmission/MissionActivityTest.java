/*
 * Checks the mission hub opened by deep links. It covers the public mission list, the list split
 * into category tabs when local config shows categories, and the member tabs that send a guest to
 * login. For a signed-in member it checks the joined missions with their progress and the finished
 * ones as achievement tiles. setUp sets the walkthrough version and makes a new host before each
 * test, and tearDown ends the app process. signIn, tapTab and NO_LOADING are package-visible and
 * reused by the mission detail tests.
 */
package com.ixvovo.mmrmmission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixvovo.mmrmbase.ViewFinder;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.SchemeHelper;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import com.ixvovo.mmrmmember.MemberPortalActivity;
import com.ixvovo.mmrmmission.view.MissionActivity;
import com.ixvovo.mmrmmission.view.MissionDetailActivity;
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
 * The mission hub, reached by the mission links: the mission list with its categories, and the
 * member's missions and achievements, which ask a guest to log in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MissionActivityTest {

    static final SchemeHelper.SchemeLoadListener NO_LOADING = new SchemeHelper.SchemeLoadListener() {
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
        // Set on the test application before any launch, so every test starts from the same
        // walkthrough version.
        WalkthroughPrefs.setVersion(app, 1);
        host = new AppHost();
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    /**
     * Signs member 1 in, as a login would.
     */
    static void signIn(Application app) {
        // Opens a backend session for member 1 and stores its token, member number and an empty
        // read-terms list through MemberHelper. The term check is updated after those are set, and
        // no login screen is used.
        MemberHelper.setMemberAccessToken(app, BackendServer.start().members().openSession(1));
        MemberHelper.setMemberNo(app, "MC000001");
        MemberHelper.setMemberAlreadyReadTerm(app, new ArrayList<>());
        MemberHelper.updateMemberTermCheck(app);
    }

    private void openLink(String link) {
        Activity start = host.launch(null);
        SchemeHelper.openScheme(start, link, NO_LOADING);
        host.pump();
    }

    /**
     * Taps the tab that shows the text.
     */
    static void tapTab(AppHost host, String text) {
        View view = ViewFinder.find(host.top(), text);
        // Climbs from the found view to the enclosing TabLayout.TabView so that the click goes to
        // the tab itself. If the text is not inside a tab, the climb runs out of parents and
        // throws.
        while (!(view instanceof TabLayout.TabView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.pump();
    }

    @Test
    public void aGuestSeesThePublicMissionsAndOpensOne() {
        openLink("miacucina://mission");

        assertTrue(host.top() instanceof MissionActivity);
        String screen = host.screen();
        assertTrue(screen, screen.matches("(?s).*Missions.*My missions.*Achievements.*Pasta Lover.*2026/01/01 – 2099/12/31.*"
                + "Coming soon.*Summer Menu Tour.*"));
        // Coffee Club is absent from this default list, yet the Drinks tab shows it once
        // categories are turned on.
        assertFalse(screen, screen.contains("Coffee Club"));

        Ui.tap(host, "Pasta Lover");
        assertTrue(host.screen(), host.top() instanceof MissionDetailActivity);
    }

    @Test
    public void withCategoriesShownTheListHasACategoryTabEach() {
        // Local config turns the category tabs on before the link opens the hub.
        Ui.setLocalConfig("mission_category_hidden", "false");
        openLink("miacucina://mission");

        String screen = host.screen();
        assertTrue(screen, screen.matches("(?s).*All.*Dining.*Drinks.*Pasta Lover.*Summer Menu Tour.*"));
        assertFalse(screen, screen.contains("Coffee Club"));

        tapTab(host, "Drinks");
        screen = host.screen();
        assertTrue(screen, screen.contains("Coffee Club"));
        assertFalse(screen, screen.contains("Pasta Lover"));

        Ui.tap(host, "Coffee Club");
        assertTrue(host.screen(), host.top() instanceof MissionDetailActivity);
    }

    @Test
    public void theMembersTabsAskAGuestToLogIn() {
        openLink("miacucina://mission");
        // A guest picking a member tab is sent to the login portal instead.
        tapTab(host, "My missions");

        assertTrue(host.screen(), host.top() instanceof MemberPortalActivity);
    }

    @Test
    public void aMemberSeesTheJoinedMissionsWithProgressAndTheFinishedOnesAsAchievements() {
        signIn(app);
        // the member spends NT$600 more: the NT$1,000 task is done
        BackendServer.start().missions().recordProgress(1, 512, 0, 600);
        openLink("miacucina://my_mission");

        String screen = host.screen();
        // Progress shows as done/total. Summer Menu Tour is not joined, so it is missing here.
        assertTrue(screen, screen.matches("(?s).*Pasta Lover.*4/7.*Coffee Club.*5/5.*"));
        assertFalse(screen, screen.contains("Summer Menu Tour"));

        tapTab(host, "Achievements");
        RecyclerView tiles = host.top().findViewById(R.id.mission_recycler_view);
        // one tile: the finished Coffee Club, which opens its mission
        assertEquals(1, tiles.getAdapter().getItemCount());
        // The tile has to be laid out for its view holder to exist, which the tall screen allows.
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.pump();
        assertTrue(host.screen(), host.top() instanceof MissionDetailActivity);
        assertTrue(host.screen(), host.screen().contains("Coffee Club"));
    }

    @Test
    public void theAchievementLinkOpensTheMembersAchievements() {
        signIn(app);
        openLink("miacucina://my_achievement");

        RecyclerView tiles = host.top().findViewById(R.id.mission_recycler_view);
        // The achievement link lands straight on the achievements, with the same single tile.
        assertEquals(1, tiles.getAdapter().getItemCount());
    }
}
