/*
 * Binds point history records to rows showing the title, date and amount, and binds a footer whose
 * look follows the noMoreData flag. The history activity calls setNoMoreData after each page,
 * which rebinds the whole list.
 */
package com.ixvovo.mmrmpoint;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmpointapi.model.backend.PointHistoryBean;
import com.ixvovo.mmrmpointapi.model.backend.PointValueTypeEnum;
import com.miacucina.app.R;

import java.text.SimpleDateFormat;

import settings.AppSettings;

/**
 * Point history rows: what the points were for, when, and the points earned (+) or used (-).
 * The footer shows a spinner, or "no more" once the last page is in.
 */
public class PointHistoryAdapter extends RecyclerViewBaseAdapter<PointHistoryBean> {

    /**
     * False until setNoMoreData is called. It picks between the footer spinner and the footer
     * text.
     */
    private boolean noMoreData;

    public PointHistoryAdapter(Context context) {
        super(context);
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        // Rebinds everything, so the footer picks up the new flag.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.point_item_point_history, parent, false));
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, PointHistoryBean data, int viewType) {
        HistoryViewHolder row = (HistoryViewHolder) holder;
        // The date pattern comes from a settings string resource and is rebuilt on every bind.
        SimpleDateFormat format = new SimpleDateFormat(mContext.getString(AppSettings.getInstance().getStringResId("pointhistory_datetimeformat")));
        row.title.setText(data.getTitle());
        row.datetime.setText(Utility.getDisplayDateFromResponse(mContext, data.getDatetime(), format));
        // Only a value_type equal to INCREASE counts as earned. Any other value, null included, is
        // bound as a decrease.
        boolean earned = TextUtils.equals(data.getValue_type(), PointValueTypeEnum.INCREASE);
        // The amount is formatted into either the increase string or the decrease string, chosen
        // by the earned flag.
        row.amount.setText(mContext.getString(AppSettings.getInstance().getStringResId(earned ? "pointhistory_increase" : "pointhistory_decrease"), data.getAmount()));
        // Earned amounts use the emphasis colour; all others use the main list text colour.
        row.amount.setTextColor(AppSettings.getInstance().getColor(earned ? "common_list_emphasize_text" : "common_list_main_text"));
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        FooterViewHolder footer = (FooterViewHolder) holder;
        // Exactly one of the spinner and the footer text is visible at a time.
        footer.mProgressBar.setVisibility(noMoreData ? View.GONE : View.VISIBLE);
        footer.mFooterText.setVisibility(noMoreData ? View.VISIBLE : View.GONE);
    }

    /**
     * Holds the row's three text views, looked up once when the view holder is created.
     */
    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView datetime;
        final TextView amount;

        HistoryViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.point_history_item_title);
            datetime = itemView.findViewById(R.id.point_history_item_datetime);
            amount = itemView.findViewById(R.id.point_history_item_amount);
        }
    }
}
