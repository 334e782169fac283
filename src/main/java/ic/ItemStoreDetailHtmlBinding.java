/*
 * Wraps an inflated item_store_detail_html row and keeps its web view, looked up once at
 * construction, for callers to load content into.
 */
package ic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.miacucina.app.R;

/**
 * View binding of layout item_store_detail_html.
 */
public final class ItemStoreDetailHtmlBinding {
    private final View rootView;
    public final WebView webView;

    private ItemStoreDetailHtmlBinding(View rootView) {
        this.rootView = rootView;
        webView = rootView.findViewById(R.id.store_detail_web_view);
    }

    /**
     * Passes parent so the root gets its layout params, but attaches only when attachToParent is
     * set, through addView. A null parent then fails.
     */
    public static ItemStoreDetailHtmlBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_store_detail_html, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemStoreDetailHtmlBinding(root);
    }

    public View getRoot() {
        return rootView;
    }
}
