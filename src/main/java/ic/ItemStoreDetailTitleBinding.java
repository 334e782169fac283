/*
 * Wraps an inflated item_store_detail_title row and keeps its title text view, found once at
 * construction so callers can set the title directly.
 */
package ic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miacucina.app.R;

/**
 * View binding of layout item_store_detail_title.
 */
public final class ItemStoreDetailTitleBinding {
    private final View rootView;
    public final TextView titleText;

    private ItemStoreDetailTitleBinding(View rootView) {
        this.rootView = rootView;
        titleText = rootView.findViewById(R.id.store_detail_title);
    }

    /**
     * Inflates unattached so the parent's layout params still apply, then attaches with addView
     * only when attachToParent is set. Parent must be non-null in that case.
     */
    public static ItemStoreDetailTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_store_detail_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemStoreDetailTitleBinding(root);
    }

    public View getRoot() {
        return rootView;
    }
}
