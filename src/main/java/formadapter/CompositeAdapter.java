package formadapter;

import form.FormAdapter;
import formitem.FormItem;

/**
 * Form adapter that is filled with ready-made parts, such as a store card or a bottom button bar,
 * each of them a form item.
 */
public class CompositeAdapter extends FormAdapter {

    /**
     * Appends a part; the same as {@link #addItem(FormItem)}.
     */
    public CompositeAdapter addAdapter(FormItem part) {
        addItem(part);
        return this;
    }
}
