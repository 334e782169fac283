/*
 * Narrows the return type of four of ActionItemBuilder's setters to TextItem; each one delegates
 * to the superclass and returns this, so a chain of these setters keeps the TextItem type.
 */
package formitem;

import android.content.Context;

/**
 * A paragraph of text in a form, such as a footer note.
 */
public class TextItem extends ActionItemBuilder {

    public TextItem(Context context) {
        super(context);
    }

    @Override
    public TextItem setText(String text) {
        super.setText(text);
        return this;
    }

    @Override
    public TextItem setTextSizeRes(int dimenResId) {
        super.setTextSizeRes(dimenResId);
        return this;
    }

    @Override
    public TextItem setTextColor(int color) {
        super.setTextColor(color);
        return this;
    }

    @Override
    public TextItem setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        return this;
    }
}
