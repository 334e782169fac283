/*
 * Lays out a one-page menu in a RecyclerView from a flat list that mixes section headers and menu
 * items, with an optional header line at position 0. The positions of the list entries are shifted
 * by the header count, which is 1 while the header is set and 0 otherwise. Each change to the
 * list, the header or the view mode triggers a full rebind. Item view types encode the view mode,
 * so the holder created for an item matches the current card or list layout.
 */
package ga;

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
import com.ixvovo.mmrmmenu.model.backend.MenuItemInformationBean;
import com.ixvovo.mmrmmenu.model.local.MenuListData;
import com.miacucina.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-page menu: a header line, then each category's section header followed by its items.
 * Items show as cards (view mode 103) or list rows (104, the default); a tap on one is reported to
 * the {@link OnItemClickListener}.
 */
public class MenuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(MenuListData data);
    }

    /**
     * The item type is multiplied by 1000 and the view mode is added to it, so an item's view type
     * is 3103 for cards or 3104 for list rows. These values can never equal 1 or 2.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_SECTION = 2;
    private static final int TYPE_ITEM = 3;
    private static final int VIEW_MODE_CARD = 103;
    private static final int VIEW_MODE_LIST = 104;

    private final Context context;
    private final List<MenuListData> dataList = new ArrayList<>();
    private String header;
    private int viewMode = VIEW_MODE_LIST;
    private OnItemClickListener onItemClickListener;

    public MenuListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * 103 for cards, 104 for list rows.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        notifyDataSetChanged();
    }

    /**
     * The line above the rows; none while null.
     */
    public void setHeader(String header) {
        this.header = header;
        notifyDataSetChanged();
    }

    public void addAll(List<MenuListData> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Any code that maps a position to the data list subtracts this count. For example, with a
     * header set, position 1 reads entry 0 of the list.
     */
    private int headerCount() {
        return header == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return headerCount() + dataList.size();
    }

    /**
     * Items of the two view modes have their own types, so a switch makes new rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        // With the header set, position 3 pointing at a menu item in card mode gives 3 * 1000 +
        // 103 = 3103.
        return dataList.get(position - headerCount()).isSectionHeader() ? TYPE_SECTION : TYPE_ITEM * 1000 + viewMode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_menu_header, parent, false)) {
            };
        }
        if (viewType == TYPE_SECTION) {
            return new SectionHeaderViewHolder(inflater.inflate(R.layout.item_section_header, parent, false));
        }
        // 3103 % 1000 = 103 picks the card layout. Any other remainder, including 104, falls back
        // to list rows.
        int layout = viewType % 1000 == VIEW_MODE_CARD ? R.layout.item_menu_card : R.layout.item_menu_list;
        return new ItemViewHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides the binding. Section headers and items read their entry at
        // the shifted position, and the remaining case is the header holder, whose root is cast to
        // a TextView.
        if (holder instanceof SectionHeaderViewHolder) {
            ((SectionHeaderViewHolder) holder).mSectionHeader.setText(dataList.get(position - headerCount()).getSectionTitle());
        } else if (holder instanceof ItemViewHolder) {
            MenuListData data = dataList.get(position - headerCount());
            MenuItemInformationBean item = data.getMenuItem();
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.titleText.setText(item.getTitle());
            itemHolder.priceText.setText(item.getPrice());
            ImageHelper.loadImage(context, itemHolder.image, item.getFeature_image().getUrl());
            // The listener is read at tap time, so one set after binding still receives taps, and
            // a tap with no listener does nothing.
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(data);
                }
            });
        } else {
            ((TextView) holder.itemView).setText(header);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView titleText;
        final TextView priceText;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.menu_item_image);
            titleText = itemView.findViewById(R.id.menu_item_title);
            priceText = itemView.findViewById(R.id.menu_item_price);
        }
    }
}
