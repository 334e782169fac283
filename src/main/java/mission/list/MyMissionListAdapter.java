/*
 * Adapter that shows the user's missions as rows with title, duration, a progress bar with its own
 * text and an optional description, and reports row taps to an optional listener. setViewHolder
 * inflates a single layout for every view type and applies theme colours, background and progress
 * text mode once. onBindData fills per-item content, and onItemClicked passes the bound item to
 * the listener from setOnMyMissionClickListener.
 */
package mission.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmmission.model.local.MyMissionListData;
import com.ixvovo.mmrmmission.widget.MissionProgressView;

import missionres.IdRes;
import missionres.LayoutRes;
import settings.AppSettings;
import config.AppConfig;

public class MyMissionListAdapter extends RecyclerViewBaseAdapter<MyMissionListData> {

    private MyMissionClickListener listener;

    public MyMissionListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindData(final RecyclerView.ViewHolder holder, final MyMissionListData data, int viewType) {
        // Holders of any other class are skipped.
        if (holder instanceof MyMissionViewHolder) {
            MyMissionViewHolder viewHolder = ((MyMissionViewHolder) holder);
            viewHolder.titleView.setText(data.getMissionTitle());
            viewHolder.durationView.setText(data.getMissionDuration());
            // Progress receives both the current value and the completion value, and its text is
            // set separately from the item.
            viewHolder.progressView.setProgress(data.getProgress(), data.getComplete());
            viewHolder.progressView.setProgressText(data.getProgressText(mContext));

            // Empty descriptions hide the line; the visible branch restores it because holders are
            // recycled.
            if (TextUtils.isEmpty(data.getMissionDescription())) {
                viewHolder.descriptionView.setVisibility(View.GONE);
            } else {
                viewHolder.descriptionView.setVisibility(View.VISIBLE);
                viewHolder.descriptionView.setText(data.getMissionDescription());
            }

            // The handler is set on each bind so a reused row reports the item it now shows.
            viewHolder.container.setOnClickListener(view -> {
                onItemClicked(data, view);
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(LayoutRes.item_my_mission, parent, false);
        MyMissionViewHolder viewHolder = new MyMissionViewHolder(view);

        // Item-independent styling runs once per created holder rather than on each bind.
        viewHolder.container.setBackground(AppConfig.getInstance().getListItemBackground());
        viewHolder.titleView.setTextColor(AppSettings.getInstance().getColor(
                "common_list_main_text"));
        viewHolder.durationView.setTextColor(AppSettings.getInstance().getColor(
                "common_list_second_text"));
        viewHolder.descriptionView.setTextColor(AppSettings.getInstance().getColor(
                "common_list_main_text"));
        // The text is told not to follow the progress value, which is why onBindData sets the
        // progress text itself.
        viewHolder.progressView.setTextChangeWithProgress(false);

        return viewHolder;
    }

    private void onItemClicked(MyMissionListData data, View view) {
        // A tap with no listener registered is ignored.
        if (null != listener) {
            listener.onMyMissionClick(data);
        }
    }

    public void setOnMyMissionClickListener (MyMissionClickListener listener) {
        this.listener = listener;
    }

    public interface MyMissionClickListener {
        void onMyMissionClick (MyMissionListData data);
    }

    public static class MyMissionViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView durationView;
        TextView descriptionView;
        MissionProgressView progressView;
        ConstraintLayout container;

        public MyMissionViewHolder(final View view) {
            super(view);
            titleView = (TextView) view.findViewById(IdRes.mission_title);
            durationView = (TextView) view.findViewById(IdRes.mission_duration);
            descriptionView = (TextView) view.findViewById(IdRes.mission_description);
            progressView = (MissionProgressView) view.findViewById(IdRes.mission_progress);
            container = (ConstraintLayout) view.findViewById(IdRes.item_container);
        }
    }
}
