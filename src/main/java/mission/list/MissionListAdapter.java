/*
 * Adapter that shows each mission as a card with a top-rounded image, status mask, title, duration
 * and optional description, and reports container taps to an optional listener. setViewHolder
 * inflates one layout for every view type and applies theme colours, background, mask text style
 * and mask corner once per holder. onBindData then sets per-mission content, and onItemClicked
 * forwards the bound item to the listener from setOnMissionClickListener.
 */
package mission.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmbase.widget.TicketImageView;
import com.ixvovo.mmrmmission.model.local.MissionListData;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import missionres.ColorRes;
import missionres.DimenRes;
import missionres.IdRes;
import missionres.LayoutRes;
import config.AppConfig;
import settings.AppSettings;

public class MissionListAdapter extends RecyclerViewBaseAdapter<MissionListData> {

    private MissionClickListener listener;

    public MissionListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindData(final RecyclerView.ViewHolder holder, final MissionListData data, int viewType) {
        // Holders of any other class are left unbound.
        if (holder instanceof MissionViewHolder) {
            MissionViewHolder viewHolder = ((MissionViewHolder) holder);
            ImageHelper.loadImageWithCorner(mContext,
                    viewHolder.imageView.getImageView(),
                    data.getImageUrl(),
                    RoundedCornersTransformation.CornerType.TOP);

            // Unopened missions get the overlay colour; others clear it explicitly so a recycled
            // card does not keep an earlier overlay.
            if (data.isUnopened()) {
                viewHolder.imageView.setMaskColor(ContextCompat.getColor(mContext, ColorRes.mask_overlay));
            } else {
                viewHolder.imageView.clearMaskColor();
            }

            // The mask text is set for every mission, whether or not the overlay is shown, and its
            // wording comes from the item given the context.
            viewHolder.imageView.setMaskText(data.getStatusName(mContext));
            viewHolder.titleView.setText(data.getMissionTitle());
            viewHolder.durationView.setText(data.getMissionDuration());
            // An empty description hides its line; the other branch restores visibility for
            // recycled holders.
            if (TextUtils.isEmpty(data.getMissionDescription())) {
                viewHolder.descriptionView.setVisibility(View.GONE);
            } else {
                viewHolder.descriptionView.setVisibility(View.VISIBLE);
                viewHolder.descriptionView.setText(data.getMissionDescription());
            }

            // Rebinding the click each time keeps a recycled card reporting its current mission.
            viewHolder.container.setOnClickListener(view -> {
                onItemClicked(data, view);
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(LayoutRes.item_mission, parent, false);
        MissionViewHolder viewHolder = new MissionViewHolder(view);

        // Styling that does not depend on the mission is done once here instead of on every bind.
        viewHolder.container.setBackground(AppConfig.getInstance().getListItemBackground());
        viewHolder.titleView.setTextColor(AppSettings.getInstance().getColor(
                "common_list_main_text"));
        viewHolder.durationView.setTextColor(AppSettings.getInstance().getColor(
                "common_list_second_text"));
        viewHolder.descriptionView.setTextColor(AppSettings.getInstance().getColor(
                "common_list_main_text"));
        // The mask text size is handed the dimension resource id itself, whereas the corner radius
        // below is first converted to pixels with getDimensionPixelSize.
        viewHolder.imageView.setMaskTextSize(DimenRes.mission_mask_text_size);
        viewHolder.imageView.setMaskTextColor(ContextCompat.getColor(mContext, ColorRes.mask_text));
        viewHolder.imageView.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewHolder.imageView.setMaskCorner(2, mContext.getResources().getDimensionPixelSize(DimenRes.mission_mask_corner_radius));

        return viewHolder;
    }

    private void onItemClicked(MissionListData data, View view) {
        // Without a listener a tap does nothing.
        if (null != listener) {
            listener.onMissionClick(data);
        }
    }

    public void setOnMissionClickListener (MissionClickListener listener) {
        this.listener = listener;
    }

    public interface MissionClickListener {
        void onMissionClick (MissionListData data);
    }

    public static class MissionViewHolder extends RecyclerView.ViewHolder {
        TicketImageView imageView;
        TextView titleView;
        TextView durationView;
        TextView descriptionView;
        ConstraintLayout container;

        public MissionViewHolder(final View view) {
            super(view);

            imageView = (TicketImageView) view.findViewById(IdRes.mission_image);
            titleView = (TextView) view.findViewById(IdRes.mission_title);
            durationView = (TextView) view.findViewById(IdRes.mission_duration);
            descriptionView = (TextView) view.findViewById(IdRes.mission_description);
            container = (ConstraintLayout) view.findViewById(IdRes.item_container);
        }
    }
}
