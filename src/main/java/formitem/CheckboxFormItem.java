package formitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;

import androidx.core.widget.CompoundButtonCompat;

import form.CheckFormItem;

/**
 * A check box option such as "remember this card"; tapping the row toggles it.
 */
public class CheckboxFormItem extends CheckFormItem {

    public CheckboxFormItem(Context context) {
        super(context);
    }

    public CheckboxFormItem setText(String text) {
        setCheckText(text);
        return this;
    }

    /**
     * Colors of the box, by check state.
     */
    public CheckboxFormItem setCheckboxStyle(ColorStateList tint) {
        CompoundButtonCompat.setButtonTintList(getCheckBox(), tint);
        return this;
    }

    /**
     * Typeface style of the text, e.g. {@link Typeface#NORMAL} or {@link Typeface#BOLD}.
     */
    public CheckboxFormItem setTextStyle(int style) {
        getCheckTextView().setTypeface(null, style);
        return this;
    }

    public CheckboxFormItem setPadding(int left, int top, int right, int bottom) {
        getView().setPadding(left, top, right, bottom);
        return this;
    }
}
