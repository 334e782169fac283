package form;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.miacucina.app.R;

import formitem.FormItem;

/**
 * A check box with a text, e.g. agreeing to a term. Tapping the row toggles the box unless the
 * row gets another click listener. An unchecked item reports its empty-error message, so an item
 * without one is optional.
 */
public class CheckFormItem extends FormItem {

    private final CheckBox mCheckBox;
    private final TextView mCheckText;
    private String mEmptyErrorMessage;

    public CheckFormItem(Context context) {
        super(context);
        mCheckBox = getView().findViewById(R.id.formkit_check_box);
        mCheckText = getView().findViewById(R.id.formkit_check_text);
        getView().setOnClickListener(v -> setChecked(!isChecked()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.check_form_item;
    }

    @Override
    public String getErrorMsg() {
        return isChecked() ? "" : mEmptyErrorMessage;
    }

    public CheckFormItem setEmptyErrorMessage(String message) {
        mEmptyErrorMessage = message;
        return this;
    }

    public CheckFormItem setCheckText(String text) {
        mCheckText.setText(text);
        return this;
    }

    public TextView getCheckTextView() {
        return mCheckText;
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    public CheckFormItem setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
        return this;
    }

    protected CheckBox getCheckBox() {
        return mCheckBox;
    }
}
