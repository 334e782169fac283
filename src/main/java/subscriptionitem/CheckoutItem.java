/*
 * Fills the text views of a checkout block. Each setter looks up its view by id in getView and
 * writes either literal text or a string resource, then returns the item so calls can chain. Only
 * the invoice row's visibility is changed apart from text.
 */
package subscriptionitem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvovo.mmrmsubscription.R;

import formitem.FormItem;

/**
 * A form block of an order's payment: subtotal, total, payment tool, card number and, when
 * issued, the invoice number.
 */
public class CheckoutItem extends FormItem {

    public CheckoutItem(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_subscription_checkout;
    }

    @Override
    public String getErrorMsg() {
        // Returns null because the block only shows values set by code and has no input to check.
        return null;
    }

    /**
     * Sets literal text, which is used for amounts, the payment tool and the card and invoice
     * numbers.
     */
    private CheckoutItem text(int viewId, String text) {
        ((TextView) getView().findViewById(viewId)).setText(text);
        return this;
    }

    /**
     * TextView.setText(int) loads a string resource, so an int passed here is read as a resource
     * id, not shown as a number.
     */
    private CheckoutItem text(int viewId, int stringId) {
        ((TextView) getView().findViewById(viewId)).setText(stringId);
        return this;
    }

    public CheckoutItem setSubtotalTitle(int stringId) {
        return text(R.id.checkout_subtotal_title, stringId);
    }

    public CheckoutItem setSubtotal(String subtotal) {
        return text(R.id.checkout_subtotal, subtotal);
    }

    public CheckoutItem setTotalTitle(int stringId) {
        return text(R.id.checkout_total_title, stringId);
    }

    public CheckoutItem setTotal(String total) {
        return text(R.id.checkout_total, total);
    }

    public CheckoutItem setPaymentToolTitle(int stringId) {
        return text(R.id.checkout_payment_tool_title, stringId);
    }

    public CheckoutItem setPaymentTool(String paymentTool) {
        return text(R.id.checkout_payment_tool, paymentTool);
    }

    public CheckoutItem setCardNumberTitle(int stringId) {
        return text(R.id.checkout_card_number_title, stringId);
    }

    public CheckoutItem setCardNumber(String cardNumber) {
        return text(R.id.checkout_card_number, cardNumber);
    }

    public CheckoutItem setInvoiceNumberTitle(int stringId) {
        return text(R.id.checkout_invoice_number_title, stringId);
    }

    public CheckoutItem setInvoiceNumber(String invoiceNumber) {
        return text(R.id.checkout_invoice_number, invoiceNumber);
    }

    /**
     * The invoice row is hidden until an invoice number is given.
     */
    public CheckoutItem setInvoiceVisible(boolean visible) {
        // GONE, unlike INVISIBLE, also frees the row's space in the layout.
        getView().findViewById(R.id.checkout_invoice_row).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
