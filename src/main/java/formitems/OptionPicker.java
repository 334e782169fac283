package formitems;

import android.content.Context;

import java.util.List;

import form.SelectFormItem;

/**
 * A select row whose options are supplied by the screen, e.g. the recommended brand or store of
 * the register form.
 */
public class OptionPicker extends SelectFormItem {

    public OptionPicker(Context context) {
        super(context);
    }

    public void show(String title, String okText, String cancelText, List<String> options,
                     List<List<String>> subOptions, OnOptionSelectListener listener) {
        showPicker(title, okText, cancelText, options, subOptions, listener);
    }

    /**
     * Shows the text as the choice.
     */
    public OptionPicker setText(String text) {
        setDisplayText(text);
        return this;
    }
}
