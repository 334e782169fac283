/*
 * Binds a list of MyCouponData to coupon ticket rows and to a footer. createCouponView styles each
 * new holder once, including whether the brand icon and label area is shown. bindCouponView
 * rewrites every per-coupon part on each bind, so a recycled holder keeps nothing from its
 * previous coupon: the image and its status mask, the transferred badge, the brand info, the title
 * and the rows from buildKeyValues. Image loads are asynchronous, and boundImageUrl on the holder
 * drops results that arrive after the holder was rebound. The setters change flags that are read
 * at creation or bind time; click events go to the optional OnCouponClickListener.
 */
package com.ixvovo.mmrmmycoupon;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmbase.widget.TicketDescriptionView;
import com.ixvovo.mmrmbase.widget.TicketImageView;
import com.ixvovo.mmrmmycouponapi.model.local.MyCouponData;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;

import res.ColorRes;
import res.DimenRes;
import res.IdRes;
import res.LayoutRes;

public class MyCouponListAdapter extends RecyclerViewBaseAdapter<MyCouponData> {

    /**
     * Read in createCouponView to show or hide the icon and label area, and in bindCouponView to
     * fill brand data. Changing it later does not change that visibility on holders that already
     * exist.
     */
    private boolean showBrandInfo;

    /**
     * True shows the footer text; false shows the progress bar.
     */
    private boolean footerLoading;

    private OnCouponClickListener clickListener;

    /**
     * The badge also requires the coupon itself to come from a transfer.
     */
    private boolean showTransferredBadge;

    public interface OnCouponClickListener {
        void onCouponClick(MyCouponData couponData);
    }

    public MyCouponListAdapter(Context context) {
        super(context);
    }

    /**
     * The right-side mask drawable is applied together with the loaded bitmap.
     */
    private static void setMaskBitmap(ItemViewHolder holder, Bitmap bitmap) {
        holder.ticketImage.setImageBitmap(bitmap, AppSettings.getInstance().getDrawableResId("img_mycoupon_list_mask_right"));
    }

    /**
     * Clicks are ignored while no listener is set.
     */
    private void onItemClick(MyCouponData couponData, View view) {
        if (clickListener != null) {
            clickListener.onCouponClick(couponData);
        }
    }

    /**
     * "available" and any unlisted status map to an empty string, so no mask text is shown; status
     * must not be null because a switch on a null String throws.
     */
    public String getStatusText(String status) {
        switch (status) {
            case "notyet":
                return mContext.getString(AppSettings.getInstance().getStringResId("mycouponlist_unopened"));
            case "expired":
                return mContext.getString(AppSettings.getInstance().getStringResId("mycouponlist_expired"));
            case "obsolete":
                return mContext.getString(AppSettings.getInstance().getStringResId("mycouponlist_invalid"));
            case "redeemed":
                return mContext.getString(AppSettings.getInstance().getStringResId("mycouponlist_used"));
            case "transferred":
                return mContext.getString(AppSettings.getInstance().getStringResId("mycouponlist_transferred"));
            default:
                return "";
        }
    }

