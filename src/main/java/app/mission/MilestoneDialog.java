/*
 * Shows a mission's milestones as a tappable list in an AlertDialog, each row being the
 * milestone's title joined to the text from statusText. Callers set it up with the chained setters
 * and then call show. The index of the tapped row picks the milestone from that same list, and it
 * goes to the listener if one is set.
 */
package app.mission;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.ixvovo.mmrmmission.model.local.MissionDetailMilestoneOverviewData;

import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;

/**
 * Lists a mission's milestones with how far the member has come in each; a tap on one closes the
 * list and tells the listener.
 */
public class MilestoneDialog {

    public interface OnMilestoneClickListener {
        void onMilestoneClick(MissionDetailMilestoneOverviewData milestone);
    }

    private final Context context;
    /**
     * Starts empty so show works before setMilestones. The setter keeps the caller's list itself,
     * and a tap looks it up by index, so the list should not change while the dialog is open.
     */
    private List<MissionDetailMilestoneOverviewData> milestones = new ArrayList<>();
    private OnMilestoneClickListener listener;

    public MilestoneDialog(Context context) {
        this.context = context;
    }

    public MilestoneDialog setMilestones(List<MissionDetailMilestoneOverviewData> milestones) {
        this.milestones = milestones;
        return this;
    }

    public MilestoneDialog setOnMilestoneClickListener(OnMilestoneClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        CharSequence[] rows = new CharSequence[milestones.size()];
        for (int i = 0; i < rows.length; i++) {
            MissionDetailMilestoneOverviewData milestone = milestones.get(i);
            // Rows are built in list order, so the dialog's item index matches the milestone's
            // index. Each row reads "title · status".
            rows[i] = milestone.getMilestoneTitle() + " · " + statusText(context, milestone);
        }
        new AlertDialog.Builder(context)
                .setTitle(AppSettings.getInstance().getStringId("milestone_dialog_title"))
                .setItems(rows, (dialog, which) -> {
                    // Checked when the row is tapped, so the listener can still be set or cleared
                    // after show.
                    if (listener != null) {
                        listener.onMilestoneClick(milestones.get(which));
                    }
                })
                .show();
    }

    /**
     * "Done", "In progress", or which milestone must be finished first.
     */
    public static String statusText(Context context, MissionDetailMilestoneOverviewData milestone) {
        AppSettings settings = AppSettings.getInstance();
        // TextUtils.equals accepts null, so a milestone with no status falls through to the locked
        // text instead of throwing.
        if (TextUtils.equals(milestone.getStatus(), "finished")) {
            return context.getString(settings.getStringId("milestone_status_finished"));
        }
        if (TextUtils.equals(milestone.getStatus(), "in_progress")) {
            return context.getString(settings.getStringId("milestone_status_in_progress"));
        }
        // Any status other than "finished" or "in_progress" gets the locked text, with the
        // previous milestone's title filled into its format string.
        return context.getString(settings.getStringId("milestone_status_locked"), milestone.getPreviousTitle());
    }
}
