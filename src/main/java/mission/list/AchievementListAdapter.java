/*
 * Adapter that shows each achievement as an image in a tappable container and reports taps to an
 * optional listener. setViewHolder inflates the same item layout for every view type. onBindData
 * loads the item's image URL into the holder and wires the tap, and onItemClicked passes the bound
 * item to whatever listener setOnAchievementClickListener last stored.
 */
package mission.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmmission.model.local.MyAchievementListData;

import missionres.IdRes;
import missionres.LayoutRes;

public class AchievementListAdapter extends RecyclerViewBaseAdapter<MyAchievementListData> {

    private AchievementClickListener listener;

    public AchievementListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindData(final RecyclerView.ViewHolder holder, final MyAchievementListData data, int viewType) {
        // Holders of any other class are skipped, so nothing is bound to them.
        if (holder instanceof AchievementViewHolder) {
            AchievementViewHolder viewHolder = ((AchievementViewHolder) holder);

            ImageHelper.loadImage(mContext,
                                  viewHolder.imageView,
                                  data.getImage().getUrl());

            // The click handler is set on every bind, so a recycled row reports the item it
            // currently shows.
            viewHolder.container.setOnClickListener(view -> {
                onItemClicked(data, view);
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(LayoutRes.item_achievement, parent, false);
        AchievementViewHolder viewHolder = new AchievementViewHolder(view);

        return viewHolder;
    }

    private void onItemClicked(MyAchievementListData data, View view) {
        // With no listener registered the tap does nothing; the field is read at click time, so a
        // listener set later still takes effect.
        if (null != listener) {
            listener.onAchievementClick(data);
        }
    }

    public void setOnAchievementClickListener (AchievementClickListener listener) {
        this.listener = listener;
    }

    public interface AchievementClickListener {
        void onAchievementClick(MyAchievementListData data);
    }

    public static class AchievementViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout container;
        private ImageView imageView;

        public AchievementViewHolder(final View view) {
            super(view);

            container = view.findViewById(IdRes.item_container);
            imageView = view.findViewById(IdRes.achievement_image);
        }
    }
}
