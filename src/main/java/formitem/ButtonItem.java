/*
 * Subclass of the form button that overrides a set of core setters with a ButtonItem return type,
 * so chains built from them keep the subclass type. Each override calls the parent version and
 * returns this. Alternate names it does not override, such as setTitle or setIcon, still return
 * ButtonFormItem.
 */
package formitem;

import android.content.Context;
import android.view.View;

/**
 * A form button whose setters keep returning a ButtonItem.
 */
public class ButtonItem extends ButtonFormItem {

    public ButtonItem(Context context) {
        super(context);
    }

    @Override
    public ButtonItem setText(String text) {
        // Inherited setters that forward here, such as setTitle(String), reach this override at
        // run time but still declare ButtonFormItem as their return type.
        super.setText(text);
        return this;
    }

    @Override
    public ButtonItem setTextRes(int resId) {
        // The parent version calls setText(int), which is not overridden here.
        super.setTextRes(resId);
        return this;
    }

    @Override
    public ButtonItem setTextColor(int color) {
        super.setTextColor(color);
        return this;
    }

    @Override
    public ButtonItem setTextSizeRes(int dimenResId) {
        super.setTextSizeRes(dimenResId);
        return this;
    }

    @Override
    public ButtonItem setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        return this;
    }

    @Override
    public ButtonItem setMargin(int left, int top, int right, int bottom) {
        super.setMargin(left, top, right, bottom);
        return this;
    }

    @Override
    public ButtonItem setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        return this;
    }

    @Override
    public ButtonItem setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
        return this;
    }
}
