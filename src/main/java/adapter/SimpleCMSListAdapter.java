/*
 * Shows a mixed list with two kinds of row, chosen by each item's own type. The base adapter asks
 * getContentItemViewType for a type, and setViewHolder builds a chapter or page holder for it.
 * onBindData then fills the title and, on page rows only, wires the tap. The listener field is
 * read when the tap happens, so it may be set before or after rows are bound.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cms.Ids;
import cms.Layouts;

import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmcms.model.local.CMSListData;

/**
 * List of a simple-style CMS book: chapter headers and page titles. A tapped page is reported to
 * the {@link OnItemClickListener}.
 */
public class SimpleCMSListAdapter extends RecyclerViewBaseAdapter<CMSListData> {

    /**
     * Receives the tapped page.
     */
    public interface OnItemClickListener {
        void onItemClick(CMSListData data);
    }

    private OnItemClickListener onItemClickListener;

    public SimpleCMSListAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    protected int getContentItemViewType(int position) {
        // The item's own type picks the row kind, and setViewHolder compares it only against
        // CMSListData.TYPE_CHAPTER.
        return getData(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        // Only the chapter type gets a header row; every other type, unknown ones included, falls
        // through to a page row.
        if (viewType == CMSListData.TYPE_CHAPTER) {
            return new ChapterViewHolder(LayoutInflater.from(mContext).inflate(Layouts.chapterItem, parent, false));
        }
        PageViewHolder holder = new PageViewHolder(LayoutInflater.from(mContext).inflate(Layouts.pageItem, parent, false));
        // The number view is hidden once, at creation, and binding never touches it, so recycled
        // page rows keep it hidden.
        holder.numberText.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, CMSListData data, int viewType) {
        // Dispatch goes by holder class, not by viewType; chapter rows get no click listener, so
        // tapping a header does nothing.
        if (holder instanceof ChapterViewHolder) {
            ((ChapterViewHolder) holder).titleText.setText(data.getTitle());
        } else if (holder instanceof PageViewHolder) {
            ((PageViewHolder) holder).titleText.setText(data.getTitle());
            // The lambda captures this row's item; rebinding a recycled holder replaces the
            // listener, so a tap reports the item shown now.
            holder.itemView.setOnClickListener(v -> onPageClick(data));
        }
    }

    private void onPageClick(CMSListData data) {
        // With no listener set, the tap is dropped.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(data);
        }
    }

    static class ChapterViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;

        ChapterViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(Ids.chapterTitle);
        }
    }

    static class PageViewHolder extends RecyclerView.ViewHolder {
        final TextView numberText;
        final TextView titleText;

        PageViewHolder(@NonNull View itemView) {
            super(itemView);
            numberText = itemView.findViewById(Ids.pageNumber);
            titleText = itemView.findViewById(Ids.pageTitle);
        }
    }
}
