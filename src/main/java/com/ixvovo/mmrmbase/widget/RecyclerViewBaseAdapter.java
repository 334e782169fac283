package com.ixvovo.mmrmbase.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmbase.common.BaseAdapterViewHolderDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter holding a list of items, with an optional footer row (a loading spinner and a
 * text) after the last item. Subclasses create and bind the item holders; a
 * {@link BaseAdapterViewHolderDelegate} set on the adapter takes that over.
 */
public abstract class RecyclerViewBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the footer row; item view types must differ from it.
     */
    protected static final int TYPE_FOOTER = Integer.MIN_VALUE;

    protected Context mContext;

    private final List<T> mDataList = new ArrayList<>();
    private boolean mFooterState;
    private BaseAdapterViewHolderDelegate<T> mViewHolderDelegate;

    public RecyclerViewBaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * Binds one item.
     *
     * @param viewType the item's view type, as given by {@link #getContentItemViewType(int)}
     */
    public abstract void onBindData(RecyclerView.ViewHolder holder, T data, int viewType);

    /**
     * Creates the holder for an item view type.
     */
    public abstract RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType);

    /**
     * View type of the item at the position; 0 unless overridden.
     */
    protected int getContentItemViewType(int position) {
        return 0;
    }

    /**
     * Creates the footer holder, a {@link FooterViewHolder}.
     */
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_footer, parent, false);
        return new FooterViewHolder(view);
    }

    /**
     * Binds the footer. By default the spinner shows and the text is hidden.
     */
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        footerViewHolder.mProgressBar.setVisibility(View.VISIBLE);
        footerViewHolder.mFooterText.setVisibility(View.GONE);
    }

    /**
     * Shows or hides the footer row.
     */
    public void setFooterState(boolean show) {
        if (mFooterState != show) {
            mFooterState = show;
            notifyDataSetChanged();
        }
    }

    /**
     * Lets the delegate create and bind the item holders instead of this adapter.
     */
    public void setViewHolderDelegate(BaseAdapterViewHolderDelegate<T> viewHolderDelegate) {
        mViewHolderDelegate = viewHolderDelegate;
        notifyDataSetChanged();
    }

    /**
     * The adapter's own list; changing it directly needs a notify call.
     */
    public List<T> getDataList() {
        return mDataList;
    }

    public T getData(int position) {
        return mDataList.get(position);
    }

    public void addAll(List<T> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    private boolean isFooterPosition(int position) {
        return mFooterState && position == mDataList.size();
    }

    @Override
    public int getItemCount() {
        return mDataList.size() + (mFooterState ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        }
        return getContentItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return onCreateFooterItemViewHolder(parent, viewType);
        }
        if (mViewHolderDelegate != null) {
            return mViewHolderDelegate.onCreateViewHolder(parent, viewType);
        }
        return setViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isFooterPosition(position)) {
            onBindFooterItemViewHolder(holder, position);
        } else if (mViewHolderDelegate != null) {
            mViewHolderDelegate.onBindViewHolder(holder, getData(position), position);
        } else {
            onBindData(holder, getData(position), holder.getItemViewType());
        }
    }

    /**
     * The footer row: a loading spinner and a text, e.g. "no more items".
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar mProgressBar;
        public TextView mFooterText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.footer_progress_bar);
            mFooterText = itemView.findViewById(R.id.footer_text);
        }
    }
}
