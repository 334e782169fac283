/*
 * Binds the nine view fields of an order-history row holder to the views with matching resource
 * ids inside one inflated row, and later clears them. The constructor looks up each view and
 * stores it on the holder. unbind nulls those fields and drops its reference to the holder, so
 * only the first call succeeds and a second call throws.
 */
package com.ixvovo.miacucina.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.miacucina.app.R;

public class OrderHistoryRecyclerAdapter$ListViewHolder_ViewBinding implements Unbinder {
    /**
     * Stays non-null only from construction until the first unbind; unbind reads it to tell
     * whether the bindings were already cleared.
     */
    private OrderHistoryRecyclerAdapter.ListViewHolder target;

    /**
     * findRequiredViewAsType fails if the id is missing from the row or the view has another type.
     * The quoted field name goes into that error message, so a layout change shows up as a clear
     * failure when the row is built.
     */
    public OrderHistoryRecyclerAdapter$ListViewHolder_ViewBinding(OrderHistoryRecyclerAdapter.ListViewHolder listViewHolder, View view) {
        this.target = listViewHolder;
        listViewHolder.mRootLayout = Utils.findRequiredViewAsType(view, R.id.root_layout, "field 'mRootLayout'", ConstraintLayout.class);
        listViewHolder.mOrderTakeType = Utils.findRequiredViewAsType(view, R.id.order_take_type, "field 'mOrderTakeType'", TextView.class);
        listViewHolder.mOrderStoreName = Utils.findRequiredViewAsType(view, R.id.order_store_name, "field 'mOrderStoreName'", TextView.class);
        listViewHolder.mOrderReservationTimeTitle = Utils.findRequiredViewAsType(view, R.id.order_reservation_time_title, "field 'mOrderReservationTimeTitle'", TextView.class);
        listViewHolder.mOrderReservationTime = Utils.findRequiredViewAsType(view, R.id.order_reservation_time, "field 'mOrderReservationTime'", TextView.class);
        listViewHolder.mOrderPickUpStoreTitle = Utils.findRequiredViewAsType(view, R.id.order_pick_up_store_title, "field 'mOrderPickUpStoreTitle'", TextView.class);
        listViewHolder.mOrderPickUpStore = Utils.findRequiredViewAsType(view, R.id.order_pick_up_store, "field 'mOrderPickUpStore'", TextView.class);
        listViewHolder.mOrderPaymentAmount = Utils.findRequiredViewAsType(view, R.id.order_payment_amount, "field 'mOrderPaymentAmount'", TextView.class);
        listViewHolder.mOrderStatus = Utils.findRequiredViewAsType(view, R.id.order_status, "field 'mOrderStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderHistoryRecyclerAdapter.ListViewHolder listViewHolder = this.target;
        // A null target means an earlier unbind already ran, so the check falls through to the
        // exception instead of clearing the fields twice.
        if (listViewHolder != null) {
            this.target = null;
            listViewHolder.mRootLayout = null;
            listViewHolder.mOrderTakeType = null;
            listViewHolder.mOrderStoreName = null;
            listViewHolder.mOrderReservationTimeTitle = null;
            listViewHolder.mOrderReservationTime = null;
            listViewHolder.mOrderPickUpStoreTitle = null;
            listViewHolder.mOrderPickUpStore = null;
            listViewHolder.mOrderPaymentAmount = null;
            listViewHolder.mOrderStatus = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
