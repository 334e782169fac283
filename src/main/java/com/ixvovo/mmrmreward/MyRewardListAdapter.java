/*
 * Binds reward rows for the list screen: each row shows a title, a subtitle, a form of key-value
 * meta lines and one action button whose text and handler depend on the reward's status. Clicks
 * are passed to the two listener interfaces that the activity sets. Card taps and the refund
 * button go to the detail listener, and the button of an available reward goes to the redeem
 * listener. A footerLoading flag, also set by the activity, chooses between a progress bar and a
 * text in the footer row.
 */
package com.ixvovo.mmrmreward;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmreward.model.backend.MyRewardListBean;
import com.ixvovo.wmaformview.FormView;

import form.FormAdapter;
import res.DimenIds;
import resources.LayoutIds;
import resources.ViewIds;
import settings.AppSettings;
import font.FontApplier;

public class MyRewardListAdapter extends RecyclerViewBaseAdapter<MyRewardListBean> {

    /**
     * When true, the footer shows its text and hides the progress bar; the activity sets it once
     * the last page is reached. The setter only stores the flag, so the footer shows the change
     * the next time it is bound.
     */
    private boolean footerLoading;
    private DetailClickListener detailListener;
    private RedeemClickListener redeemListener;

    public interface DetailClickListener {
        void onDetail(MyRewardListBean data);
    }

    public interface RedeemClickListener {
        void onRedeem(final MyRewardListBean data);
    }

    public MyRewardListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder viewHolder, final MyRewardListBean data, int position) {
        RewardViewHolder holder = (RewardViewHolder) viewHolder;
        holder.titleView.setText(data.getTitle());
        holder.subtitleView.setText(data.getSubtitle());

        // A new FormAdapter is built on every bind, so the meta form always matches this row's
        // data, even in a recycled holder.
        FormAdapter adapter = new FormAdapter();
        adapter.addItem(
                new KeyValueView(mContext)
                        .setKeyValueTextSize(DimenIds.key_value_text_size)
                        .setKeyValueTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_list_second_text")))
                        .setSeparator(AppSettings.getInstance().getText("g_colon"))
                        .addKeyValueDataList(data.getMeta())
                        .setKeyTextWidthByTextLength(0)
                        .build());
        holder.metaView.setAdapter(adapter);
        // Tapping anywhere on the card opens the detail, whatever the status.
        holder.cardView.setOnClickListener(v -> MyRewardListAdapter.this.onItemClick(data, v));
        // Each case resets the text, enabled state and listener because holders are recycled. Any
        // other status clears the text and listener and disables the button.
        switch (data.getStatus()) {
            case "available":
                holder.actionButton.setText(AppSettings.getInstance().getText("myrewardlist_b_redeem"));
                holder.actionButton.setEnabled(true);
                holder.actionButton.setOnClickListener(v -> MyRewardListAdapter.this.onRedeemButtonClick(data, v));
                break;
            case "redeemed":
                holder.actionButton.setOnClickListener(null);
                holder.actionButton.setText(AppSettings.getInstance().getText("myrewardlist_b_redeemed"));
                holder.actionButton.setEnabled(false);
                break;
            case "refund":
                holder.actionButton.setText(AppSettings.getInstance().getText("myrewardlist_b_detail"));
                holder.actionButton.setEnabled(true);
                holder.actionButton.setOnClickListener(v -> MyRewardListAdapter.this.onDetailButtonClick(data, v));
                break;
            default:
                holder.actionButton.setOnClickListener(null);
                holder.actionButton.setText("");
                holder.actionButton.setEnabled(false);
                break;
        }
    }

    /**
     * The footer row keeps one of its two views visible at a time, chosen only by footerLoading.
     */
    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FooterViewHolder holder = (FooterViewHolder) viewHolder;
        if (footerLoading) {
            holder.mProgressBar.setVisibility(View.GONE);
            holder.mFooterText.setVisibility(View.VISIBLE);
        } else {
            holder.mProgressBar.setVisibility(View.VISIBLE);
            holder.mFooterText.setVisibility(View.GONE);
        }
    }

    /**
     * Colors and the button font are applied once, when a holder is created, because they do not
     * depend on the row's data; onBindData sets only the data-dependent parts.
     */
    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(LayoutIds.my_reward_item, parent, false);
        RewardViewHolder holder = new RewardViewHolder(view);
        holder.cardView.setCardBackgroundColor(AppSettings.getInstance().getColor("common_list_background"));
        holder.titleView.setTextColor(AppSettings.getInstance().getColor("common_list_main_text"));
        holder.subtitleView.setTextColor(AppSettings.getInstance().getColor("common_list_main_text"));
        FontApplier.applyFont(holder.actionButton);
        return holder;
    }

    public void setFooterLoading(boolean footerLoading) {
        this.footerLoading = footerLoading;
    }

    public void setDetailClickListener(DetailClickListener listener) {
        this.detailListener = listener;
    }

    public void setRedeemClickListener(RedeemClickListener listener) {
        this.redeemListener = listener;
    }

    /**
     * A click does nothing when no detail listener has been set.
     */
    private void onItemClick(final MyRewardListBean data, View v) {
        if (detailListener != null) {
            detailListener.onDetail(data);
        }
    }

    /**
     * Reached only from the button of an available reward; a click does nothing without a redeem
     * listener.
     */
    private void onRedeemButtonClick(final MyRewardListBean data, View v) {
        if (redeemListener != null) {
            redeemListener.onRedeem(data);
        }
    }

    /**
     * Reached from the button of a refund reward; it leads to the same detail listener as a card
     * tap.
     */
    private void onDetailButtonClick(final MyRewardListBean data, View v) {
        if (detailListener != null) {
            detailListener.onDetail(data);
        }
    }

    /**
     * Keeps the row's views found by id, so that binding does not look them up again on every
     * bind.
     */
    public static class RewardViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView titleView;
        TextView subtitleView;
        FormView metaView;
        TextView actionButton;

        public RewardViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(ViewIds.cardView);
            titleView = itemView.findViewById(ViewIds.titleView);
            subtitleView = itemView.findViewById(ViewIds.subtitleView);
            metaView = itemView.findViewById(ViewIds.metaView);
            actionButton = itemView.findViewById(ViewIds.actionButton);
        }
    }
}
