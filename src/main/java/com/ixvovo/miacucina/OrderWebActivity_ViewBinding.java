/*
 * Butter Knife Unbinder for OrderWebActivity. The constructor finds the WebView and progress bar
 * in the source view by id and assigns them to the activity's fields. unbind clears those fields
 * and the stored target, and it may be called only once.
 */
package com.ixvovo.miacucina;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.miacucina.app.R;

public class OrderWebActivity_ViewBinding implements Unbinder {
    private OrderWebActivity target;

    public OrderWebActivity_ViewBinding(OrderWebActivity target, View source) {
        this.target = target;

        // Fails if either id is missing from the layout or its view has a different type.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        target.mWebLoadingLayout = Utils.findRequiredViewAsType(source, R.id.web_progress, "field 'mWebLoadingLayout'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        OrderWebActivity target = this.target;
        // Calling unbind a second time throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.mWebLoadingLayout = null;
    }
}
