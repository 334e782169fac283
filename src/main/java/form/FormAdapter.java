package form;

import android.text.TextUtils;

import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.List;

import formitem.FormItem;

/**
 * Ordered list of form items shown by a {@link FormView}. Items added after the adapter is set
 * on a view are appended to it at once; the notify and refresh methods lay out every item again.
 */
public class FormAdapter {

    private final List<FormItem> mItems = new ArrayList<>();
    private FormView mFormView;

    public FormAdapter addItem(FormItem item) {
        mItems.add(item);
        if (mFormView != null) {
            mFormView.addItemView(item);
        }
        return this;
    }

    public FormAdapter add(FormItem item) {
        return addItem(item);
    }

    public FormItem getItem(int position) {
        return mItems.get(position);
    }

    public int getItemCount() {
        return mItems.size();
    }

    public int getFormItemCount() {
        return getItemCount();
    }

    /**
     * Removes every item, also from the view showing them.
     */
    public void clear() {
        mItems.clear();
        if (mFormView != null) {
            mFormView.removeAllViews();
        }
    }

    public void clearItems() {
        clear();
    }

    /**
     * Lays out the current items again in the attached view.
     */
    public void notifyDataChanged() {
        if (mFormView != null) {
            mFormView.showItems(mItems);
        }
    }

    public void notifyItemsChanged() {
        notifyDataChanged();
    }

    public void refresh() {
        notifyDataChanged();
    }

    /**
     * True when no item reports an error message.
     */
    public boolean isValid() {
        for (FormItem item : mItems) {
            if (!TextUtils.isEmpty(item.getErrorMsg())) {
                return false;
            }
        }
        return true;
    }

    public boolean isAllValid() {
        return isValid();
    }

    public boolean isFormValid() {
        return isValid();
    }

    public boolean isAllFilled() {
        return isValid();
    }

    public boolean isAllInputFilled() {
        return isValid();
    }

    public boolean isInputComplete() {
        return isValid();
    }

    public boolean isRequiredFilled() {
        return isValid();
    }

    public boolean validate() {
        return isValid();
    }

    /**
     * Called by a FormView when this adapter is set on it; shows the items there.
     */
    public void attach(FormView formView) {
        mFormView = formView;
        formView.showItems(mItems);
    }

    /**
     * Called by a FormView when another adapter replaces this one there.
     */
    public void detach(FormView formView) {
        if (mFormView == formView) {
            mFormView = null;
        }
    }
}
