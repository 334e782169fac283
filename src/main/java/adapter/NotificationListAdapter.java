/*
 * Shows a growing list of NotificationItem rows, each holding title, body and link text, with the
 * link view hidden when the item has none. Items can only be appended, through addAll, which
 * redraws the whole list. A tap passes the item to whatever listener is set at that moment.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import model.NotificationItem;
import res.Ids;
import res.Layouts;

/**
 * Rows of recorded push notifications: title, text and link.
 */
public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(NotificationItem item);
    }

    /**
     * No method removes entries, so the list only grows while this adapter lives.
     */
    private final List<NotificationItem> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Appends after any earlier entries and redraws every row.
     */
    public void addAll(List<NotificationItem> notifications) {
        items.addAll(notifications);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single row kind, so viewType is not consulted.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(Layouts.itemDebugNotification, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NotificationItem item = items.get(position);
        holder.titleText.setText(item.getTitle());
        holder.bodyText.setText(item.getBody());
        holder.linkText.setText(item.getLink());
        // Visibility is set on every bind, so a recycled row that showed a link hides it for an
        // item without one.
        holder.linkText.setVisibility(item.hasLink() ? View.VISIBLE : View.GONE);
        // The listener is read at tap time; item is the entry captured at bind.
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
        final TextView titleText;
        final TextView bodyText;
        final TextView linkText;

        ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(Ids.notificationTitle);
            bodyText = itemView.findViewById(Ids.notificationBody);
            linkText = itemView.findViewById(Ids.notificationLink);
        }
    }
}
