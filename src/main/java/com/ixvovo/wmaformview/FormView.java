package com.ixvovo.wmaformview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import form.FormAdapter;
import formitem.FormItem;

/**
 * Container of a form: shows the views of a {@link FormAdapter}'s items one after another,
 * vertically unless the orientation is changed. Every item view is created up front, so a form
 * may sit inside a ScrollView.
 */
public class FormView extends LinearLayout {

    private FormAdapter mAdapter;

    public FormView(Context context) {
        this(context, null);
    }

    public FormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A form without an orientation attribute stacks its rows.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    /**
     * Shows the adapter's items in place of the current ones. Items the adapter gets later are
     * added here as well.
     */
    public void setAdapter(FormAdapter adapter) {
        if (mAdapter != null && mAdapter != adapter) {
            mAdapter.detach(this);
        }
        mAdapter = adapter;
        adapter.attach(this);
    }

    /**
     * Replaces the shown rows with the views of the given items.
     */
    public void showItems(List<FormItem> items) {
        removeAllViews();
        for (FormItem item : items) {
            addItemView(item);
        }
    }

    /**
     * Appends one item's view. A view still held by another parent is taken out of it first.
     */
    public void addItemView(FormItem item) {
        View view = item.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view);
    }
}
