/*
 * Builds a mission task row from task_item_view and keeps its image, title, description and
 * progress views from construction onward. Setters chain, and the image view is exposed for the
 * caller to load a picture into. A click listener on the root makes the whole row tappable.
 */
package items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvovo.mmrmbase.widget.TicketImageView;
import com.ixvovo.mmrmmission.widget.MissionProgressView;
import com.miacucina.app.R;

import formitem.FormItem;

/**
 * A task row of the mission detail: its picture, title, description and the member's progress;
 * a tap opens the task.
 */
public class TaskItemView extends FormItem {
    private final TicketImageView ticketImageView;
    private final TextView titleView;
    private final TextView descriptionView;
    private final MissionProgressView progressView;

    public TaskItemView(Context context) {
        super(context);
        ticketImageView = getView().findViewById(R.id.task_item_image);
        titleView = getView().findViewById(R.id.task_item_title);
        descriptionView = getView().findViewById(R.id.task_item_description);
        progressView = getView().findViewById(R.id.task_item_progress);
        // Turned on once here, before any setTaskProgress call reaches the progress view.
        progressView.setTextChangeWithProgress(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.task_item_view;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public TicketImageView getTicketImageView() {
        return ticketImageView;
    }

    /**
     * The picture's size in pixels.
     */
    public TaskItemView setImageSize(int width, int height) {
        // Edits the existing layout params and sets them back, because changing the fields alone
        // does not request a new layout.
        ViewGroup.LayoutParams params = ticketImageView.getLayoutParams();
        params.width = width;
        params.height = height;
        ticketImageView.setLayoutParams(params);
        return this;
    }

    public TaskItemView setTaskTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public TaskItemView setTaskDescription(String description) {
        descriptionView.setText(description);
        return this;
    }

    /**
     * "progress/target" with its bar.
     */
    public TaskItemView setTaskProgress(int progress, int target) {
        // Both numbers pass through unchanged, e.g. 3 and 5 for three of five tasks done.
        progressView.setProgress(progress, target);
        return this;
    }

    /**
     * The listener goes on the root view, so a tap anywhere on the row fires it.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        getView().setOnClickListener(listener);
    }
}
