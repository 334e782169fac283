/*
 * Names the layouts the mission lists inflate as the app's R.layout values. There is one layout
 * per row kind (missions, my missions, achievements, milestone and task titles and subtitles, task
 * separators), plus an empty row and the progress bar.
 */
package missionres;

import com.miacucina.app.R;

/**
 * Layouts of the mission list rows, the reward rows and the progress bar.
 */
public final class LayoutRes {
    public static final int item_mission = R.layout.item_mission;
    public static final int item_my_mission = R.layout.item_my_mission;
    public static final int item_achievement = R.layout.item_achievement;
    public static final int item_milestone_title = R.layout.item_milestone_title;
    public static final int item_milestone_subtitle = R.layout.item_milestone_subtitle;
    public static final int item_task_title = R.layout.item_task_title;
    public static final int item_task_subtitle = R.layout.item_task_subtitle;
    public static final int item_task_separator = R.layout.item_task_separator;
    public static final int item_empty = R.layout.item_empty;
    public static final int mission_progress = R.layout.mission_progress;
}
