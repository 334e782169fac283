package com.ixvovo.mmrmbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.ixvovo.mmrmbase.R;

/**
 * Centered popup built from up to three layouts stacked in order: header, content and footer.
 * Subclasses name the layouts (0 for none) and find their views in {@link #getRootLayout()}. A
 * tap outside closes it.
 */
public abstract class PointPopupRootView extends Dialog {

    private final LinearLayout rootLayout;

    public PointPopupRootView(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_point_popup_root, null, false);
        int[] layoutIds = {getHeaderLayoutId(), getContentLayoutId(), getFooterLayoutId()};
        for (int layoutId : layoutIds) {
            if (layoutId != 0) {
                LayoutInflater.from(context).inflate(layoutId, rootLayout, true);
            }
        }
        setContentView(rootLayout);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Layout shown at the top, or 0.
     */
    public abstract int getHeaderLayoutId();

    /**
     * Layout shown in the middle, or 0.
     */
    public abstract int getContentLayoutId();

    /**
     * Layout shown at the bottom, or 0.
     */
    public abstract int getFooterLayoutId();

    /**
     * The vertical layout holding the header, content and footer.
     */
    public LinearLayout getRootLayout() {
        return rootLayout;
    }
}
