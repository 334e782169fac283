/*
 * Binds card payment history entries to a RecyclerView on top of RecyclerViewBaseAdapter, which
 * supplies the data list, getData and the footer holders. Each entry's view type comes from its
 * own getViewType(). setViewHolder inflates a section header for type 10 and a history row for any
 * other type. onBindData either sets a header title or fills a row's title, amount, colours,
 * key/value details and click handler, choosing by the position it is given. The footer shows only
 * a progress bar, toggled by the loading flag.
 */
package com.ixvovo.mmrmtappay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmbase.widget.SectionHeaderViewHolder;
import com.ixvovo.mmrmtappay.model.backend.CardPayHistoryData;
import com.ixvovo.wmaformview.FormView;

import config.AppConfig;
import form.FormAdapter;
import settings.AppSettings;

public class TapPayHistoryAdapter extends RecyclerViewBaseAdapter<CardPayHistoryData> {
    /**
     * Read only when the footer is bound; setLoading does not refresh the list itself.
     */
    private boolean loading = false;

    /**
     * Receives clicked entries. It is null-checked, so clicks do nothing while it is unset.
     */
    private ItemClickListener clickListener;
    private Context context;

    public TapPayHistoryAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getContentItemViewType(int position) {
        // With no data the type is 0, which setViewHolder treats like any non-header type, so it
        // inflates a history row.
        if (getDataList().isEmpty()) {
            return 0;
        } else {
            CardPayHistoryData data = getData(position);
            return data.getViewType();
        }
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, final CardPayHistoryData data, int position) {
        // Header branch: it casts to SectionHeaderViewHolder, so the holder at this position must
        // have been created for view type 10.
        if (position == 10) {
            ((SectionHeaderViewHolder) holder).mSectionHeader.setText(data.getTitle());
        }
        // Row branch: the holder at this position must be a HistoryViewHolder.
        if (position == 12) {
            HistoryViewHolder historyHolder = (HistoryViewHolder) holder;

            // title color
            historyHolder.titleText.setTextColor(ContextCompat.getColor(context, AppSettings.getInstance().getColorResId("common_list_main_text")));

            // The amount is formatted into the localized amount string as its argument.
            historyHolder.amountText.setText(context.getString(AppSettings.getInstance().getStringId("tappayhistory_amount"), data.getAmount()));
            // Normal transactions get the transaction-amount title and the main text colour. Any
            // other type gets the refund title and the important colour, overriding the default
            // amount colour set in setViewHolder.
            if (data.isTransactionTypeNormal()) {
                historyHolder.titleText.setText(context.getString(AppSettings.getInstance().getStringId("tappayhistory_transactionamount")));
                historyHolder.amountText.setTextColor(ContextCompat.getColor(context, AppSettings.getInstance().getColorResId("common_list_main_text")));
            } else {
                historyHolder.titleText.setText(context.getString(AppSettings.getInstance().getStringId("tappayhistory_refundamount")));
                historyHolder.amountText.setTextColor(ContextCompat.getColor(context, AppSettings.getInstance().getColorResId("text_important")));
            }

            // A fresh FormAdapter on every bind replaces whatever detail list a recycled row
            // showed before.
            FormAdapter adapter = new FormAdapter();
            adapter.add(new KeyValueView(context).addKeyValueDataList(data.getMeta())
                    .setKeyValueTextColor(ContextCompat.getColor(context, AppSettings.getInstance().getColorResId("common_list_second_text")))
                    .setKeyTextSize(ResourceValues.keyValueTextSize)
                    .setValueTextSize(ResourceValues.keyValueTextSize)
                    .setSeparator(AppSettings.getInstance().getStringId("g_colon"))
                    .setSeparatorTextSize(ResourceValues.keyValueTextSize)
                    .build());
            historyHolder.detailList.setAdapter(adapter);

            // Set on every bind so that a recycled row reports its current entry, not the one it
            // held earlier.
            historyHolder.container.setOnClickListener(v -> handleItemClick(data, v));
        }
    }

    private void handleItemClick(CardPayHistoryData data, View view) {
        if(clickListener != null){
            clickListener.onItemClick(data);
        }
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        // The bar is hidden while loading is true and shown otherwise.
        footerViewHolder.mProgressBar.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int position) {
        // Footer text is hidden so that only the progress bar remains.
        RecyclerView.ViewHolder holder = super.onCreateFooterItemViewHolder(parent, position);
        ((FooterViewHolder) holder).mFooterText.setVisibility(View.GONE);

        return holder;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;
        // Only type 10 gets the header layout; every other type, including 0, gets a history row.
        switch (viewType) {
            case 10:
                v = LayoutInflater.from(context).inflate(LayoutRes.sectionHeader, parent, false);
                holder = new SectionHeaderViewHolder(v);
                break;
            default:
                v = LayoutInflater.from(context).inflate(LayoutRes.historyItem, parent, false);
                // Defaults set once per created holder; onBindData may override the amount colour
                // for each entry.
                holder = new HistoryViewHolder(v);
                // container
                ((HistoryViewHolder) holder).container.setBackground(AppConfig.getInstance().getListItemBackground());
                // amount
                ((HistoryViewHolder) holder).amountText.setTextColor(AppSettings.getInstance().getColorValue("common_list_main_text"));
                break;
        }

        return holder;
    }

    /**
     * Holds the row views, looked up once at creation so that binding does not repeat
     * findViewById.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView titleText;
        private TextView amountText;
        private FormView detailList;
        private RelativeLayout container;

        public HistoryViewHolder(View view) {
            super(view);
            container = view.findViewById(IdRes.historyContainer);
            icon = view.findViewById(IdRes.historyIcon);
            titleText = view.findViewById(IdRes.historyTitle);
            amountText = view.findViewById(IdRes.historyAmount);
            detailList = view.findViewById(IdRes.historyDetailList);
        }
    }

    public interface ItemClickListener {
        void onItemClick(CardPayHistoryData data);
    }
}
