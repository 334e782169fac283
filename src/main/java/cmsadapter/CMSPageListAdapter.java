/*
 * Binds a flat list of CMSListData to two kinds of row. The data's item type picks the view type,
 * the view type picks the layout and holder, and the holder's class picks how onBindData fills the
 * row. Chapter rows show only a title. Page rows show the page number and title and pass taps to
 * the optional listener.
 */
package cmsadapter;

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
 * List of a standard-style CMS book: chapter headers and pages with their page numbers and
 * titles. A tapped page is reported to the {@link OnPageClickListener}.
 */
public class CMSPageListAdapter extends RecyclerViewBaseAdapter<CMSListData> {

    /**
     * Receives the tapped page.
     */
    public interface OnPageClickListener {
        void onPageClick(CMSListData data);
    }

    /**
     * Null until it is set; while null, taps on page rows are ignored.
     */
    private OnPageClickListener onPageClickListener;

    public CMSPageListAdapter(Context context) {
        super(context);
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        onPageClickListener = listener;
    }

    @Override
    protected int getContentItemViewType(int position) {
        return getData(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        // Any type other than TYPE_CHAPTER gets a page row.
        if (viewType == CMSListData.TYPE_CHAPTER) {
            return new ChapterViewHolder(LayoutInflater.from(mContext).inflate(Layouts.chapterItem, parent, false));
        }
        return new PageViewHolder(LayoutInflater.from(mContext).inflate(Layouts.pageItem, parent, false));
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, CMSListData data, int viewType) {
        // The holder's class, not viewType, selects the branch; a holder of neither class is left
        // unbound.
        if (holder instanceof ChapterViewHolder) {
            ((ChapterViewHolder) holder).titleText.setText(data.getTitle());
        } else if (holder instanceof PageViewHolder) {
            PageViewHolder pageHolder = (PageViewHolder) holder;
            // String.valueOf is needed because TextView.setText(int) would treat the number as a
            // string resource id.
            pageHolder.numberText.setText(String.valueOf(data.getPageNumber()));
            pageHolder.titleText.setText(data.getTitle());
            // The listener is set again on every bind, so a recycled row reports the data it
            // currently shows.
            pageHolder.itemView.setOnClickListener(v -> onPageClick(data));
        }
    }

    private void onPageClick(CMSListData data) {
        if (onPageClickListener != null) {
            onPageClickListener.onPageClick(data);
        }
    }

    static class ChapterViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;

        ChapterViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(Ids.chapterTitle);
        }
    }

    /**
     * Both text views are looked up once per holder and reused on every bind.
     */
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
