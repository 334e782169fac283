/*
 * Fills the price_summary_item layout through two helpers: one sets a text view by id, the other
 * shows or hides a view by id. Both return this, so calls chain. Each public setter targets one
 * id, and optional rows are toggled apart from their text. The delivery fee is the exception,
 * since its setter also shows its row.
 */
package item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miacucina.app.R;

import formitem.FormItem;

/**
 * The checkout's price summary: subtotal, delivery fee (with its notice), packaging, order
 * discount, point discount and total. Rows other than the subtotal and the total show only when
 * made visible.
 */
public class PriceSummaryItem extends FormItem {

    public PriceSummaryItem(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.price_summary_item;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    /**
     * Looks the view up on every call instead of keeping it. The id must belong to a TextView, or
     * the cast throws.
     */
    private PriceSummaryItem text(int id, String text) {
        ((TextView) getView().findViewById(id)).setText(text);
        return this;
    }

    /**
     * Hidden means GONE, so a hidden row takes no space in the layout.
     */
    private PriceSummaryItem visible(int id, boolean visible) {
        getView().findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public PriceSummaryItem setSubtotal(String subtotal) {
        return text(R.id.price_summary_subtotal, subtotal);
    }

    /**
     * Sets the delivery fee and shows its row.
     */
    public PriceSummaryItem setShippingFee(String shippingFee) {
        // Setting the fee always shows its row; hiding it again has no setter here.
        return text(R.id.price_summary_shipping_fee, shippingFee).visible(R.id.price_summary_shipping_fee_row, true);
    }

    public PriceSummaryItem setShippingFeeInfoVisible(boolean visible) {
        return visible(R.id.price_summary_shipping_fee_info, visible);
    }

    /**
     * The Runnable is wrapped in a click listener; a null listener throws only when the notice is
     * tapped.
     */
    public PriceSummaryItem setOnShippingFeeInfoClickListener(Runnable listener) {
        getView().findViewById(R.id.price_summary_shipping_fee_info).setOnClickListener(view -> listener.run());
        return this;
    }

    public PriceSummaryItem setPackagingFeeVisible(boolean visible) {
        return visible(R.id.price_summary_packaging_fee_row, visible);
    }

    public PriceSummaryItem setPackagingFee(String packagingFee) {
        return text(R.id.price_summary_packaging_fee, packagingFee);
    }

    /**
     * The rule's visibility and its name share the id price_summary_packaging_rule. This toggles
     * the name text itself, apart from the packaging fee row.
     */
    public PriceSummaryItem setPackagingRuleVisible(boolean visible) {
        return visible(R.id.price_summary_packaging_rule, visible);
    }

    public PriceSummaryItem setPackagingRuleName(String ruleName) {
        return text(R.id.price_summary_packaging_rule, ruleName);
    }

    public PriceSummaryItem setPromotionDiscountVisible(boolean visible) {
        return visible(R.id.price_summary_promotion_discount_row, visible);
    }

    public PriceSummaryItem setPromotionDiscount(String discount) {
        return text(R.id.price_summary_promotion_discount, discount);
    }

    public PriceSummaryItem setPointDiscountVisible(boolean visible) {
        return visible(R.id.price_summary_point_discount_row, visible);
    }

    public PriceSummaryItem setPointDiscount(String discount) {
        return text(R.id.price_summary_point_discount, discount);
    }

    /**
     * The points the discount uses, under it.
     */
    public PriceSummaryItem setPointUsage(String usage) {
        // Only sets the usage text; no method here toggles its visibility.
        return text(R.id.price_summary_point_usage, usage);
    }

    /**
     * The total has no visibility setter, so its row always stays as the layout leaves it.
     */
    public PriceSummaryItem setTotal(String total) {
        return text(R.id.price_summary_total, total);
    }
}
