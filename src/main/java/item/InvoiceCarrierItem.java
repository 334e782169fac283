/*
 * Builds the checkout's invoice carrier section from invoice_carrier_item, with three radio
 * buttons for the source. A tap goes through select, which sets all three buttons and then reports
 * the source to the registered listener. The host reacts through the chainable setters: it fills
 * in the member carrier, toggles its action button and shows the one-time input or result panel.
 * Deselecting the one-time source hides both of its panels, but selecting it shows neither, so
 * that is left to the host.
 */
package item;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.miacucina.app.R;

import formitem.FormItem;

/**
 * The e-invoice carrier at checkout: none (source 0), the member's own carrier (1, with a button
 * to set it up or edit it) or a one-time mobile barcode (2, typed in and submitted, then shown
 * with a button to clear it).
 */
public class InvoiceCarrierItem extends FormItem {

    public interface OnOneTimeCarrierSubmitListener {
        void onSubmit(String carrier);
    }

    public interface OnCarrierSourceChangedListener {
        void onSourceChanged(int source);
    }

    private final RadioButton noCarrierButton;
    private final RadioButton memberCarrierButton;
    private final RadioButton oneTimeCarrierButton;
    private final TextView memberCarrierText;
    private final TextView memberCarrierActionButton;
    private final View oneTimeInput;
    private final EditText oneTimeInputText;
    private final View oneTimeResult;
    private final TextView oneTimeResultText;
    /**
     * Kept in a field because select reads it at each tap; while it is null, taps only update the
     * buttons.
     */
    private OnCarrierSourceChangedListener sourceListener;

    public InvoiceCarrierItem(Context context) {
        super(context);
        noCarrierButton = getView().findViewById(R.id.invoice_carrier_none);
        memberCarrierButton = getView().findViewById(R.id.invoice_carrier_member);
        oneTimeCarrierButton = getView().findViewById(R.id.invoice_carrier_one_time);
        memberCarrierText = getView().findViewById(R.id.invoice_carrier_member_text);
        memberCarrierActionButton = getView().findViewById(R.id.invoice_carrier_member_button);
        oneTimeInput = getView().findViewById(R.id.invoice_carrier_one_time_input);
        oneTimeInputText = getView().findViewById(R.id.invoice_carrier_one_time_input_text);
        oneTimeResult = getView().findViewById(R.id.invoice_carrier_one_time_result);
        oneTimeResultText = getView().findViewById(R.id.invoice_carrier_one_time_result_text);
        // Taps map to source codes 0, 1 and 2, the same codes the source listener receives.
        noCarrierButton.setOnClickListener(view -> select(0));
        memberCarrierButton.setOnClickListener(view -> select(1));
        oneTimeCarrierButton.setOnClickListener(view -> select(2));
    }

    @Override
    public int getLayoutId() {
        return R.layout.invoice_carrier_item;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    /**
     * Sets every button from the one code. For example, select(1) checks the member button,
     * unchecks the other two and hides the one-time input and result. The listener then hears 1,
     * even if 1 was already chosen. A code outside 0 to 2 leaves all three unchecked.
     */
    private void select(int source) {
        selectNoCarrier(source == 0);
        selectMemberCarrier(source == 1);
        selectOneTimeCarrier(source == 2);
        if (sourceListener != null) {
            sourceListener.onSourceChanged(source);
        }
    }

    public InvoiceCarrierItem setOnMemberCarrierClickListener(View.OnClickListener listener) {
        memberCarrierActionButton.setOnClickListener(listener);
        return this;
    }

    public InvoiceCarrierItem setOnOneTimeCarrierSubmitListener(OnOneTimeCarrierSubmitListener listener) {
        // The submit button is looked up here, and the typed text is read at tap time and passed
        // untrimmed. The listener must not be null, or the tap throws.
        getView().findViewById(R.id.invoice_carrier_one_time_submit)
                .setOnClickListener(view -> listener.onSubmit(oneTimeInputText.getText().toString()));
        return this;
    }

    public InvoiceCarrierItem setOnOneTimeCarrierClearListener(View.OnClickListener listener) {
        getView().findViewById(R.id.invoice_carrier_one_time_clear).setOnClickListener(listener);
        return this;
    }

    public InvoiceCarrierItem setOnCarrierSourceChangedListener(OnCarrierSourceChangedListener listener) {
        this.sourceListener = listener;
        return this;
    }

    public InvoiceCarrierItem setMemberCarrierButtonText(String text) {
        memberCarrierActionButton.setText(text);
        return this;
    }

    public InvoiceCarrierItem setMemberCarrierButtonVisible(boolean visible) {
        memberCarrierActionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public InvoiceCarrierItem setMemberCarrierText(String carrier) {
        memberCarrierText.setText(carrier);
        return this;
    }

    public InvoiceCarrierItem setMemberCarrierVisible(boolean visible) {
        memberCarrierText.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Enables or disables only the member radio button; the member action button keeps its own
     * state.
     */
    public InvoiceCarrierItem setMemberCarrierEnabled(boolean enabled) {
        memberCarrierButton.setEnabled(enabled);
        return this;
    }

    /**
     * The public select methods change only their own button and never call the source listener;
     * only taps through select do.
     */
    public void selectNoCarrier(boolean selected) {
        noCarrierButton.setChecked(selected);
    }

    public void selectMemberCarrier(boolean selected) {
        memberCarrierButton.setChecked(selected);
    }

    public void selectOneTimeCarrier(boolean selected) {
        oneTimeCarrierButton.setChecked(selected);
        // Unchecking also hides the input and the result panel, so neither stays visible under
        // another source.
        if (!selected) {
            setOneTimeCarrierInputVisible(false).setOneTimeCarrierResultVisible(false);
        }
    }

    public boolean isOneTimeCarrierSelected() {
        return oneTimeCarrierButton.isChecked();
    }

    public InvoiceCarrierItem setOneTimeCarrierInputVisible(boolean visible) {
        oneTimeInput.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public InvoiceCarrierItem setOneTimeCarrierResultVisible(boolean visible) {
        oneTimeResult.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public InvoiceCarrierItem setOneTimeCarrierText(String carrier) {
        oneTimeResultText.setText(carrier);
        return this;
    }
}
