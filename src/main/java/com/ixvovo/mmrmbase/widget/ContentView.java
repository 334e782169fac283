package com.ixvovo.mmrmbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixvovo.mmrmbase.model.local.ContentViewBean;

import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;

/**
 * Vertical stack of the sections of a detail page, in list order. A section of type
 * {@link #TYPE_CONTENT_SECTION} (101) is laid on the detail content background
 * (common_detail_content_background_background); a section of type {@link #TYPE_CUSTOM} (102)
 * keeps its own background.
 */
public class ContentView extends LinearLayout {

    public static final int TYPE_CONTENT_SECTION = 101;
    public static final int TYPE_CUSTOM = 102;

    private final List<ContentViewBean> contentViewList = new ArrayList<>();

    public ContentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces the sections; they are shown by {@link #build()}.
     */
    public void setContentViewList(List<ContentViewBean> list) {
        contentViewList.clear();
        contentViewList.addAll(list);
    }

    /**
     * Shows the sections set by {@link #setContentViewList(List)}, replacing the shown ones.
     */
    public void build() {
        removeAllViews();
        for (ContentViewBean bean : contentViewList) {
            View view = bean.getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (bean.getType() == TYPE_CONTENT_SECTION) {
                view.setBackgroundColor(AppSettings.getInstance().getColor("common_detail_content_background_background"));
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            addView(view, params);
        }
    }

    /**
     * Removes all sections.
     */
    public void clear() {
        contentViewList.clear();
        removeAllViews();
    }
}
