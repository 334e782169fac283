/*
 * Shows coupon activities in one of two looks chosen by viewMode. getContentItemViewType returns
 * that mode for every row, setViewHolder inflates the card or the list layout from it, and
 * onBindData fills the image, the optional brand, the title, the redeem type text and the period.
 * The redeem type text comes from CouponActivityRedeemHelper, built from the activity's point
 * conditions and the two point information maps, so point costs show titles only once those maps
 * are set. Each setter that changes what rows show calls notifyDataSetChanged, so every visible
 * row and the footer bind again.
 */
package com.ixvovo.mmrmcouponactivity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmcouponactivity.helper.CouponActivityRedeemHelper;
import com.ixvovo.mmrmcouponactivity.model.local.CouponActivityData;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import settings.AppSettings;

/**
 * The coupon activities as large cards or as list rows (view modes 103 and 104): image, brand,
 * title, redeem type and period, with a button to take part. A tap on the row or the button is
 * reported to the {@link OnCouponActivityClickListener}; the footer tells when no page is left.
 */
public class CouponActivityListAdapter extends RecyclerViewBaseAdapter<CouponActivityData> {

    /**
     * These are the view type values returned for every content row. Only VIEW_MODE_LIST picks the
     * list layout; this default and any other value give the card.
     */
    private static final int VIEW_MODE_BIG_CARD = 103;
    private static final int VIEW_MODE_LIST = 104;

    public interface OnCouponActivityClickListener {
        void onRedeemClick(CouponActivityData data);

        void onActivityClick(CouponActivityData data);
    }

    /**
     * Held until release(). While it is null, taps on rows and buttons do nothing.
     */
    private OnCouponActivityClickListener clickListener;
    /**
     * When false, the brand block is GONE and its image and text are not loaded at all.
     */
    private boolean showBrand;
    private boolean endReached;
    private int viewMode = VIEW_MODE_BIG_CARD;
    /**
     * Point information keyed by point id, for normal points and external points, used to title
     * point costs. Both start empty, so rows bound before the maps arrive show amounts without
     * titles.
     */
    private Map<Integer, PointInformationResponseBean> pointInfoMap = new HashMap<>();
    private Map<Integer, PointInformationResponseBean> externalPointInfoMap = new HashMap<>();

    public CouponActivityListAdapter(Context context) {
        super(context);
    }