    public void bindCouponView(RecyclerView.ViewHolder holder, MyCouponData couponData, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        //Ticket Image
        if (itemViewHolder.ticketImage != null) {
            // Shows the placeholder first so a recycled holder does not keep the previous coupon's
            // image while the new one loads.
            itemViewHolder.ticketImage.setImageResource(AppSettings.getInstance().getDrawableResId("img_common_placeholder_pic_n"));
            String imageUrl = couponData.getCouponImageUrl();
            // Example: a holder is bound to coupon A, then rebound to B before A's bitmap arrives;
            // boundImageUrl is then B's URL, so A's bitmap is dropped.
            itemViewHolder.boundImageUrl = imageUrl;
            ImageHelper.loadImageBitmap(mContext, imageUrl, bitmap -> {
                if (TextUtils.equals(imageUrl, itemViewHolder.boundImageUrl)) {
                    setMaskBitmap(itemViewHolder, bitmap);
                }
            });
            // Every status other than "available" gets the mask color and its label; "available"
            // clears both so a recycled holder keeps no stale mask.
            if (!TextUtils.equals(couponData.getCouponStatus(), "available")) {
                itemViewHolder.ticketImage.setMaskColor(ContextCompat.getColor(mContext, ColorRes.MASK_COLOR));
                itemViewHolder.ticketImage.setMaskText(getStatusText(couponData.getCouponStatus()));

            } else {
                itemViewHolder.ticketImage.clearMaskColor();
                itemViewHolder.ticketImage.setMaskText("");

            }
            // The badge is shown only when the coupon came from a transfer and the adapter flag is
            // on.
            if(couponData.isCouponFromTransferred()&&showTransferredBadge) {
                itemViewHolder.ticketImage.getTopRightIconImageView().setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.ticketImage.getTopRightIconImageView().setVisibility(View.GONE);
            }
        }
        //content
        if (itemViewHolder.ticketDescription != null) {
            // Brand logo and name are only written for type 1 coupons while showBrandInfo is on,
            // and cleared otherwise.
            if (couponData.getCouponType() == 1 && showBrandInfo) {
                //品牌LOGO and Brand Name
                ImageHelper.loadImage(mContext, itemViewHolder.ticketDescription.getIcon(), couponData.getBrandImageUrl());
                itemViewHolder.ticketDescription.setLabelText(couponData.getBrandName());
            } else {
                // Clears the icon and label so a recycled holder shows no brand from an earlier
                // coupon.
                itemViewHolder.ticketDescription.getIcon().setImageDrawable(null);
                itemViewHolder.ticketDescription.setLabelText("");
            }
            //title
            itemViewHolder.ticketDescription.setTitleText(couponData.getTitle());
            //desc
            itemViewHolder.ticketDescription.getKeyValueView().clear();
            itemViewHolder.ticketDescription.getKeyValueView().setKeyTextWidthByTextLength(0);
            // The rows are cleared and rebuilt on every bind; buildKeyValue then renders the new
            // list.
            itemViewHolder.ticketDescription.setKeyValueDataList(buildKeyValues(couponData));
            itemViewHolder.ticketDescription.buildKeyValue();
        }
        if (itemViewHolder.container != null) {
            // The listener is replaced on every bind, so it always reports the coupon currently
            // bound.
            itemViewHolder.container.setOnClickListener(view -> {
                onItemClick(couponData, view);
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        return createCouponView(parent, viewType);
    }

    /**
     * Rows in order: the transferred account (only for "transferred"), the duration (always), then
     * usage info (only for type 1 that is "available" or "notyet"). A type 1 "available" coupon
     * gives two rows; a type 1 "transferred" coupon gives the account and duration rows.
     */
    public List<KeyValueBean> buildKeyValues(MyCouponData couponData) {
        List<KeyValueBean> keyValueList = new ArrayList<>();
        if (TextUtils.equals(couponData.getCouponStatus(), "transferred")) {
            KeyValueBean transferedAccountData = new KeyValueBean();
            transferedAccountData.setKey(mContext.getString(AppSettings.getInstance().
                    getStringResId("mycouponlist_transferredaccount"), couponData.getTransferAccount()));
            keyValueList.add(transferedAccountData);
        }

        KeyValueBean couponDurationData = new KeyValueBean();
        couponDurationData.setKey(couponData.getDuration());
        keyValueList.add(couponDurationData);

        if (couponData.getCouponType() == 1 && (TextUtils.equals(couponData.getCouponStatus(), "available")
                || TextUtils.equals(couponData.getCouponStatus(), "notyet"))) {

            KeyValueBean usageInfoData = new KeyValueBean();
            // All-brands coupons show only the coupon amount; others show the usable store amount
            // and the coupon amount.
            if(couponData.isAll_brands_avaliable()) {
                usageInfoData.setKey(mContext.getString(AppSettings.getInstance().getStringResId("mycouponlist_usageinfoallbrands"),
                        couponData.getCouponAmount()));
            } else {
                usageInfoData.setKey(mContext.getString(AppSettings.getInstance().getStringResId("mycouponlist_usageinfo"),
                        couponData.getUsableStoreAmount(), couponData.getCouponAmount()));
            }
            keyValueList.add(usageInfoData);
        }
        return keyValueList;
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, MyCouponData data, int position) {
        bindCouponView(holder, data, position);
    }


    public RecyclerView.ViewHolder createCouponView(ViewGroup parent, int viewType) {
        // Not attached to parent here; RecyclerView attaches the row itself.
        View couponView = LayoutInflater.from(mContext).inflate(LayoutRes.ITEM_COUPON, parent, false);
        ItemViewHolder holder = new ItemViewHolder(couponView);

        //ticket image
        if (holder.ticketImage != null) {
            holder.ticketImage.setBackgroundColor(AppSettings.getInstance().getColorValue("image_placeholder"));
            holder.ticketImage.setMaskTextColor(ContextCompat.getColor(mContext, ColorRes.MASK_TEXT_COLOR));
            holder.ticketImage.setMaskTextSize(DimenRes.MASK_TEXT_SIZE);
            holder.ticketImage.getImageView().setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
            // The badge icon is set once here and hidden; bindCouponView shows or hides it for
            // each coupon.
            holder.ticketImage.setTopRightIconImageRes(AppSettings.getInstance().getDrawableResId("img_mycoupon_tag_give_n"));
            // default nvisiablet
            holder.ticketImage.getTopRightIconImageView().setVisibility(View.GONE);
        }
        // desc
        if (holder.ticketDescription != null) {
            holder.ticketDescription.setBackgroundResource(AppSettings.getInstance().getResId("common_list_background"));
            holder.ticketDescription.getKeyValueView().setIsItemSingleLine(true);
            holder.ticketDescription.setLabelTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().
                    getResId("common_brand_small_text")));
            holder.ticketDescription.setLabelTextSize(DimenRes.TEXT_SIZE);
            holder.ticketDescription.setTitleTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().
                    getResId("common_list_main_text")));
            holder.ticketDescription.setTitleTextSize(DimenRes.TEXT_SIZE);
            holder.ticketDescription.setKeyValueTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().
                    getResId("common_list_second_text")));
            holder.ticketDescription.setKeyValueTextSize(DimenRes.KEY_VALUE_TEXT_SIZE);

            holder.ticketDescription.getTitle().setMaxLines(1);
            holder.ticketDescription.getTitle().setEllipsize(TextUtils.TruncateAt.END);

            // Decided once per holder from the flag's value at creation time.
            if (showBrandInfo) {
                holder.ticketDescription.getIcon().setVisibility(View.VISIBLE);
                holder.ticketDescription.getLabel().setVisibility(View.VISIBLE);
            } else {
                // Hides the whole icon and label area and centers the remaining content
                // vertically.
                holder.ticketDescription.getIconLabelContainer().setVisibility(View.GONE);
                holder.ticketDescription.setGravity(Gravity.CENTER_VERTICAL);
            }
        }
        //mask
        if (holder.maskFrame != null) {
            // The left mask goes on the frame, while setMaskBitmap applies the right mask with the
            // bitmap.
            holder.maskFrame.setMask(AppSettings.getInstance().getDrawableResId("img_mycoupon_list_mask_left"));
        }
        return holder;
    }

    public void setShowBrandInfo(boolean showBrandInfo) {
        this.showBrandInfo = showBrandInfo;
    }

    public void setFooterLoading(boolean footerLoading) {
        this.footerLoading = footerLoading;
    }

    public void setClickListener(OnCouponClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setShowTransferredBadge(boolean showTransferredBadge) {
        this.showTransferredBadge = showTransferredBadge;
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Assumes the base adapter creates FooterViewHolder for the footer position.
        final FooterViewHolder footerHolder = (FooterViewHolder) holder;
        if (footerLoading) {
            footerHolder.mProgressBar.setVisibility(View.GONE);
            footerHolder.mFooterText.setVisibility(View.VISIBLE);
            footerHolder.mFooterText.setText(AppSettings.getInstance().getStringResId("mycouponlist_footer"));
        } else {
            footerHolder.mProgressBar.setVisibility(View.VISIBLE);
            footerHolder.mFooterText.setVisibility(View.GONE);
        }
    }


    /**
     * Any of these views is null when the inflated layout lacks its id, which is why the create
     * and bind code checks each one for null.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TicketDescriptionView ticketDescription;
        public MaskableFrameLayout maskFrame;
        public ViewGroup container;
        public TicketImageView ticketImage;
        /**
         * URL of the image most recently requested for this holder, compared in the load callback.
         */
        private String boundImageUrl;

        public ItemViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(IdRes.CONTAINER);
            ticketImage = itemView.findViewById(IdRes.TICKET_IMAGE);
            ticketDescription = itemView.findViewById(IdRes.TICKET_DESCRIPTION);
            maskFrame = itemView.findViewById(IdRes.MASK_FRAME);
        }
    }
}
