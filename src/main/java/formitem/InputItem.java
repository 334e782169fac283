package formitem;

import android.content.Context;
import android.widget.EditText;

/**
 * A form item the user types into.
 */
public abstract class InputItem extends FormItem {

    public InputItem(Context context) {
        super(context);
    }

    public abstract EditText getEditText();

    public abstract String getInputString();
}
