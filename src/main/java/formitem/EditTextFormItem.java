package formitem;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miacucina.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A titled text field. Empty input reports the empty-error message (so an item without one is
 * optional), input not matching the regex pattern reports the regex-error message. An optional
 * edit pattern rejects keystrokes that would make the text stop matching it.
 */
public class EditTextFormItem extends InputItem {

    private final TextView mTitle;
    private final EditText mEditText;
    private final ImageView mRightIcon;
    private String mEmptyErrorMessage;
    private String mRegexErrorMessage;
    private String mEditChangeRegexPattern;
    private int mMaxLength;

    public EditTextFormItem(Context context) {
        super(context);
        mTitle = getView().findViewById(R.id.formkit_title);
        mEditText = getView().findViewById(R.id.formkit_input);
        mRightIcon = getView().findViewById(R.id.formkit_right_icon);
    }

    @Override
    public int getLayoutId() {
        return R.layout.edit_text_form_item;
    }

    @Override
    public String getErrorMsg() {
        if (TextUtils.isEmpty(getInputString())) {
            return mEmptyErrorMessage;
        }
        if (!validateRegexPattern()) {
            return mRegexErrorMessage;
        }
        return "";
    }

    @Override
    public boolean validateRegexPattern() {
        return matchesPattern(getRegexPattern(), getInputString());
    }

    // region Input

    public EditText getEditText() {
        return mEditText;
    }

    public String getInputString() {
        return mEditText.getText().toString();
    }

    public EditTextFormItem setInputString(String text) {
        mEditText.setText(text);
        return this;
    }

    public EditTextFormItem setInputType(int inputType) {
        mEditText.setInputType(inputType);
        return this;
    }

    public EditTextFormItem setInputMaxLength(int maxLength) {
        mMaxLength = maxLength;
        applyFilters();
        return this;
    }

    public EditTextFormItem setHint(int resId) {
        mEditText.setHint(resId);
        return this;
    }

    public EditTextFormItem setHint(String hint) {
        mEditText.setHint(hint);
        return this;
    }

    // endregion

    // region Title

    public EditTextFormItem setTitleText(int resId) {
        mTitle.setText(resId);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * An empty title hides the title line.
     */
    public EditTextFormItem setTitleText(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public String getTitleText() {
        return mTitle.getText().toString();
    }

    // endregion

    // region Validation

    public EditTextFormItem setEmptyErrorMessage(String message) {
        mEmptyErrorMessage = message;
        return this;
    }

    public EditTextFormItem setRegexErrorMessage(String message) {
        mRegexErrorMessage = message;
        return this;
    }

    /**
     * Pattern that the text must still match after every edit; edits that break it are dropped.
     * It must accept every partial input, e.g. "^\\d{0,6}$". "" or null removes the check.
     */
    public EditTextFormItem setEditChangeRegexPattern(String pattern) {
        mEditChangeRegexPattern = pattern;
        applyFilters();
        return this;
    }

    /**
     * Whether the whole current input matches the given pattern.
     */
    public boolean regexMatches(String pattern) {
        return Pattern.matches(pattern, getInputString());
    }

    private void applyFilters() {
        List<InputFilter> filters = new ArrayList<>();
        if (mMaxLength > 0) {
            filters.add(new InputFilter.LengthFilter(mMaxLength));
        }
        if (!TextUtils.isEmpty(mEditChangeRegexPattern)) {
            final String pattern = mEditChangeRegexPattern;
            filters.add((source, start, end, dest, dstart, dend) -> {
                CharSequence result = TextUtils.concat(dest.subSequence(0, dstart),
                        source.subSequence(start, end), dest.subSequence(dend, dest.length()));
                // null keeps the edit, "" drops it.
                return Pattern.matches(pattern, result) ? null : "";
            });
        }
        mEditText.setFilters(filters.toArray(new InputFilter[0]));
    }

    // endregion

    // region Right icon

    public EditTextFormItem setRightIcon(int drawableResId) {
        mRightIcon.setImageResource(drawableResId);
        return this;
    }

    public EditTextFormItem setRightIconVisibility(boolean visible) {
        mRightIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public EditTextFormItem setOnRightIconClickListener(OnRightIconClickListener listener) {
        mRightIcon.setOnClickListener(v -> listener.onRightIconClick());
        return this;
    }

    /**
     * Called when the icon at the end of the field is tapped.
     */
    public interface OnRightIconClickListener {
        void onRightIconClick();
    }

    // endregion
}
