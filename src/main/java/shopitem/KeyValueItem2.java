/*
 * Shows one key and its value side by side as a form row: the constructor finds both text views in
 * the inflated row once, and each chained setter writes straight into a view and returns the row.
 */
package shopitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miacucina.app.R;

import formitem.FormItem;

/**
 * A row with a key on the left and its value on the right, on a card background.
 */
public class KeyValueItem2 extends FormItem {

    private final TextView keyText;
    private final TextView valueText;

    public KeyValueItem2(Context context) {
        super(context);
        keyText = getView().findViewById(R.id.key_value_item2_key);
        valueText = getView().findViewById(R.id.key_value_item2_value);
    }

    @Override
    public int getLayoutId() {
        return R.layout.key_value_item2;
    }

    /**
     * Always null: the row has nothing to check.
     */
    @Override
    public String getErrorMsg() {
        return null;
    }

    public KeyValueItem2 key(String key) {
        keyText.setText(key);
        return this;
    }

    public KeyValueItem2 value(String value) {
        valueText.setText(value);
        return this;
    }

    public KeyValueItem2 background(Drawable background) {
        getView().setBackground(background);
        return this;
    }

    /**
     * Margins of the row, in pixels.
     */
    public KeyValueItem2 margin(int left, int top, int right, int bottom) {
        // The cast needs the row to sit in a LinearLayout already; the params are written back so
        // the new margins take effect.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getView().getLayoutParams();
        params.setMargins(left, top, right, bottom);
        getView().setLayoutParams(params);
        return this;
    }
}
