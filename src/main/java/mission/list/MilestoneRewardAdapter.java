/*
 * Adapter for a mixed milestone reward list in which each item's own view type picks its row: 1 is
 * a title, 2 an optional subtitle, 3 a reward ticket with image, status mask, key-value details
 * and optional brand, and any other value an empty row. setViewHolder builds each kind once and
 * applies theme colours and ticket masks, while onBindData fills in per-item content. Only ticket
 * rows are clickable, and their taps go to the listener set through setOnRewardClickListener.
 */
package mission.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.ixvovo.mmrmbase.formitem.TicketView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmbase.widget.TicketDescriptionView;
import com.ixvovo.mmrmbase.widget.TicketImageView;
import com.ixvovo.mmrmmission.model.local.MilestoneRewardListData;

import missionres.ColorRes;
import missionres.DimenRes;
import missionres.IdRes;
import missionres.LayoutRes;
import settings.AppSettings;

public class MilestoneRewardAdapter extends RecyclerViewBaseAdapter<MilestoneRewardListData> {

    private MilestoneRewardClickListener listener;

    public MilestoneRewardAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getContentItemViewType(int position) {
        // An empty list yields type 0 without calling getData, and setViewHolder maps 0 to the
        // empty layout.
        if (getDataList().isEmpty()) {
            return 0;
        }

        // Values other than 1, 2 or 3 produce an empty row that onBindData leaves unbound.
        return getData(position).getViewType();
    }

    @Override
    public void onBindData(final RecyclerView.ViewHolder holder, final MilestoneRewardListData data, int viewType) {
        // These are separate ifs rather than else branches, but a row has one type so at most one
        // runs; each cast relies on setViewHolder having built the matching holder for that type.
        if (viewType == 1) {
            MilestoneTitleViewHolder viewHolder = ((MilestoneTitleViewHolder) holder);
            viewHolder.titleView.setText(data.getTitle());
        }

        if (viewType == 2) {
            MilestoneSubtitleViewHolder viewHolder = ((MilestoneSubtitleViewHolder) holder);
            // An empty title hides the subtitle text, and the other branch makes it visible again
            // because a recycled holder may have been hidden for an earlier item.
            if (TextUtils.isEmpty(data.getTitle())) {
                viewHolder.titleView.setVisibility(View.GONE);
            } else {
                viewHolder.titleView.setVisibility(View.VISIBLE);
                viewHolder.titleView.setText(data.getTitle());
            }
        }

        if (viewType == 3) {
            MilestoneTicketViewHolder viewHolder = ((MilestoneTicketViewHolder) holder);
            viewHolder.imageView.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.maskLayout.setBackground(null);
            ImageHelper.loadImage(mContext, viewHolder.imageView.getImageView(), data.getImageUrl());
            // The overlay colour is applied to every ticket whatever its status, while the mask
            // image comes from the item's reward status.
            viewHolder.imageView.setMaskColor(ContextCompat.getColor(mContext, ColorRes.mask_overlay));
            viewHolder.imageView.setMaskImage(data.getRewardStatusImage());
            viewHolder.descriptionView.setTitleText(data.getTitle().toString());
            // Clearing before setting and building keeps key-value rows from a previously bound
            // item out of a recycled ticket.
            viewHolder.descriptionView.clearKeyValue();
            viewHolder.descriptionView.setKeyValueDataList(data.getMeta());
            viewHolder.descriptionView.buildKeyValue();

            // Rebinding the click on each bind keeps a recycled ticket reporting the item it now
            // shows.
            viewHolder.itemView.setOnClickListener(view -> {
                onItemClicked(data, view);
            });

            // Brand icon and label appear only when the item enables them; hiding the container
            // otherwise removes a previous item's brand from a recycled row.
            if (data.isBrandVisibility()) {
                viewHolder.descriptionView.getIconLabelContainer().setVisibility(View.VISIBLE);
                viewHolder.descriptionView.setLabelText(data.getBrandName());
                ImageHelper.loadImage(mContext, viewHolder.descriptionView.getIcon(), data.getBrandImageUrl());
            } else {
                viewHolder.descriptionView.getIconLabelContainer().setVisibility(View.GONE);
            }
        }
    }

    @Override

    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_milestone_title, parent, false);
            MilestoneTitleViewHolder viewHolder = new MilestoneTitleViewHolder(view);
            // Text colours come from AppSettings once at creation, since they do not depend on the
            // item.
            viewHolder.titleView.setTextColor(AppSettings.getInstance().getColor(
                    "background_text_main"));

            return viewHolder;
        }

        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_milestone_subtitle, parent, false);
            MilestoneSubtitleViewHolder viewHolder = new MilestoneSubtitleViewHolder(view);
            viewHolder.titleView.setTextColor(AppSettings.getInstance().getColor(
                    "background_text_second"));

            return viewHolder;
        }

        if (viewType == 3) {
            // Ticket rows are built in code rather than inflated: single-line key-value items,
            // left and right masks and a placeholder image from AppSettings, and a fixed left
            // block size from dimension resources.
            TicketView ticketView = new TicketView(mContext);
            ticketView.getDescriptionView().getKeyValueView().setIsItemSingleLine(true);
            ticketView.setLeftLayoutMask(AppSettings.getInstance().getDrawableRes("img_common_coupon_mask_left"));
            ticketView.setImageResource(AppSettings.getInstance().getDrawableRes("img_common_placeholder_pic_n"));
            ticketView.setContentViewMask(AppSettings.getInstance().getDrawableRes("img_common_coupon_mask_right"));
            ticketView.setLeftLayoutSize(mContext.getResources().getDimensionPixelSize(DimenRes.milestone_ticket_left_width),
                    mContext.getResources().getDimensionPixelSize(DimenRes.milestone_ticket_left_height));

            // The root spans the list width and wraps its content height.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            ticketView.getRootLayout().setLayoutParams(lp);

            return new MilestoneTicketViewHolder(ticketView.getView());
        }

        // Type 0 and any unknown type fall back to the empty layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_empty, parent, false);
        EmptyViewHolder viewHolder = new EmptyViewHolder(view);

        return viewHolder;
    }

    private void onItemClicked(MilestoneRewardListData data, View view) {
        // Taps are dropped when no listener is set.
        if (null != listener) {
            listener.onRewardClick(data);
        }
    }

    public void setOnRewardClickListener (MilestoneRewardClickListener listener) {
        this.listener = listener;
    }

    public interface MilestoneRewardClickListener {
        void onRewardClick (MilestoneRewardListData data);
    }

    public static class MilestoneTitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public MilestoneTitleViewHolder(final View view) {
            super(view);

            titleView = (TextView) view.findViewById(IdRes.milestone_title);
        }
    }

    public static class MilestoneSubtitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public MilestoneSubtitleViewHolder(final View view) {
            super(view);

            titleView = (TextView) view.findViewById(IdRes.milestone_subtitle);
        }
    }

    public static class MilestoneTicketViewHolder extends RecyclerView.ViewHolder {

        MaskableFrameLayout maskLayout;
        TicketImageView imageView;
        TicketDescriptionView descriptionView;

        public MilestoneTicketViewHolder(View view) {
            super(view);

            maskLayout = (MaskableFrameLayout) view.findViewById(IdRes.mask_layout);
            imageView = (TicketImageView) view.findViewById(IdRes.ticket_image);
            descriptionView = (TicketDescriptionView) view.findViewById(IdRes.ticket_description);
        }
    }
}
