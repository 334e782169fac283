/*
 * Keeps its own growing list of captured calls and shows one row per item. addAll appends items
 * and redraws the list. Each bind writes the three texts and a tap handler for that row's item.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import model.HttpTransactionItem;
import res.Ids;
import res.Layouts;

/**
 * Rows of captured HTTP calls: method and path, host, and the status with the duration.
 */
public class TransactionListAdapter extends RecyclerView.Adapter<TransactionListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(HttpTransactionItem item);
    }

    private final Context context;
    /**
     * The list only grows: addAll never clears it, so passing the same calls twice shows each one
     * twice.
     */
    private final List<HttpTransactionItem> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public TransactionListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void addAll(List<HttpTransactionItem> transactions) {
        items.addAll(transactions);
        // Redraws every row rather than notifying only the inserted range.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(Layouts.itemHttpTransaction, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HttpTransactionItem item = items.get(position);
        // For example, method GET and path /v1/items show as "GET /v1/items".
        holder.pathText.setText(item.getMethod() + " " + item.getPath());
        holder.hostText.setText(item.getHost());
        // A non-empty error replaces the response code. For example, code 200 with no error and
        // 120 ms gives "200 · 120 ms", while error "timeout" gives "timeout · 120 ms".
        String status = TextUtils.isEmpty(item.getError()) ? item.getResponseCode() : item.getError();
        holder.statusText.setText(status + " · " + item.getDuration() + " ms");
        // Set on every bind so a recycled row reports its current item; the listener field is read
        // when the tap happens.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView pathText;
        final TextView hostText;
        final TextView statusText;

        ViewHolder(View itemView) {
            super(itemView);
            pathText = itemView.findViewById(Ids.transactionPath);
            hostText = itemView.findViewById(Ids.transactionHost);
            statusText = itemView.findViewById(Ids.transactionStatus);
        }
    }
}
