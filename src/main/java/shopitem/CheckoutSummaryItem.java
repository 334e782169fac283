/*
 * Fills a fixed summary layout whose row containers and TextViews are all looked up once, in the
 * constructor, and kept in final fields. Each public method writes one piece (a label, a value or
 * a row's visibility) and returns this, so a caller builds the summary in one chain, e.g. new
 * CheckoutSummaryItem(ctx).subtotal("$300").orderDiscount("-$30").orderDiscountVisible(true).total("$270").
 * The methods keep no other state, so they can be called in any order or repeated; a later call
 * overwrites the text or visibility set before.
 */
package shopitem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miacucina.app.R;

import formitem.FormItem;

/**
 * The payment summary of an order: subtotal, discounts, fees, points and total, what was refunded,
 * and the payment information (payment method, card number, e-invoice carrier). Rows other than
 * the subtotal, the total and the payment method show only when made visible.
 */
public class CheckoutSummaryItem extends FormItem {

    /**
     * Rows that have a ...Visible method are shown or hidden through their container field here,
     * while the label and value TextViews are written by the setters.
     */
    private final View subtotalRow;
    private final TextView subtotalLabel;
    private final TextView subtotalValue;
    private final View orderDiscountRow;
    private final TextView orderDiscountLabel;
    private final TextView orderDiscountValue;
    private final View creditCardDiscountRow;
    private final TextView creditCardDiscountLabel;
    private final TextView creditCardDiscountValue;
    private final View packagingFeeRow;
    private final TextView packagingFeeLabel;
    private final TextView packagingFeeValue;
    private final View packagingRuleRow;
    private final TextView packagingRuleLabel;
    private final TextView packagingRuleValue;
    private final View shippingFeeRow;
    private final TextView shippingFeeLabel;
    private final TextView shippingFeeValue;
    private final View pointRow;
    private final TextView pointLabel;
    private final TextView pointValue;
    private final View totalRow;
    private final TextView totalLabel;
    private final TextView totalValue;
    private final View refundRow;
    private final TextView refundLabel;
    private final TextView refundValue;
    private final View refundPointRow;
    private final TextView refundPointLabel;
    private final TextView refundPointValue;
    private final View refundCouponRow;
    private final TextView refundCouponLabel;
    private final TextView refundCouponValue;
    private final View refundPrivilegeRow;
    private final TextView refundPrivilegeLabel;
    private final TextView refundPrivilegeValue;
    private final View paymentToolRow;
    private final TextView paymentToolLabel;
    private final TextView paymentToolValue;
    private final View cardNoRow;
    private final TextView cardNoLabel;
    private final TextView cardNoValue;
    private final View einvoiceRow;
    private final TextView einvoiceLabel;
    private final TextView einvoiceValue;
    /**
     * Separate from refundPointLabel and refundPointValue; only refundPoint writes this view.
     */
    private final TextView refundPointPoints;
    /**
     * Handed out by getPaymentInfoView; no setter in this class changes it.
     */
    private final View paymentInfoView;

