/*
 * Wraps an inflated item_store_detail_contact_info row and keeps its phone, address and email text
 * views. They are looked up once when the binding is built, so callers can set them directly.
 */
package ic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miacucina.app.R;

/**
 * View binding of layout item_store_detail_contact_info.
 */
public final class ItemStoreDetailContactInfoBinding {
    private final View rootView;
    public final TextView telText;
    public final TextView addressText;
    public final TextView emailText;

    private ItemStoreDetailContactInfoBinding(View rootView) {
        this.rootView = rootView;
        telText = rootView.findViewById(R.id.store_detail_tel);
        addressText = rootView.findViewById(R.id.store_detail_address);
        emailText = rootView.findViewById(R.id.store_detail_email);
    }

    /**
     * Inflates with attachToParent false, so the root gets the parent's layout params without
     * being attached. It then adds the root itself only when asked, so parent must not be null in
     * that case.
     */
    public static ItemStoreDetailContactInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_store_detail_contact_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemStoreDetailContactInfoBinding(root);
    }

    public View getRoot() {
        return rootView;
    }
}
