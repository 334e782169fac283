/*
 * Adapter for a list of promotion banners, each an image and a title, with an optional "more" card
 * at the end. The banner list and the footer flag together decide the item count and which
 * position is the card. Both kinds share one layout; for the card, binding hides the image and
 * sets the title to the "more" text. A tap reports either the banner's data or a more-click to the
 * listener, which is checked at tap time.
 */
package banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmshop.model.local.ShopPromotionalActivityBannerData;
import com.miacucina.app.R;

import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;

/**
 * A row of promotion banners (image and title), optionally ending with a "more" card; taps go to
 * the {@link OnBannerClickListener}.
 */
public class PromotionalBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnBannerClickListener {
        void onBannerClick(ShopPromotionalActivityBannerData data);

        void onMoreClick();
    }

    private static final int TYPE_MORE = 1;

    private final Context context;
    /**
     * addAll copies the given entries into this list, so later changes to the caller's list are
     * not seen.
     */
    private final List<ShopPromotionalActivityBannerData> banners = new ArrayList<>();
    /**
     * When true, the item count is one more than the number of banners, and that extra last
     * position is the "more" card.
     */
    private boolean footerState;
    private OnBannerClickListener onBannerClickListener;

    public PromotionalBannerAdapter(Context context) {
        this.context = context;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        onBannerClickListener = listener;
    }

    public void addAll(List<ShopPromotionalActivityBannerData> list) {
        banners.addAll(list);
        // Every change rebinds the whole list; no per-item change events are sent.
        notifyDataSetChanged();
    }

    public void clear() {
        banners.clear();
        notifyDataSetChanged();
    }

    /**
     * Whether the row ends with the "more" card.
     */
    public void setFooterState(boolean footerState) {
        this.footerState = footerState;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 3 banners give 4 items with the footer and 3 without it.
        return banners.size() + (footerState ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the banner count exists only when the footer is on. With 3 banners,
        // position 3 is the "more" card and positions 0 to 2 are banners.
        return position == banners.size() ? TYPE_MORE : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types inflate the same layout, so any holder can be rebound as either kind.
        return new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shop_promotion_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BannerViewHolder bannerHolder = (BannerViewHolder) holder;
        if (getItemViewType(position) == TYPE_MORE) {
            // The image is hidden here and made visible again for banners, because a recycled
            // holder may come from the other kind.
            bannerHolder.image.setVisibility(View.GONE);
            bannerHolder.title.setText(AppSettings.getInstance().getStringId("shoppromotionbanner_b_more"));
            holder.itemView.setOnClickListener(view -> {
                // Checked at tap time, so the listener may be set after binding.
                if (onBannerClickListener != null) {
                    onBannerClickListener.onMoreClick();
                }
            });
        } else {
            // The data is captured on each bind, so a tap reports the banner this holder shows
            // now.
            ShopPromotionalActivityBannerData data = banners.get(position);
            bannerHolder.image.setVisibility(View.VISIBLE);
            ImageHelper.loadImage(context, bannerHolder.image, data.getImageUrl());
            bannerHolder.title.setText(data.getTitle());
            holder.itemView.setOnClickListener(view -> {
                if (onBannerClickListener != null) {
                    onBannerClickListener.onBannerClick(data);
                }
            });
        }
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.shop_promotion_banner_image);
            title = itemView.findViewById(R.id.shop_promotion_banner_title);
        }
    }
}
