/*
 * Shows one refund row from a layout resource. The constructor finds six views once, and chained
 * setters that return this fill the refunded amount and, when the discount part is shown, its
 * label, value and point label. For example, new
 * RefundItem(ctx).setLabel("Refund").setValue("$120").setShowDiscount(false) shows only the
 * amount.
 */
package shopform;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miacucina.app.R;

import formitem.FormItem;

/**
 * Row of an order's refund: the refunded amount, and when points were used, the points and the
 * discount given back.
 */
public class RefundItem extends FormItem {

    private final TextView labelText;
    private final TextView valueText;
    private final View discountLayout;
    private final TextView discountLabelText;
    private final TextView discountValueText;
    private final TextView pointLabelText;

    /**
     * findViewById on getView() needs the layout to be built when super(context) returns; an id
     * that is missing from the layout leaves a null field, which throws on its first use.
     */
    public RefundItem(Context context) {
        super(context);
        labelText = getView().findViewById(R.id.refund_item_label);
        valueText = getView().findViewById(R.id.refund_item_value);
        discountLayout = getView().findViewById(R.id.refund_item_discount_layout);
        discountLabelText = getView().findViewById(R.id.refund_item_discount_label);
        discountValueText = getView().findViewById(R.id.refund_item_discount_value);
        pointLabelText = getView().findViewById(R.id.refund_item_point_label);
    }

    @Override
    public int getLayoutId() {
        return R.layout.refund_item;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public RefundItem setLabel(String label) {
        labelText.setText(label);
        return this;
    }

    public RefundItem setValue(String value) {
        valueText.setText(value);
        return this;
    }

    /**
     * GONE removes the discount part from the layout so the row shrinks; texts set earlier are
     * kept for when it is shown again.
     */
    public RefundItem setShowDiscount(boolean show) {
        discountLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public RefundItem setDiscountLabel(String label) {
        discountLabelText.setText(label);
        return this;
    }

    public RefundItem setDiscountValue(String value) {
        discountValueText.setText(value);
        return this;
    }

    public RefundItem setPointLabel(String label) {
        pointLabelText.setText(label);
        return this;
    }
}
