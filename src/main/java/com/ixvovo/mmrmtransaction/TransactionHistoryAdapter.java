/*
 * Turns a flat list of rows into header and transaction views, choosing the holder from each row's
 * own view type. A transaction row reloads its icon and rebuilds its detail view on every bind.
 * The footer's spinner or end text follows the noMoreData flag. Row taps go to the single
 * listener, when one is set.
 */
package com.ixvovo.mmrmtransaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmbase.widget.SectionHeaderViewHolder;
import com.ixvovo.mmrmtransactionapi.model.local.TransactionHistoryData;

import settings.AppSettings;

/**
 * The transaction list: month headers (view type 10) and transactions (12) with the brand's icon
 * and name, the amount and the transaction's details. The footer shows a spinner, or "no more"
 * once the last page is in.
 */
public class TransactionHistoryAdapter extends RecyclerViewBaseAdapter<TransactionHistoryData> {

    /**
     * Only the header type has a name here. Every other view type, such as 12, gets a transaction
     * row.
     */
    private static final int TYPE_HEADER = 10;

    private OnItemClickListener onItemClickListener;
    private boolean noMoreData;

    public interface OnItemClickListener {
        void onItemClick(TransactionHistoryData data);
    }

    public TransactionHistoryAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Redraws every item, not just the footer, so the footer switches between spinner and end text
     * at once.
     */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        notifyDataSetChanged();
    }

    @Override
    protected int getContentItemViewType(int position) {
        // Each row carries its own type, so headers and transactions can appear in any order.
        return getData(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_HEADER) {
            return new SectionHeaderViewHolder(inflater.inflate(com.ixvovo.mmrmbase.R.layout.item_section_header, parent, false));
        }
        return new TransactionViewHolder(inflater.inflate(R.layout.transaction_item_transaction_history, parent, false));
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, TransactionHistoryData data, int viewType) {
        // Headers show only their title. The cast holds because setViewHolder created a section
        // header holder for this view type.
        if (viewType == TYPE_HEADER) {
            ((SectionHeaderViewHolder) holder).mSectionHeader.setText(data.getTitle());
            return;
        }
        TransactionViewHolder row = (TransactionViewHolder) holder;
        ImageHelper.loadImage(mContext, row.icon, data.getIconUrl());
        row.title.setText(data.getTitle());
        row.amount.setText(data.getAmount());
        KeyValueView meta = new KeyValueView(mContext)
                .setKeyValueTextColor(AppSettings.getInstance().getColor("common_list_second_text"))
                .setSeparator(AppSettings.getInstance().getStringResId("g_colon"))
                .addKeyValueDataList(data.getTxMeta())
                .build();
        // Clearing first stops a recycled row from stacking the previous row's details under the
        // new ones.
        row.meta.removeAllViews();
        row.meta.addView(meta.getView());
        // The listener field is read when the row is tapped, so a listener set after binding still
        // receives taps.
        row.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(data);
            }
        });
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        FooterViewHolder footer = (FooterViewHolder) holder;
        // Exactly one of the spinner and the end text is visible at any time.
        footer.mProgressBar.setVisibility(noMoreData ? View.GONE : View.VISIBLE);
        footer.mFooterText.setVisibility(noMoreData ? View.VISIBLE : View.GONE);
    }

    static class TransactionViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView amount;
        final FrameLayout meta;

        TransactionViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.transaction_item_icon);
            title = itemView.findViewById(R.id.transaction_item_title);
            amount = itemView.findViewById(R.id.transaction_item_amount);
            meta = itemView.findViewById(R.id.transaction_item_meta);
        }
    }
}
