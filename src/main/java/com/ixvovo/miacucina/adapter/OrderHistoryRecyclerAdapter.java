/*
 * Shows a list of past orders, one row per OrderListData entry, using mContext from the base
 * adapter. setViewHolder inflates each row and binds its views through the generated binding.
 * onBindData then writes the entry's texts into that row. A tap on the row's root layout passes
 * the entry to the listener stored by setListener; with no listener set, a tap does nothing.
 */
package com.ixvovo.miacucina.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miacucina.app.R;
import com.ixvovo.miacucina.model.local.OrderListData;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;

public class OrderHistoryRecyclerAdapter extends RecyclerViewBaseAdapter<OrderListData> {

    public static class ListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.root_layout)
        ConstraintLayout mRootLayout;
        @BindView(R.id.order_take_type)
        TextView mOrderTakeType;
        @BindView(R.id.order_store_name)
        TextView mOrderStoreName;
        @BindView(R.id.order_reservation_time_title)
        TextView mOrderReservationTimeTitle;
        @BindView(R.id.order_reservation_time)
        TextView mOrderReservationTime;
        @BindView(R.id.order_pick_up_store_title)
        TextView mOrderPickUpStoreTitle;
        @BindView(R.id.order_pick_up_store)
        TextView mOrderPickUpStore;
        @BindView(R.id.order_payment_amount)
        TextView mOrderPaymentAmount;
        @BindView(R.id.order_status)
        TextView mOrderStatus;

        public ListViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through the generated binding class, so they are set
            // before onBindData uses them.
            ButterKnife.bind(this, view);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(OrderListData orderListData);
    }

    /**
     * Null until setListener is called. notifyItemClick reads it when a tap happens, so a listener
     * set or replaced after binding still receives later taps.
     */
    private OnItemClickListener listener;

    public OrderHistoryRecyclerAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * The tapped view is accepted but not used; only the order entry reaches the listener.
     */
    private void notifyItemClick(OrderListData orderListData,View view){
        if (listener != null) {
            listener.onItemClick(orderListData);
        }
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, final OrderListData orderListData, int position) {
        // This cast holds because setViewHolder creates only ListViewHolder instances.
        ListViewHolder listViewHolder = (ListViewHolder) holder;
        listViewHolder.mOrderTakeType.setText(orderListData.getOrderTakingType(mContext));
        listViewHolder.mOrderReservationTime.setText(orderListData.getOrderReservationTimeText(mContext));
        // The store name goes into mOrderPickUpStore. mOrderStoreName and the two title views are
        // not written here and keep the text they have from the layout.
        listViewHolder.mOrderPickUpStore.setText(orderListData.getOrderStoreName());
        listViewHolder.mOrderPaymentAmount.setText(orderListData.getOrderPaymentAmountText(mContext));
        listViewHolder.mOrderStatus.setText(orderListData.getOrderStatusText(mContext));
        // A new click listener is set on every bind, so a recycled row reports the entry it shows
        // now rather than one it showed earlier.
        listViewHolder.mRootLayout.setOnClickListener((view -> {
            notifyItemClick(orderListData, view);
        }));
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // Passing parent gives the row its layout params. attachToRoot is false because
        // RecyclerView attaches the returned view itself.
        View mView = mInflater.inflate(R.layout.view_order_history_list_item, parent, false);
        return new ListViewHolder(mView);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
