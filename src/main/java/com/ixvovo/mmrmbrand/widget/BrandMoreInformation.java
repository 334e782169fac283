/*
 * A form item for one section of the brand page: a title, a read-more link and a row of item views
 * built from one of three kinds of backend beans. Each list setter converts its beans into the
 * same Item shape and replaces whatever was set before, so only the last list given is shown.
 * Nothing is drawn until build(), which rebuilds the item views from the stored Items and wires
 * the taps. Listeners are read at tap time, so they may be set before or after build().
 */
package com.ixvovo.mmrmbrand.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBean;
import com.ixvovo.mmrmbase.model.backend.couponactivity.CouponActivityInformationBean;
import com.ixvovo.mmrmbase.model.backend.pointactivity.PointActivityInformationBean;
import com.miacucina.app.R;

import java.util.ArrayList;
import java.util.List;

import formitem.FormItem;

/**
 * A section of the brand page: a title with a "read more" link, then a row of items (news,
 * coupon offers or point offers), each with its image, title and a second line. The setters
 * configure it; {@link #build()} creates the item views.
 */
public class BrandMoreInformation extends FormItem {

    /**
     * Receives the index of the tapped item in the list most recently given to a list setter.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnReadMoreClickListener {
        void onReadMoreClick();
    }

    /**
     * What one item shows.
     */
    private static final class Item {
        /**
         * These three values are taken from a bean when its list is set, so build() works the same
         * way for news, coupons and points.
         */
        final String imageUrl;
        final String title;
        final String subtitle;

        Item(String imageUrl, String title, String subtitle) {
            this.imageUrl = imageUrl;
            this.title = title;
            this.subtitle = subtitle;
        }
    }

    /**
     * Kept for inflating item views, loading images and reading dimension resources.
     */
    private final Context context;
    private final TextView titleView;
    private final TextView readMoreView;
    private final LinearLayout itemContainer;
    /**
     * Shared by the three list setters, and each one clears it first: setting two news items and
     * then three coupons leaves three items.
     */
    private final List<Item> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnReadMoreClickListener onReadMoreClickListener;

    public BrandMoreInformation(Context context) {
        super(context);
        this.context = context;
        // The three views are looked up once in the item's view and reused by every setter and by
        // build().
        titleView = getView().findViewById(R.id.brand_more_information_title);
        readMoreView = getView().findViewById(R.id.brand_more_information_read_more);
        itemContainer = getView().findViewById(R.id.brand_more_information_item_container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.form_brand_more_information;
    }

    /**
     * A section takes no input, so it never reports an error.
     */
    @Override
    public String getErrorMsg() {
        return null;
    }

    public BrandMoreInformation setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Text size from a dimension resource.
     */
    public BrandMoreInformation setTitleTextSize(int dimenResId) {
        // Dimension resources resolve to pixels, hence COMPLEX_UNIT_PX rather than the default sp
        // unit.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(dimenResId));
        return this;
    }

    public BrandMoreInformation setTitleTextColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public BrandMoreInformation setReadMoreText(int stringResId) {
        readMoreView.setText(stringResId);
        return this;
    }

    /**
     * Text size from a dimension resource.
     */
    public BrandMoreInformation setReadMoreTextSize(int dimenResId) {
        readMoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(dimenResId));
        return this;
    }

    public BrandMoreInformation setReadMoreTextColor(int color) {
        readMoreView.setTextColor(color);
        return this;
    }

    /**
     * News items, shown with their sub title.
     */
    public BrandMoreInformation setNewsItemBeanList(List<CMSSearchListItemBean> newsItems) {
        // Clearing first makes this call replace any coupon or point items set earlier.
        items.clear();
        for (CMSSearchListItemBean news : newsItems) {
            items.add(new Item(news.getFeature_image().getUrl(), news.getTitle(), news.getSub_title()));
        }
        return this;
    }

    /**
     * Coupon offers, shown with their redeem type name.
     */
    public BrandMoreInformation setCouponActivityItemBeanList(List<CouponActivityInformationBean> couponActivities) {
        items.clear();
        for (CouponActivityInformationBean couponActivity : couponActivities) {
            items.add(new Item(couponActivity.getFeature_image().getUrl(), couponActivity.getTitle(), couponActivity.getRedeemTypeName()));
        }
        return this;
    }

    /**
     * Point offers, shown with their redeem type name.
     */
    public BrandMoreInformation setPointActivityItemBeanList(List<PointActivityInformationBean> pointActivities) {
        items.clear();
        for (PointActivityInformationBean pointActivity : pointActivities) {
            items.add(new Item(pointActivity.getFeature_image().getUrl(), pointActivity.getTitle(), pointActivity.getRedeemTypeName()));
        }
        return this;
    }

    public BrandMoreInformation setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public BrandMoreInformation setOnReadMoreClickListener(OnReadMoreClickListener listener) {
        onReadMoreClickListener = listener;
        return this;
    }

    /**
     * Creates the item views and hooks up the taps.
     */
    public BrandMoreInformation build() {
        // Removes views from any earlier build() so that calling it again does not duplicate
        // items.
        itemContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            // Inflated with the container as parent but not attached, so its layout params fit the
            // container; addView below attaches it.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_brand_more_information, itemContainer, false);
            ImageHelper.loadImage(context, (ImageView) itemView.findViewById(R.id.brand_more_information_item_image), item.imageUrl);
            ((TextView) itemView.findViewById(R.id.brand_more_information_item_title)).setText(item.title);
            TextView subtitleView = itemView.findViewById(R.id.brand_more_information_item_subtitle);
            subtitleView.setText(item.subtitle);
            // An empty or null subtitle collapses its line instead of leaving a blank gap.
            subtitleView.setVisibility(TextUtils.isEmpty(item.subtitle) ? View.GONE : View.VISIBLE);
            // The loop index is copied into a final local for the lambda: the first item reports
            // 0, the third reports 2.
            final int position = i;
            itemView.setOnClickListener(v -> {
                // Checked when tapped, not when built, so a listener set after build() still
                // receives taps.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            });
            itemContainer.addView(itemView);
        }
        // Setting this again on each build() only replaces the previous forwarder to the stored
        // read-more listener.
        readMoreView.setOnClickListener(v -> {
            if (onReadMoreClickListener != null) {
                onReadMoreClickListener.onReadMoreClick();
            }
        });
        return this;
    }
}
