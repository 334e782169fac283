package formitems;

import android.content.Context;

import form.CheckFormItem;

/**
 * The check row of a term the member has to agree to; its text opens the term.
 */
public class TermItem extends CheckFormItem {

    public TermItem(Context context) {
        super(context);
    }
}
