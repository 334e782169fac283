/*
 * Maps the mission module's dimension names to the app's R.dimen values. Milestone and task ticket
 * sizes point at the same two resources, so changing mission_ticket_left_width or
 * mission_ticket_left_height resizes both kinds of ticket.
 */
package missionres;

import com.miacucina.app.R;

/**
 * Sizes of the mission rows, reward tickets and the milestone track.
 */
public final class DimenRes {
    public static final int mission_mask_text_size = R.dimen.mission_mask_text_size;
    public static final int mission_mask_corner_radius = R.dimen.mission_mask_corner_radius;
    public static final int milestone_ticket_left_width = R.dimen.mission_ticket_left_width;
    public static final int milestone_ticket_left_height = R.dimen.mission_ticket_left_height;
    public static final int task_ticket_left_width = R.dimen.mission_ticket_left_width;
    public static final int task_ticket_left_height = R.dimen.mission_ticket_left_height;
    public static final int lineWidth = R.dimen.mission_track_line_width;
    public static final int dotSize = R.dimen.mission_track_dot_size;
}
