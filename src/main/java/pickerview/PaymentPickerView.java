package pickerview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import pickerlistener.PaymentPickerListener;
import settings.AppSettings;

/**
 * A dialog with one or two wheel columns of options. With two columns the second one can depend
 * on the first (a list of options per first-column entry). OK reports the picked positions to
 * the listener; the last picked positions are where the wheels start next time.
 */
public class PaymentPickerView<T> {

    /**
     * Told when the picker closes, picked or not; receives the picker.
     */
    public interface OnDismissListener {
        void onDismiss(Object picker);
    }

    private final Context context;
    private final String title;
    private final PaymentPickerListener listener;
    private OnDismissListener dismissListener;
    private List<T> firstOptions = new ArrayList<>();
    private List<List<T>> secondOptions;
    private int selected1;
    private int selected2;

    public PaymentPickerView(Context context, String title, PaymentPickerListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    /**
     * One column of options.
     */
    public void setPicker(List<T> options) {
        setPicker(options, null);
    }

    /**
     * Two linked columns: {@code secondOptions.get(i)} are the choices shown for first option i.
     */
    public void setPicker(List<T> options, List<List<T>> secondOptions) {
        this.firstOptions = options == null ? new ArrayList<>() : options;
        this.secondOptions = secondOptions;
        selected1 = 0;
        selected2 = 0;
    }

    /**
     * Same as {@link #setPicker(List, List)}.
     */
    public void setLinkedPicker(List<T> options, List<List<T>> secondOptions) {
        setPicker(options, secondOptions);
    }

    /**
     * Same as {@link #setPicker(List, List)}.
     */
    public void setOptions(List<T> options, List<List<T>> secondOptions) {
        setPicker(options, secondOptions);
    }

    /**
     * Same as {@link #setPicker(List)}.
     */
    public void setItems(List<T> options) {
        setPicker(options);
    }

    /**
     * The first-column position the wheel starts at.
     */
    public void setSelectOptions(int option1) {
        selected1 = option1;
        selected2 = 0;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void show() {
        LinearLayout columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        columns.setGravity(Gravity.CENTER);

        NumberPicker first = createColumn(columns);
        setValues(first, firstOptions, selected1);
        NumberPicker second = null;
        if (secondOptions != null) {
            NumberPicker column = createColumn(columns);
            setValues(column, secondOptionsAt(first.getValue()), selected2);
            first.setOnValueChangedListener((picker, oldValue, newValue) ->
                    setValues(column, secondOptionsAt(newValue), 0));
            second = column;
        }

        NumberPicker secondColumn = second;
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(columns)
                .setPositiveButton(AppSettings.getInstance().getStringId("g_ok"), null)
                .setNegativeButton(AppSettings.getInstance().getStringId("g_cancel"), null)
                .create();
        dialog.setOnDismissListener(d -> {
            if (dismissListener != null) {
                dismissListener.onDismiss(this);
            }
        });
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            selected1 = first.getValue();
            selected2 = secondColumn == null ? 0 : secondColumn.getValue();
            dialog.dismiss();
            if (listener != null && !firstOptions.isEmpty()) {
                listener.onOptionsSelect(selected1, selected2, 0, view);
            }
        });
    }

    private List<T> secondOptionsAt(int index) {
        return index < secondOptions.size() ? secondOptions.get(index) : new ArrayList<>();
    }

    private NumberPicker createColumn(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /**
     * Shows the options in the column (a single blank entry when there are none) at the given
     * position, kept inside the list.
     */
    private static <T> void setValues(NumberPicker picker, List<T> options, int position) {
        String[] labels = new String[Math.max(1, options == null ? 0 : options.size())];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = options == null || options.isEmpty() ? "" : String.valueOf(options.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(Math.min(Math.max(0, position), labels.length - 1));
    }
}
