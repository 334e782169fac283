/*
 * Shows one row per subscription order from a single row layout. Each bind fills four texts from
 * the order and sets a tap handler that forwards the order to a listener, which may be set at any
 * time.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmsubscription.R;
import com.ixvovo.mmrmsubscription.model.local.MySubscriptionOrderListData;

import settings.AppSettings;

/**
 * The member's subscription orders, one row each: date, program, amount and payment status.
 * A tap opens the order.
 */
public class MyOrderAdapter extends RecyclerViewBaseAdapter<MySubscriptionOrderListData> {

    public interface OnOrderClickListener {
        void onOrderClick(MySubscriptionOrderListData order);
    }

    private OnOrderClickListener listener;

    public MyOrderAdapter(Context context) {
        super(context);
    }

    public void setOnOrderClickListener(OnOrderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_subscription_order, parent, false));
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, MySubscriptionOrderListData data, int viewType) {
        OrderViewHolder orderHolder = (OrderViewHolder) holder;
        // The order data formats its own date and status name from the context, so formatting and
        // wording live in that model.
        orderHolder.date.setText(data.getTxnDatetime(mContext));
        orderHolder.program.setText(data.getProgramName());
        // The format string is found by key in the app settings and gets the payment amount as its
        // only argument; for example, a format "$%s" with amount 120 would show "$120".
        orderHolder.amount.setText(mContext.getString(AppSettings.getInstance().getStringId("g_subscriptionorder_price"), data.getPaymentAmount()));
        orderHolder.status.setText(data.getPaymentStatusName(mContext));
        // Set on each bind so a recycled row reports its current order; a null listener drops the
        // tap.
        orderHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOrderClick(data);
            }
        });
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView program;
        final TextView amount;
        final TextView status;

        OrderViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.my_order_date);
            program = itemView.findViewById(R.id.my_order_program);
            amount = itemView.findViewById(R.id.my_order_amount);
            status = itemView.findViewById(R.id.my_order_status);
        }
    }
}
