package com.ixvovo.mmrmbase.model.local;

import android.view.View;

/**
 * One section of a {@link com.ixvovo.mmrmbase.widget.ContentView}: its view and how it is laid
 * (ContentView.TYPE_CONTENT_SECTION or ContentView.TYPE_CUSTOM).
 */
public class ContentViewBean {
    private final View view;
    private final int type;

    public ContentViewBean(View view, int type) {
        this.view = view;
        this.type = type;
    }

    public View getView() {
        return view;
    }

    public int getType() {
        return type;
    }
}
