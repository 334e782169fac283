/*
 * The constructor does the view setup that never changes: it finds the views, sets the tag
 * background and strikes through the original price. bind must run for each position and resets
 * every view's text and visibility, so a recycled holder keeps nothing from its last merchandise.
 */
package adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmshopapi.model.shop.ShopMerchandiseBean;
import com.miacucina.app.R;

import config.AppConfig;
import settings.AppSettings;

/**
 * A merchandise row or card of the shop's lists: image, title, the promotion applied to it, and
 * its price (the original struck through beside a different sale price).
 */
public class MerchandiseViewHolder extends RecyclerView.ViewHolder {
    private final ImageView image;
    private final TextView title;
    private final TextView tag;
    private final TextView originalPrice;
    private final TextView price;

    public MerchandiseViewHolder(@NonNull View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.shop_merchandise_item_image);
        title = itemView.findViewById(R.id.shop_merchandise_item_title);
        tag = itemView.findViewById(R.id.shop_merchandise_item_tag);
        originalPrice = itemView.findViewById(R.id.shop_merchandise_item_original_price);
        price = itemView.findViewById(R.id.shop_merchandise_item_price);
        // The promotion tag background comes from AppConfig and is set once per holder.
        tag.setBackground(AppConfig.getInstance().getPromotionTagBackground());
        // ORs the strike-through flag into the existing paint flags instead of replacing them.
        originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public void bind(ShopMerchandiseBean merchandise, View.OnClickListener clickListener) {
        Context context = itemView.getContext();
        ImageHelper.loadImage(context, image, merchandise.getFeature_image().getUrl());
        title.setText(merchandise.getTitle());
        // A null or empty promotion title hides the tag.
        String promotion = merchandise.getPromotional_activity_applied().getTitle();
        tag.setText(promotion);
        tag.setVisibility(TextUtils.isEmpty(promotion) ? View.GONE : View.VISIBLE);
        // Compares the price strings: original "120" with discounted "99" counts as a discount,
        // while equal strings or an empty discounted price do not.
        boolean discounted = !TextUtils.isEmpty(merchandise.getDiscounted_price())
                && !TextUtils.equals(merchandise.getDiscounted_price(), merchandise.getOriginal_price());
        // The original price is always set, then hidden when there is no discount.
        originalPrice.setText(price(context, merchandise.getIntOriginalPrice()));
        originalPrice.setVisibility(discounted ? View.VISIBLE : View.GONE);
        // With a discount the main price is the discounted one, and otherwise the original, so
        // without a discount the original shows only once.
        price.setText(price(context, discounted ? merchandise.getIntDiscountedPrice() : merchandise.getIntOriginalPrice()));
        itemView.setOnClickListener(clickListener);
    }

    private static String price(Context context, int price) {
        // The format string is looked up by name through AppSettings and is filled with the price
        // as formatted by Utility.getThousandFormat.
        return context.getString(AppSettings.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(price));
    }
}
