/*
 * Turns CMSListData entries into grid cells on top of RecyclerViewBaseAdapter: the overrides
 * supply the row kind, the holder and the binding, and data and context come from the base through
 * getData and mContext. The item type stored in each entry picks between a chapter header and a
 * page cell. Page cells load their picture, show their number and report taps.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cms.Ids;
import cms.Layouts;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmcms.model.local.CMSListData;

/**
 * Grid of a picture-style CMS book: chapter headers and page covers with their page numbers. A
 * tapped page is reported to the {@link OnItemClickListener}.
 */
public class PictureCMSListAdapter extends RecyclerViewBaseAdapter<CMSListData> {

    /**
     * Receives the tapped page.
     */
    public interface OnItemClickListener {
        void onItemClick(CMSListData data);
    }

    private OnItemClickListener onItemClickListener;

    public PictureCMSListAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    protected int getContentItemViewType(int position) {
        // The entry's own type is the view type, so setViewHolder sees TYPE_CHAPTER for chapter
        // entries.
        return getData(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CMSListData.TYPE_CHAPTER) {
            return new ChapterViewHolder(LayoutInflater.from(mContext).inflate(Layouts.chapterItem, parent, false));
        }
        // Any type other than TYPE_CHAPTER becomes a page cell.
        return new PageViewHolder(LayoutInflater.from(mContext).inflate(Layouts.picturePageItem, parent, false));
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, CMSListData data, int viewType) {
        if (holder instanceof ChapterViewHolder) {
            ((ChapterViewHolder) holder).titleText.setText(data.getTitle());
        } else if (holder instanceof PageViewHolder) {
            PageViewHolder pageHolder = (PageViewHolder) holder;
            ImageHelper.loadImage(mContext, pageHolder.image, data.getImageUrl());
            // String.valueOf keeps setText from taking the int as a string resource id.
            pageHolder.numberText.setText(String.valueOf(data.getPageNumber()));
            // Taps go through onPageClick, which reads the listener at tap time; chapter headers
            // take no taps.
            pageHolder.itemView.setOnClickListener(v -> onPageClick(data));
        }
    }

    private void onPageClick(CMSListData data) {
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
        final ImageView image;
        final TextView numberText;

        PageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(Ids.pageImage);
            numberText = itemView.findViewById(Ids.pageNumber);
        }
    }
}