    /**
     * Every lookup runs on getView() right after super(context), so the layout from getLayoutId
     * must be in place by then. An id missing from that layout leaves its field null, and the
     * first method that touches it throws NullPointerException.
     */
    public CheckoutSummaryItem(Context context) {
        super(context);
        subtotalRow = getView().findViewById(R.id.checkout_summary_subtotal_row);
        subtotalLabel = getView().findViewById(R.id.checkout_summary_subtotal_label);
        subtotalValue = getView().findViewById(R.id.checkout_summary_subtotal_value);
        orderDiscountRow = getView().findViewById(R.id.checkout_summary_order_discount_row);
        orderDiscountLabel = getView().findViewById(R.id.checkout_summary_order_discount_label);
        orderDiscountValue = getView().findViewById(R.id.checkout_summary_order_discount_value);
        creditCardDiscountRow = getView().findViewById(R.id.checkout_summary_credit_card_discount_row);
        creditCardDiscountLabel = getView().findViewById(R.id.checkout_summary_credit_card_discount_label);
        creditCardDiscountValue = getView().findViewById(R.id.checkout_summary_credit_card_discount_value);
        packagingFeeRow = getView().findViewById(R.id.checkout_summary_packaging_fee_row);
        packagingFeeLabel = getView().findViewById(R.id.checkout_summary_packaging_fee_label);
        packagingFeeValue = getView().findViewById(R.id.checkout_summary_packaging_fee_value);
        packagingRuleRow = getView().findViewById(R.id.checkout_summary_packaging_rule_row);
        packagingRuleLabel = getView().findViewById(R.id.checkout_summary_packaging_rule_label);
        packagingRuleValue = getView().findViewById(R.id.checkout_summary_packaging_rule_value);
        shippingFeeRow = getView().findViewById(R.id.checkout_summary_shipping_fee_row);
        shippingFeeLabel = getView().findViewById(R.id.checkout_summary_shipping_fee_label);
        shippingFeeValue = getView().findViewById(R.id.checkout_summary_shipping_fee_value);
        pointRow = getView().findViewById(R.id.checkout_summary_point_row);
        pointLabel = getView().findViewById(R.id.checkout_summary_point_label);
        pointValue = getView().findViewById(R.id.checkout_summary_point_value);
        totalRow = getView().findViewById(R.id.checkout_summary_total_row);
        totalLabel = getView().findViewById(R.id.checkout_summary_total_label);
        totalValue = getView().findViewById(R.id.checkout_summary_total_value);
        refundRow = getView().findViewById(R.id.checkout_summary_refund_row);
        refundLabel = getView().findViewById(R.id.checkout_summary_refund_label);
        refundValue = getView().findViewById(R.id.checkout_summary_refund_value);
        refundPointRow = getView().findViewById(R.id.checkout_summary_refund_point_row);
        refundPointLabel = getView().findViewById(R.id.checkout_summary_refund_point_label);
        refundPointValue = getView().findViewById(R.id.checkout_summary_refund_point_value);
        refundCouponRow = getView().findViewById(R.id.checkout_summary_refund_coupon_row);
        refundCouponLabel = getView().findViewById(R.id.checkout_summary_refund_coupon_label);
        refundCouponValue = getView().findViewById(R.id.checkout_summary_refund_coupon_value);
        refundPrivilegeRow = getView().findViewById(R.id.checkout_summary_refund_privilege_row);
        refundPrivilegeLabel = getView().findViewById(R.id.checkout_summary_refund_privilege_label);
        refundPrivilegeValue = getView().findViewById(R.id.checkout_summary_refund_privilege_value);
        paymentToolRow = getView().findViewById(R.id.checkout_summary_payment_tool_row);
        paymentToolLabel = getView().findViewById(R.id.checkout_summary_payment_tool_label);
        paymentToolValue = getView().findViewById(R.id.checkout_summary_payment_tool_value);
        cardNoRow = getView().findViewById(R.id.checkout_summary_card_no_row);
        cardNoLabel = getView().findViewById(R.id.checkout_summary_card_no_label);
        cardNoValue = getView().findViewById(R.id.checkout_summary_card_no_value);
        einvoiceRow = getView().findViewById(R.id.checkout_summary_einvoice_row);
        einvoiceLabel = getView().findViewById(R.id.checkout_summary_einvoice_label);
        einvoiceValue = getView().findViewById(R.id.checkout_summary_einvoice_value);
        refundPointPoints = getView().findViewById(R.id.checkout_summary_refund_point_points);
        paymentInfoView = getView().findViewById(R.id.checkout_summary_payment_info);
    }

    /**
     * The constructor looks up its ids in this layout, so a replacement layout has to keep every
     * checkout_summary_* id used above.
     */
    @Override
    public int getLayoutId() {
        return R.layout.checkout_summary_item;
    }

    /**
     * The summary takes no input, so there is nothing to report.
     */
    @Override
    public String getErrorMsg() {
        return null;
    }

    /**
     * Takes a string resource id, since TextView.setText(int) looks the text up in resources; a
     * plain number that is not a resource id throws Resources.NotFoundException. The same holds
     * for totalLabel, paymentToolLabel, cardNoLabel and einvoiceLabel.
     */
    public CheckoutSummaryItem subtotalLabel(int label) {
        subtotalLabel.setText(label);
        return this;
    }

    /**
     * Shown exactly as given; any formatting, such as a currency sign, is done before the call.
     */
    public CheckoutSummaryItem subtotal(String value) {
        subtotalValue.setText(value);
        return this;
    }

