/*
 * Binds a flat list in which brand-header entries and promotion entries are mixed in the order
 * given; each entry's isBrandHeader flag picks a section header or a promotion row. Position maps
 * straight to the list index, with no extra rows, and addAll and clear each redraw the whole list.
 * A promotion row loads its image and shows its title and duration, and only these rows take taps.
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
import com.ixvovo.mmrmshop.model.local.ShopPromotionalActivityListData;
import com.miacucina.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The promotion list: brand headers and promotions (image, title and duration); a tap on a
 * promotion goes to the {@link OnItemClickListener}.
 */
public class PromotionalActivityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ShopPromotionalActivityListData data);
    }

    /**
     * Promotion rows use view type 0, which any entry that is not a brand header gets.
     */
    private static final int TYPE_HEADER = 1;

    private final Context context;
    private final List<ShopPromotionalActivityListData> dataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public PromotionalActivityListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void addAll(List<ShopPromotionalActivityListData> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).isBrandHeader() ? TYPE_HEADER : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            return new SectionHeaderViewHolder(inflater.inflate(R.layout.item_section_header, parent, false));
        }
        return new PromotionViewHolder(inflater.inflate(R.layout.item_shop_promotion, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both row kinds read the same entry type; a header uses only its brand title.
        ShopPromotionalActivityListData data = dataList.get(position);
        if (holder instanceof SectionHeaderViewHolder) {
            ((SectionHeaderViewHolder) holder).mSectionHeader.setText(data.getBrandTitle());
            // Returning here leaves header rows without a click listener.
            return;
        }
        // Every non-header holder is created as a PromotionViewHolder, so this cast matches
        // getItemViewType.
        PromotionViewHolder promotionHolder = (PromotionViewHolder) holder;
        ImageHelper.loadImage(context, promotionHolder.image, data.getImageUrl());
        promotionHolder.title.setText(data.getTitle());
        promotionHolder.duration.setText(data.getDuration());
        // The listener is read at tap time; data is the entry bound to this position.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(data);
            }
        });
    }

    static class PromotionViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView duration;

        PromotionViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.shop_promotion_image);
            title = itemView.findViewById(R.id.shop_promotion_title);
            duration = itemView.findViewById(R.id.shop_promotion_duration);
        }
    }
}
