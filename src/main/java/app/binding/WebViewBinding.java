/*
 * Typed holder for a layout whose RelativeLayout root contains a single WebView. With only one
 * child, bind needs no labeled block: it throws a NullPointerException with the WebView's resource
 * name if the lookup fails, and otherwise wraps the root and the WebView. inflate builds the
 * layout from LayoutIds.webView and binds its root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import resources.LayoutIds;
import resources.ViewIds;

public final class WebViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final WebView webView;

    private WebViewBinding(@NonNull RelativeLayout rootLayout, @NonNull WebView webView) {
        this.rootLayout = rootLayout;
        this.webView = webView;
    }

    public static WebViewBinding bind(@NonNull View rootView) {
        int parentId = ViewIds.webView;
        WebView webView = rootView.findViewById(parentId);
        if (webView == null) {
            String missingId =
                    rootView.getResources().getResourceName(parentId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new WebViewBinding((RelativeLayout) rootView, webView);
    }

    @NonNull
    public static WebViewBinding inflate(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by addView after inflating, so bind always gets the layout
        // root.
        View root = inflater.inflate(LayoutIds.webView, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
