/*
 * Adapter for a mixed task reward list where each item's view type picks the row: 1 a title, 2 an
 * optional subtitle, 3 a reward ticket with image, key-value details and optional brand, 4 a
 * separator line, and any other value an empty row. setViewHolder builds each kind with its theme
 * colours or ticket masks once, and onBindData fills per-item content for types 1 to 3. No click
 * handling is wired for any row.
 */
package mission.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.ixvovo.mmrmbase.formitem.TicketView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmbase.widget.TicketDescriptionView;
import com.ixvovo.mmrmbase.widget.TicketImageView;
import com.ixvovo.mmrmmission.model.local.TaskRewardListData;

import missionres.DimenRes;
import missionres.IdRes;
import missionres.LayoutRes;
import settings.AppSettings;

public class TaskRewardAdapter extends RecyclerViewBaseAdapter<TaskRewardListData> {

    public TaskRewardAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getContentItemViewType(int position) {
        // An empty list returns type 0 without touching getData, and 0 maps to the empty layout.
        if (getDataList().isEmpty()) {
            return 0;
        }

        // Any other item type falls through to the empty row, which onBindData does not bind.
        return getData(position).getViewType();
    }

    @Override
    public void onBindData(final RecyclerView.ViewHolder holder, final TaskRewardListData data, int viewType) {
        // Separate ifs act as exclusive cases because each row has one type; each cast relies on
        // setViewHolder having built the matching holder.
        if (viewType == 1) {
            TaskTitleViewHolder viewHolder = ((TaskTitleViewHolder) holder);
            viewHolder.titleView.setText(data.getTitle());
        }

        if (viewType == 2) {
            TaskSubtitleViewHolder viewHolder = ((TaskSubtitleViewHolder) holder);
            // Empty subtitle text hides the view, and the other branch makes it visible again for
            // recycled holders.
            if (TextUtils.isEmpty(data.getTitle())) {
                viewHolder.titleView.setVisibility(View.GONE);
            } else {
                viewHolder.titleView.setVisibility(View.VISIBLE);
                viewHolder.titleView.setText(data.getTitle());
            }
        }

        if (viewType == 3) {
            TaskTicketViewHolder viewHolder = ((TaskTicketViewHolder) holder);
            viewHolder.imageView.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The mask layout background is cleared on each bind before the ticket image is
            // loaded.
            viewHolder.maskLayout.setBackground(null);

            ImageHelper.loadImage(mContext, viewHolder.imageView.getImageView(), data.getImageUrl());

            viewHolder.descriptionView.setTitleText(data.getTitle());
            // Old key-value rows are cleared before the new list is set and built, so a recycled
            // ticket shows only this item's details.
            viewHolder.descriptionView.clearKeyValue();
            viewHolder.descriptionView.setKeyValueDataList(data.getMeta());
            viewHolder.descriptionView.buildKeyValue();

            // Brand icon and label appear only when the item enables them; hiding the container
            // otherwise removes a previous item's brand.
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
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_task_title, parent, false);
            TaskTitleViewHolder viewHolder = new TaskTitleViewHolder(view);
            // Colours are applied once when the holder is created, since they do not vary by item.
            viewHolder.titleView.setTextColor(AppSettings.getInstance().getColor(
                    "background_text_main"));

            return viewHolder;
        }

        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_task_subtitle, parent, false);
            TaskSubtitleViewHolder viewHolder = new TaskSubtitleViewHolder(view);
            viewHolder.titleView.setTextColor(AppSettings.getInstance().getColor(
                    "background_text_second"));

            return viewHolder;
        }

        if (viewType == 3) {
            // Ticket rows are created in code: single-line key-value items, left and right masks
            // and a placeholder image from AppSettings, and a fixed left block size from the task
            // dimension resources.
            TicketView ticketView = new TicketView(mContext);
            ticketView.getDescriptionView().getKeyValueView().setIsItemSingleLine(true);
            ticketView.setLeftLayoutMask(AppSettings.getInstance().getDrawableRes("img_common_coupon_mask_left"));
            ticketView.setImageResource(AppSettings.getInstance().getDrawableRes("img_common_placeholder_pic_n"));
            ticketView.setContentViewMask(AppSettings.getInstance().getDrawableRes("img_common_coupon_mask_right"));
            ticketView.setLeftLayoutSize(mContext.getResources().getDimensionPixelSize(DimenRes.task_ticket_left_width),
                    mContext.getResources().getDimensionPixelSize(DimenRes.task_ticket_left_height));

            // The root fills the list width and wraps its content height.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            ticketView.getRootLayout().setLayoutParams(lp);

            // The holder wraps the ticket's view and finds its mask, image and description parts
            // by id.
            return new TaskTicketViewHolder(ticketView.getView());
        }

        if (viewType == 4) {
            // Separator rows take the theme separator colour and need no binding.
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_task_separator, parent, false);
            TaskSeparatorViewHolder viewHolder = new TaskSeparatorViewHolder(view);
            viewHolder.separator.setBackgroundColor(AppSettings.getInstance().getColor("background_separate_line"));

            return viewHolder;
        }

        // Type 0 and unknown types get the empty layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_empty, parent, false);
        EmptyViewHolder viewHolder = new EmptyViewHolder(view);

        return viewHolder;
    }

    public static class TaskTitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TaskTitleViewHolder(final View view) {
            super(view);

            titleView = (TextView) view.findViewById(IdRes.task_title);
        }
    }

    public static class TaskSubtitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TaskSubtitleViewHolder(final View view) {
            super(view);

            titleView = (TextView) view.findViewById(IdRes.task_subtitle);
        }
    }

    public static class TaskSeparatorViewHolder extends RecyclerView.ViewHolder {
        private View separator;

        public TaskSeparatorViewHolder(View view) {
            super(view);

            separator = view.findViewById(IdRes.task_separator);
        }
    }

    public static class TaskTicketViewHolder extends RecyclerView.ViewHolder {

        MaskableFrameLayout maskLayout;
        TicketImageView imageView;
        TicketDescriptionView descriptionView;

        public TaskTicketViewHolder(View view) {
            super(view);

            maskLayout = (MaskableFrameLayout) view.findViewById(IdRes.mask_layout);
            imageView = (TicketImageView) view.findViewById(IdRes.ticket_image);
            descriptionView = (TicketDescriptionView) view.findViewById(IdRes.ticket_description);
        }
    }
}
