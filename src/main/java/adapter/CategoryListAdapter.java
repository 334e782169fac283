/*
 * Feeds a RecyclerView with an optional header row followed by the entries of dataList, each
 * either a section title or a category shown as a list row or a card. A non-null header takes
 * position 0, so every data position is shifted by headerCount(). getItemViewType picks the row
 * kind from that offset and the current displayType, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it. Every setter and list change calls notifyDataSetChanged,
 * so the whole list rebinds.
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

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.SectionHeaderViewHolder;
import com.ixvovo.mmrmmenu.model.local.MenuCategoryListData;
import com.miacucina.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The category list of a menu: a header line, then title rows of parent categories and the
 * categories to open, each with an image. Categories show as list rows (display type 104) or
 * cards (103); a tap on one is reported to the {@link OnItemClickListener}.
 */
public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(MenuCategoryListData data);
    }

    /**
     * View types; the category kinds differ only in the layout they inflate.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_TITLE = 2;
    private static final int TYPE_CATEGORY = 3;
    private static final int TYPE_CATEGORY_CARD = 4;
    /**
     * Only this value gives cards; any other, including 0 before setDisplayType is called, gives
     * list rows.
     */
    private static final int DISPLAY_TYPE_CARD = 103;

    private final Context context;
    /**
     * Entries in display order; title rows and category rows are mixed as given.
     */
    private final List<MenuCategoryListData> dataList = new ArrayList<>();
    private String header;
    private int displayType;
    private OnItemClickListener onItemClickListener;

    public CategoryListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * 103 for cards, 104 for list rows.
     */
    public void setDisplayType(int displayType) {
        this.displayType = displayType;
        notifyDataSetChanged();
    }

    /**
     * The line above the rows; none while null.
     */
    public void setHeader(String header) {
        this.header = header;
        notifyDataSetChanged();
    }

    public void addAll(List<MenuCategoryListData> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * The header occupies one row only while header is non-null; every data index is the position
     * minus this count.
     */
    private int headerCount() {
        return header == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return headerCount() + dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is the header and position 3 shows dataList.get(2); without
        // one, position 3 shows dataList.get(3).
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        // Title rows ignore displayType; only category entries switch between row and card.
        if (dataList.get(position - headerCount()).isTitleRow()) {
            return TYPE_TITLE;
        }
        return displayType == DISPLAY_TYPE_CARD ? TYPE_CATEGORY_CARD : TYPE_CATEGORY;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The header holder wraps the inflated view as it is; onBindViewHolder casts that view to
        // TextView, so this layout's root must be a TextView.
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_menu_header, parent, false)) {
            };
        }
        if (viewType == TYPE_TITLE) {
            return new SectionHeaderViewHolder(inflater.inflate(R.layout.item_section_header, parent, false));
        }
        // Both category layouts must carry the image, title and price ids that CategoryViewHolder
        // looks up.
        int layout = viewType == TYPE_CATEGORY_CARD ? R.layout.item_menu_card : R.layout.item_menu_list;
        return new CategoryViewHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class chosen in onCreateViewHolder decides how it is bound; the final branch
        // is the header.
        if (holder instanceof SectionHeaderViewHolder) {
            ((SectionHeaderViewHolder) holder).mSectionHeader.setText(dataList.get(position - headerCount()).getTitle());
        } else if (holder instanceof CategoryViewHolder) {
            MenuCategoryListData data = dataList.get(position - headerCount());
            CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
            categoryHolder.titleText.setText(data.getTitle());
            // getFeatureImage() is read without a check, so a category entry is expected to carry
            // a feature image.
            ImageHelper.loadImage(context, categoryHolder.image, data.getFeatureImage().getUrl());
            // The listener is read at tap time, so one set after binding still receives taps; data
            // is the entry captured at bind.
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(data);
                }
            });
        } else {
            ((TextView) holder.itemView).setText(header);
        }
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView titleText;

        CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.menu_item_image);
            titleText = itemView.findViewById(R.id.menu_item_title);
            // The layouts include a price view, which category rows hide.
            itemView.findViewById(R.id.menu_item_price).setVisibility(View.GONE);
        }
    }
}