    public void setOnCouponActivityClickListener(OnCouponActivityClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setShowBrand(boolean showBrand) {
        this.showBrand = showBrand;
    }

    /**
     * True once the last page is shown: the footer then says so instead of loading.
     */
    public void setEndReached(boolean endReached) {
        this.endReached = endReached;
        notifyDataSetChanged();
    }

    /**
     * 103 for large cards, 104 for list rows.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        notifyDataSetChanged();
    }

    /**
     * The map is replaced, not merged. Rows bind again so point titles appear.
     */
    public void setPointInfoMap(Map<Integer, PointInformationResponseBean> pointInfoMap) {
        this.pointInfoMap = pointInfoMap;
        notifyDataSetChanged();
    }

    public void setExternalPointInfoMap(Map<Integer, PointInformationResponseBean> externalPointInfoMap) {
        this.externalPointInfoMap = externalPointInfoMap;
        notifyDataSetChanged();
    }

    /**
     * Drops the rows and the listener when the screen goes.
     */
    public void release() {
        // With the listener nulled, any row still on screen ignores taps.
        clickListener = null;
        clear();
    }

    @Override
    protected int getContentItemViewType(int position) {
        // Every row gets the same type. A new setViewMode therefore turns every row over to the
        // other layout on the rebind it triggers.
        return viewMode;
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        // For example, viewType 104 inflates the list row, while 103 or any other value inflates
        // the card.
        int layout = viewType == VIEW_MODE_LIST ? CouponLayouts.item_coupon_activity_list : CouponLayouts.item_coupon_activity_card;
        return new ActivityViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, CouponActivityData data, int viewType) {
        // Content holders only come from setViewHolder, which only creates ActivityViewHolder, so
        // this cast holds for content rows.
        ActivityViewHolder activityHolder = (ActivityViewHolder) holder;
        ImageHelper.loadImage(mContext, activityHolder.image, data.getActivityImageUrl());
        // Visibility is set on every bind because holders are recycled. Without it, a row bound
        // while the brand was shown would keep showing it after showBrand turns false.
        activityHolder.brandLayout.setVisibility(showBrand ? View.VISIBLE : View.GONE);
        if (showBrand) {
            ImageHelper.loadRoundImage(mContext, activityHolder.brandImage, data.getBrandImageUrl(), true);
            activityHolder.brandText.setText(data.getBrandTitle());
        }
        activityHolder.titleText.setText(data.getActivityTitle());
        // Point conditions come first and external ones after. For example, a point activity
        // costing 300 of point id 1 reads as 300 plus the title from pointInfoMap, or as 300 alone
        // while id 1 is missing from the map.
        activityHolder.redeemTypeText.setText(CouponActivityRedeemHelper.getRedeemTypeName(data.getActivityRedeemType(),
                CouponActivityRedeemHelper.toRedeemPointConditions(data.getPointCondition(), data.getExternalPointCondition()),
                pointInfoMap, externalPointInfoMap));
        // The date pattern is read from a string resource. Start and end are both formatted with
        // it, and they fill the two arguments of the period string.
        SimpleDateFormat dateFormat = new SimpleDateFormat(mContext.getString(AppSettings.getInstance().getStringId("couponactivity_datetimeformat")));
        activityHolder.durationText.setText(mContext.getString(AppSettings.getInstance().getStringId("couponactivitydetail_redeemdurationvalue"),
                Utility.getDisplayDateFromResponse(mContext, data.getActivityStartDatetime(), dateFormat),
                Utility.getDisplayDateFromResponse(mContext, data.getActivityEndDatetime(), dateFormat)));
        // An activity not open yet offers its calendar reminder instead of the redemption.
        boolean opening = TextUtils.equals(data.getActivityStatus(), "opening");
        // An int passed to setText is taken as a string resource id. The label follows the same
        // opening test as the button's tap below.
        activityHolder.redeemButton.setText(AppSettings.getInstance().getStringId(opening ? "couponactivitylist_b_redeem" : "couponactivitylist_b_remind"));
        // The lambda captures this bind's data and opening flag. A recycled holder gets a new
        // listener on its next bind, so it never acts on a former row.
        activityHolder.redeemButton.setOnClickListener(v -> {
            if (clickListener != null) {
                if (opening) {
                    clickListener.onRedeemClick(data);
                } else {
                    clickListener.onActivityClick(data);
                }
            }
        });
        // A tap anywhere else on the row opens the activity, whatever its status.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onActivityClick(data);
            }
        });
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        FooterViewHolder footerHolder = (FooterViewHolder) holder;
        // The spinner shows while more pages may come. Once endReached is set, the spinner goes
        // and the end text shows, but only when the list has rows, so an empty finished list shows
        // neither.
        footerHolder.mProgressBar.setVisibility(endReached ? View.GONE : View.VISIBLE);
        footerHolder.mFooterText.setVisibility(endReached && !getDataList().isEmpty() ? View.VISIBLE : View.GONE);
        footerHolder.mFooterText.setText(AppSettings.getInstance().getStringId("couponactivitylist_footer"));
    }

    /**
     * Finds each view once when the holder is made, so binds reuse the references. Both row
     * layouts must contain every id looked up here.
     */
    static class ActivityViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View brandLayout;
        final ImageView brandImage;
        final TextView brandText;
        final TextView titleText;
        final TextView redeemTypeText;
        final TextView durationText;
        final TextView redeemButton;

        ActivityViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(CouponViewIds.activity_item_image);
            brandLayout = itemView.findViewById(CouponViewIds.activity_item_brand_layout);
            brandImage = itemView.findViewById(CouponViewIds.activity_item_brand_image);
            brandText = itemView.findViewById(CouponViewIds.activity_item_brand_text);
            titleText = itemView.findViewById(CouponViewIds.activity_item_title);
            redeemTypeText = itemView.findViewById(CouponViewIds.activity_item_redeem_type);
            durationText = itemView.findViewById(CouponViewIds.activity_item_duration);
            redeemButton = itemView.findViewById(CouponViewIds.activity_item_redeem_button);
        }
    }
}