    public CheckoutSummaryItem orderDiscount(String value) {
        orderDiscountValue.setText(value);
        return this;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden row takes no space and the rows below move up;
     * text set earlier stays and comes back when this is called with true. Every ...Visible method
     * below works the same way.
     */
    public CheckoutSummaryItem orderDiscountVisible(boolean visible) {
        orderDiscountRow.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CheckoutSummaryItem creditCardDiscount(String value) {
        creditCardDiscountValue.setText(value);
        return this;
    }

    public CheckoutSummaryItem creditCardDiscountVisible(boolean visible) {
        creditCardDiscountRow.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CheckoutSummaryItem packagingFee(String value) {
        packagingFeeValue.setText(value);
        return this;
    }

    public CheckoutSummaryItem packagingFeeVisible(boolean visible) {
        packagingFeeRow.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * The packaging rule has its own row and toggle, apart from the packaging fee row, so either
     * one can show without the other.
     */
    public CheckoutSummaryItem packagingRule(String value) {
        packagingRuleValue.setText(value);
        return this;
    }

    public CheckoutSummaryItem packagingRuleVisible(boolean visible) {
        packagingRuleRow.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CheckoutSummaryItem shippingFee(String value) {
        shippingFeeValue.setText(value);
        return this;
    }

    public CheckoutSummaryItem shippingFeeVisible(boolean visible) {
        shippingFeeRow.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * The points used, e.g. "Used 100 points".
     */
    public CheckoutSummaryItem point(String text) {
        pointLabel.setText(text);
        return this;
    }

    /**
     * Value side of the row whose label point sets; e.g. point("Used 100 points") with
     * pointDiscount("-$10") and pointVisible(true) fills and shows the row.
     */
    public CheckoutSummaryItem pointDiscount(String value) {
        pointValue.setText(value);
        return this;
    }

    public CheckoutSummaryItem pointVisible(boolean visible) {
        pointRow.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CheckoutSummaryItem totalLabel(int label) {
        totalLabel.setText(label);
        return this;
    }

    /**
     * No visibility method exists for the total or subtotal rows, so those rows keep the
     * visibility the layout gives them.
     */
    public CheckoutSummaryItem total(String value) {
        totalValue.setText(value);
        return this;
    }

    /**
     * The refund labels take Strings, unlike the resource-id labels, so text built at run time,
     * e.g. one that includes an amount, can be passed.
     */
    public CheckoutSummaryItem refundLabel(String label) {
        refundLabel.setText(label);
        return this;
    }

    public CheckoutSummaryItem refundAmount(String value) {
        refundValue.setText(value);
        return this;
    }

    public CheckoutSummaryItem refundVisible(boolean visible) {
        refundRow.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Writes the label of the refund point row, not a separate discount row; refundDiscount writes
     * that row's value and refundPointVisible toggles it, so all three are used together to show a
     * point refund.
     */
    public CheckoutSummaryItem refundDiscountLabel(String label) {
        refundPointLabel.setText(label);
        return this;
    }

    public CheckoutSummaryItem refundDiscount(String value) {
        refundPointValue.setText(value);
        return this;
    }

    public CheckoutSummaryItem refundPointVisible(boolean visible) {
        refundPointRow.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Coupon and privilege refunds each have their own row and toggle, so either can be shown
     * while the other stays hidden.
     */
    public CheckoutSummaryItem refundCouponLabel(String label) {
        refundCouponLabel.setText(label);
        return this;
    }

    public CheckoutSummaryItem refundCoupon(String value) {
        refundCouponValue.setText(value);
        return this;
    }

    public CheckoutSummaryItem refundCouponVisible(boolean visible) {
        refundCouponRow.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CheckoutSummaryItem refundPrivilegeLabel(String label) {
        refundPrivilegeLabel.setText(label);
        return this;
    }

    public CheckoutSummaryItem refundPrivilege(String value) {
        refundPrivilegeValue.setText(value);
        return this;
    }

    public CheckoutSummaryItem refundPrivilegeVisible(boolean visible) {
        refundPrivilegeRow.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * paymentToolVisible hides only this one row; to hide every payment row at once, use the view
     * returned by getPaymentInfoView.
     */
    public CheckoutSummaryItem paymentToolLabel(int label) {
        paymentToolLabel.setText(label);
        return this;
    }

    public CheckoutSummaryItem paymentTool(String value) {
        paymentToolValue.setText(value);
        return this;
    }

    public CheckoutSummaryItem paymentToolVisible(boolean visible) {
        paymentToolRow.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CheckoutSummaryItem cardNoLabel(int label) {
        cardNoLabel.setText(label);
        return this;
    }

    /**
     * Shown exactly as given, with no masking applied here.
     */
    public CheckoutSummaryItem cardNo(String value) {
        cardNoValue.setText(value);
        return this;
    }

    public CheckoutSummaryItem cardNoVisible(boolean visible) {
        cardNoRow.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CheckoutSummaryItem einvoiceLabel(int label) {
        einvoiceLabel.setText(label);
        return this;
    }

    public CheckoutSummaryItem einvoice(String value) {
        einvoiceValue.setText(value);
        return this;
    }

    public CheckoutSummaryItem einvoiceVisible(boolean visible) {
        einvoiceRow.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * The points given back, e.g. "100 points returned".
     */
    public CheckoutSummaryItem refundPoint(String text) {
        // Unlike the other refund texts, this view has no visibility method of its own.
        refundPointPoints.setText(text);
        return this;
    }

    /**
     * The block of payment method, card number and e-invoice carrier.
     */
    public View getPaymentInfoView() {
        // Returns the same view on each call; changing its visibility affects the rows inside it
        // without resetting their own visibility flags.
        return paymentInfoView;
    }
}
