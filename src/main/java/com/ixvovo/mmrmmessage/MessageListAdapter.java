/*
 * Shows each MessageListData as an item_message row. RecyclerViewBaseAdapter calls setViewHolder
 * to create a row and onBindData to fill it, so each holder looks up its four views once. Each
 * bind sets the texts, shows or hides the unread mark and the indicator, and reattaches the tap
 * handler. A tap passes the bound message to the listener given at construction.
 */
package com.ixvovo.mmrmmessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmmessage.model.local.MessageListData;
import com.miacucina.app.R;

/**
 * Inbox rows: a message's title and summary, a "new" mark while it is unread, and
 * an indicator when it has a link. A tapped message is reported to the {@link OnMessageClickListener}.
 */
public class MessageListAdapter extends RecyclerViewBaseAdapter<MessageListData> {

    /**
     * Receives the tapped message.
     */
    public interface OnMessageClickListener {
        void onMessageClick(MessageListData message);
    }

    /**
     * Must not be null: onBindData calls it directly on every tap.
     */
    private final OnMessageClickListener onMessageClickListener;

    public MessageListAdapter(Context context, OnMessageClickListener listener) {
        super(context);
        onMessageClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params apply, but it is not attached because
        // RecyclerView adds the row itself.
        return new MessageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, MessageListData data, int viewType) {
        MessageViewHolder messageHolder = (MessageViewHolder) holder;
        messageHolder.titleText.setText(data.getMessageTitle());
        messageHolder.summaryText.setText(data.getMessageSummary());
        // Both marks are set on every bind, to shown or to hidden, because holders are recycled
        // and would otherwise keep the previous message's state.
        messageHolder.unreadMark.setVisibility(data.isRead() ? View.GONE : View.VISIBLE);
        messageHolder.indicator.setVisibility(data.isIndicatorVisible() ? View.VISIBLE : View.GONE);
        // The listener is replaced on each bind so that a recycled row reports the message bound
        // now, not an earlier one.
        holder.itemView.setOnClickListener(v -> onMessageClickListener.onMessageClick(data));
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView summaryText;
        final View unreadMark;
        final View indicator;

        MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.message_title);
            summaryText = itemView.findViewById(R.id.message_summary);
            unreadMark = itemView.findViewById(R.id.message_unread_mark);
            indicator = itemView.findViewById(R.id.message_indicator);
        }
    }
}
