/*
 * Lays the shop out as one flat RecyclerView. When hasBanners is true, position 0 is a single row
 * holding a horizontal RecyclerView driven by the inner PromotionalBannerAdapter, and each later
 * position maps to dataList at position minus that offset; otherwise positions map straight to
 * dataList. Entries flagged as category headers show as section headers; the rest show as
 * merchandise in the card or list layout chosen by viewMode. Banner taps reach the callback given
 * to the banner adapter, and merchandise taps reach the OnItemClickListener.
 */
package privaren;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.widget.SectionHeaderViewHolder;
import com.ixvovo.mmrmshop.model.local.MerchandiseListData;
import com.ixvovo.mmrmshop.model.local.ShopPromotionalActivityBannerData;
import com.miacucina.app.R;

import java.util.ArrayList;
import java.util.List;

import adapter.MerchandiseViewHolder;
import banner.PromotionalBannerAdapter;

/**
 * The shop's merchandise list: a row of promotion banners on top (when there are any), then each
 * category's header followed by its merchandise, as cards (view mode 103) or list rows (104, the
 * default). A tap on a merchandise goes to the {@link OnItemClickListener}.
 */
public class MerchandiseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(MerchandiseListData data);
    }

    /**
     * The banner row and header types are fixed, while item rows get TYPE_ITEM * 1000 plus the
     * view mode, so these small values cannot clash with them.
     */
    private static final int TYPE_BANNERS = 1;
    private static final int TYPE_HEADER = 2;
    private static final int TYPE_ITEM = 3;
    private static final int VIEW_MODE_CARD = 103;
    private static final int VIEW_MODE_LIST = 104;

    private final Context context;
    private final List<MerchandiseListData> dataList = new ArrayList<>();
    private final PromotionalBannerAdapter bannerAdapter;
    /**
     * Decides whether the banner row exists and so shifts every data position by one.
     */
    private boolean hasBanners;
    private int viewMode = VIEW_MODE_LIST;
    private OnItemClickListener onItemClickListener;

    public MerchandiseListAdapter(Context context) {
        this.context = context;
        bannerAdapter = new PromotionalBannerAdapter(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setBannerCallback(BannerActions.Callback callback) {
        bannerAdapter.setOnBannerClickListener(callback);
    }

    public void setBanners(List<ShopPromotionalActivityBannerData> banners) {
        bannerAdapter.clear();
        bannerAdapter.addAll(banners);
        // An empty list removes the banner row, which moves each data entry up by one position.
        hasBanners = !banners.isEmpty();
        notifyDataSetChanged();
    }

    /**
     * Whether the banners end with a "more" card.
     */
    public void setHasMore(boolean hasMore) {
        // Only the banner adapter's footer changes; this adapter is not notified, since its own
        // rows stay the same.
        bannerAdapter.setFooterState(hasMore);
    }

    /**
     * 103 for cards, 104 for list rows.
     */
    public void setViewMode(int viewMode) {
        // Any value other than 103 gets the list-row layout in onCreateViewHolder.
        this.viewMode = viewMode;
        notifyDataSetChanged();
    }

    public void addAll(List<MerchandiseListData> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    private int bannerCount() {
        // At most one row, however many banners there are, since they all scroll inside it.
        return hasBanners ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return bannerCount() + dataList.size();
    }

    /**
     * Items of the two view modes have their own types, so a switch makes new rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < bannerCount()) {
            return TYPE_BANNERS;
        }
        // In card mode a merchandise item gets type 3 * 1000 + 103 = 3103 and in list mode 3104,
        // so after setViewMode the RecyclerView creates new holders instead of rebinding ones with
        // the other layout.
        return dataList.get(position - bannerCount()).isCategoryHeader() ? TYPE_HEADER : TYPE_ITEM * 1000 + viewMode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_BANNERS) {
            // The layout's root view is cast to RecyclerView, so that layout must have a
            // RecyclerView at its root.
            RecyclerView banners = (RecyclerView) inflater.inflate(R.layout.item_shop_promotion_banner_row, parent, false);
            banners.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            banners.setAdapter(bannerAdapter);
            // An anonymous subclass because RecyclerView.ViewHolder is abstract; this row needs no
            // binding, as the inner adapter holds the banner data.
            return new RecyclerView.ViewHolder(banners) {
            };
        }
        if (viewType == TYPE_HEADER) {
            return new SectionHeaderViewHolder(inflater.inflate(R.layout.item_section_header, parent, false));
        }
        // The mode is recovered from the type: 3103 % 1000 = 103 gives the card layout, and any
        // other remainder gives the list layout.
        int layout = viewType % 1000 == VIEW_MODE_CARD ? R.layout.item_shop_merchandise_card : R.layout.item_shop_merchandise_list;
        return new MerchandiseViewHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The banner holder matches neither branch, so binding it does nothing.
        if (holder instanceof SectionHeaderViewHolder) {
            ((SectionHeaderViewHolder) holder).mSectionHeader.setText(dataList.get(position - bannerCount()).getCategoryTitle());
        } else if (holder instanceof MerchandiseViewHolder) {
            // The banner offset is subtracted again here, mirroring getItemViewType, so the row
            // and its data line up.
            MerchandiseListData data = dataList.get(position - bannerCount());
            ((MerchandiseViewHolder) holder).bind(data.getShopMerchandiseBean(), view -> {
                // Checked on each tap, so taps before a listener is set are ignored and a listener
                // set later still applies to rows already bound.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(data);
                }
            });
        }
    }
}
