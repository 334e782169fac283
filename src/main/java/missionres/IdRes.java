/*
 * Gives the mission module's views their R.id values under short names. The ids find the parts of
 * mission rows, achievement rows, milestone and task headings, ticket masks and the progress bar.
 */
package missionres;

import com.miacucina.app.R;

/**
 * View ids of the mission list rows, the reward rows and the progress bar.
 */
public final class IdRes {
    public static final int item_container = R.id.item_container;
    public static final int mission_image = R.id.mission_image;
    public static final int mission_title = R.id.mission_title;
    public static final int mission_duration = R.id.mission_duration;
    public static final int mission_description = R.id.mission_description;
    /**
     * This is a view id; LayoutRes has a layout with the same name.
     */
    public static final int mission_progress = R.id.mission_progress;
    public static final int achievement_image = R.id.achievement_image;
    public static final int milestone_title = R.id.milestone_title;
    public static final int milestone_subtitle = R.id.milestone_subtitle;
    public static final int task_title = R.id.task_title;
    public static final int task_subtitle = R.id.task_subtitle;
    public static final int task_separator = R.id.task_separator;
    public static final int mask_layout = R.id.mask_layout;
    public static final int ticket_image = R.id.ticket_image;
    public static final int ticket_description = R.id.ticket_description;
    /**
     * The field names differ from the resource names here: the ids are mission_progress_bar and
     * mission_progress_text.
     */
    public static final int progressBar = R.id.mission_progress_bar;
    public static final int progressText = R.id.mission_progress_text;
}
