/*
 * Fills one discount row of a price breakdown, a form item with its own layout. The constructor
 * looks up the four text views once. The chained setters then fill the texts, show or hide the tag
 * and the original price, and style the tag. Each setter returns the builder, so a row can be set
 * up in one expression.
 */
package app.shop.discount;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.miacucina.app.R;

import formitem.FormItem;

/**
 * One discount row of a price breakdown: the tag naming what took the price off, the unit price
 * before (struck through), the unit price after with the quantity, and what it took off.
 */
public class DiscountTagBuilder extends FormItem {
    private final TextView tagText;
    private final TextView originalUnitPriceText;
    private final TextView sellingUnitPriceText;
    private final TextView totalText;

    public DiscountTagBuilder(Context context) {
        super(context);
        tagText = getView().findViewById(R.id.discount_tag_title);
        originalUnitPriceText = getView().findViewById(R.id.discount_tag_original_unit_price);
        sellingUnitPriceText = getView().findViewById(R.id.discount_tag_selling_unit_price);
        totalText = getView().findViewById(R.id.discount_tag_total);
        // The strike-through flag is OR'd into the current paint flags, so any other flags already
        // on the view are kept.
        originalUnitPriceText.setPaintFlags(originalUnitPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public int getLayoutId() {
        return R.layout.discount_tag_item;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public DiscountTagBuilder setPromotionTitle(String title) {
        tagText.setText(title);
        return this;
    }

    public DiscountTagBuilder setPromotionTitleVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden tag takes no room in the row.
        tagText.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public DiscountTagBuilder setOriginalUnitPrice(String price) {
        originalUnitPriceText.setText(price);
        return this;
    }

    public DiscountTagBuilder setOriginalUnitPriceVisible(boolean visible) {
        // Also uses GONE, so the row closes the gap left by a hidden original price.
        originalUnitPriceText.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * A single string carries both the unit price and the quantity; the caller formats it.
     */
    public DiscountTagBuilder setSellingUnitPriceAndAmount(String text) {
        sellingUnitPriceText.setText(text);
        return this;
    }

    public DiscountTagBuilder setTotal(String total) {
        totalText.setText(total);
        return this;
    }

    /**
     * This background, like the text colour below, applies only to the tag text and not to the
     * rest of the row.
     */
    public DiscountTagBuilder setTagBackground(Drawable background) {
        tagText.setBackground(background);
        return this;
    }

    public DiscountTagBuilder setTagTextColor(int color) {
        tagText.setTextColor(color);
        return this;
    }
}
