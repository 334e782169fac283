package form;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miacucina.app.R;

import java.util.Calendar;
import java.util.List;

import formitem.PickerFormItem;

/**
 * A picker row of a data-driven form. It keeps the submitted value apart from the shown text:
 * {@link #setValue(String)} only stores, {@link #setDisplayText(String)} only shows.
 */
public class SelectFormItem extends PickerFormItem {

    private final Context mContext;
    private final TextView mDisplay;
    private final int mTextColor;
    private final int mHintColor;

    public SelectFormItem(Context context) {
        super(context);
        mContext = context;
        mDisplay = getView().findViewById(R.id.formkit_value);
        mTextColor = mDisplay.getCurrentTextColor();
        mHintColor = mDisplay.getCurrentHintTextColor();
    }

    /**
     * The stored value, e.g. a gender code or a date in yyyy/MM/dd.
     */
    public String getValue() {
        return getSelectedValue();
    }

    /**
     * Stores the value to submit; the shown text stays as it is.
     */
    @Override
    public SelectFormItem setValue(String value) {
        setSelectedValue(value);
        return this;
    }

    public SelectFormItem setDisplayText(String text) {
        setSelectedText(text);
        return this;
    }

    /**
     * In hint mode the shown text is cleared so the placeholder appears; otherwise the text is
     * drawn in the normal color.
     */
    public SelectFormItem setHintMode(boolean hintMode) {
        if (hintMode) {
            setSelectedText("");
            mDisplay.setTextColor(mHintColor);
        } else {
            mDisplay.setTextColor(mTextColor);
        }
        return this;
    }

    /**
     * Runs the listener, instead of the picker click listener, when the row is tapped.
     */
    public SelectFormItem setOnSelectListener(View.OnClickListener listener) {
        getWholeLayout().setOnClickListener(listener);
        return this;
    }

    public void showOptionPicker(String title, String okText, String cancelText, List<String> options,
                                 List<List<String>> subOptions, OnOptionSelectListener listener) {
        showPicker(title, okText, cancelText, options, subOptions, listener);
    }

    /**
     * Opens a date dialog on today's date. The listener gets the year, the zero-based month and
     * the day; callers that only want a month ({@code showDay} false) ignore the day.
     */
    public void showDatePicker(boolean showDay, DatePickerDialog.OnDateSetListener listener) {
        Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(mContext, listener,
                today.get(Calendar.YEAR), today.get(Calendar.MONTH), showDay ? today.get(Calendar.DAY_OF_MONTH) : 1);
        dialog.setTitle(getTitleText());
        dialog.show();
    }
}
