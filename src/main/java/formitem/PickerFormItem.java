package formitem;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miacucina.app.R;

import java.util.List;

/**
 * A titled row whose value is chosen from a list: tapping the row calls the picker click
 * listener, which usually opens {@link #showPicker}. The row shows the chosen text, or a
 * placeholder while nothing is chosen; beside the text it can keep a value and an id for the
 * choice. A required row without a choice reports its empty-error message.
 */
public class PickerFormItem extends FormItem implements TitledFormItem {

    private final Context mContext;
    private final LinearLayout mRow;
    private final TextView mTitle;
    private final TextView mValueText;
    private final ImageView mArrow;
    private final TextView mError;
    private String mEmptyErrorMessage;
    private boolean mRequired = true;
    private boolean mEditable = true;
    private String mSelectedValue = "";
    private String mSelectedId = "";
    private OnPickerClickListener mPickerClickListener;

    public PickerFormItem(Context context) {
        super(context);
        mContext = context;
        mRow = getView().findViewById(R.id.formkit_picker_row);
        mTitle = getView().findViewById(R.id.formkit_title);
        mValueText = getView().findViewById(R.id.formkit_value);
        mArrow = getView().findViewById(R.id.formkit_arrow);
        mError = getView().findViewById(R.id.formkit_error);
        mRow.setOnClickListener(v -> {
            if (mEditable && mPickerClickListener != null) {
                mPickerClickListener.onPickerClick(this);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.picker_form_item;
    }

    @Override
    public String getErrorMsg() {
        if (mRequired && TextUtils.isEmpty(getInputString())) {
            return mEmptyErrorMessage;
        }
        return "";
    }

    // region Title and placeholder

    public PickerFormItem setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public PickerFormItem setTitle(int resId) {
        mTitle.setText(resId);
        return this;
    }

    @Override
    public String getTitleText() {
        return mTitle.getText().toString();
    }

    public PickerFormItem setHint(String hint) {
        mValueText.setHint(hint);
        return this;
    }

    public PickerFormItem setHintText(int resId) {
        mValueText.setHint(resId);
        return this;
    }

    /**
     * Text shown while nothing is chosen.
     */
    public PickerFormItem setDefaultContent(String content) {
        return setHint(content);
    }

    // endregion

    // region Chosen text, value and id

    /**
     * The text shown as the choice.
     */
    public String getInputString() {
        return mValueText.getText().toString();
    }

    /**
     * Shows the text as the choice and keeps it as the value.
     */
    public PickerFormItem setValue(String value) {
        mValueText.setText(value);
        mSelectedValue = value;
        return this;
    }

    public PickerFormItem setValueText(String value) {
        return setValue(value);
    }

    public PickerFormItem setContent(String content) {
        return setValue(content);
    }

    /**
     * Shows the text as the choice without touching the kept value.
     */
    public PickerFormItem setSelectedText(String text) {
        mValueText.setText(text);
        return this;
    }

    public PickerFormItem setSelectedValue(String value) {
        mSelectedValue = value;
        return this;
    }

    public String getSelectedValue() {
        return mSelectedValue;
    }

    public PickerFormItem setSelectedId(String id) {
        mSelectedId = id;
        return this;
    }

    public String getSelectedId() {
        return mSelectedId;
    }

    // endregion

    // region Validation

    public PickerFormItem setRequired(boolean required) {
        mRequired = required;
        return this;
    }

    public PickerFormItem setEmptyErrorMessage(String message) {
        mEmptyErrorMessage = message;
        mError.setText(message);
        return this;
    }

    public PickerFormItem setEmptyErrorText(String message) {
        return setEmptyErrorMessage(message);
    }

    /**
     * Shows or hides the empty-error message under the row.
     */
    public PickerFormItem setErrorShown(boolean shown) {
        mError.setVisibility(shown ? View.VISIBLE : View.GONE);
        return this;
    }

    // endregion

    // region Clicks and picker

    /**
     * A row that is not editable ignores taps and hides its arrow.
     */
    public PickerFormItem setEditable(boolean editable) {
        mEditable = editable;
        mArrow.setVisibility(editable ? View.VISIBLE : View.GONE);
        return this;
    }

    public PickerFormItem setOnPickerClickListener(OnPickerClickListener listener) {
        mPickerClickListener = listener;
        return this;
    }

    /**
     * The tappable row. Giving it another click listener replaces the picker click listener.
     */
    public LinearLayout getWholeLayout() {
        return mRow;
    }

    public PickerFormItem setMargin(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getView().getLayoutParams();
        params.setMargins(left, top, right, bottom);
        getView().setLayoutParams(params);
        return this;
    }

    /**
     * Lets the user pick one of the options; with a non-empty second-level list for the picked
     * option, one of those is picked next. The listener gets the first and second index (0 when
     * there is no second level), 0 as the third index, and this row's view.
     */
    public void showPicker(String title, String okText, String cancelText, List<String> options,
                           List<List<String>> subOptions, OnOptionSelectListener listener) {
        choose(title, okText, cancelText, options, first -> {
            List<String> second = subOptions != null && first < subOptions.size() ? subOptions.get(first) : null;
            if (second == null || second.isEmpty()) {
                listener.onOptionSelect(first, 0, 0, mRow);
            } else {
                choose(title, okText, cancelText, second, index -> listener.onOptionSelect(first, index, 0, mRow));
            }
        });
    }

    private void choose(String title, String okText, String cancelText, List<String> options, OnIndexChosen chosen) {
        if (options.isEmpty()) {
            return;
        }
        final int[] checked = {0};
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setSingleChoiceItems(options.toArray(new String[0]), 0, (dialog, which) -> checked[0] = which)
                .setPositiveButton(okText, (dialog, which) -> chosen.onChosen(checked[0]))
                .setNegativeButton(cancelText, null)
                .show();
    }

    private interface OnIndexChosen {
        void onChosen(int index);
    }

    /**
     * Called when the row is tapped.
     */
    public interface OnPickerClickListener {
        void onPickerClick(PickerFormItem item);
    }

    /**
     * Called with the picked indexes once the user confirms a choice.
     */
    public interface OnOptionSelectListener {
        void onOptionSelect(int option1, int option2, int option3, View view);
    }

    // endregion
}
