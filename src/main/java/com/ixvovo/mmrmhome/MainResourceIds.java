/*
 * Constants for the R.id values of the home form, its content area and the main buttons' root
 * layout and recycler view.
 */
package com.ixvovo.mmrmhome;

import com.miacucina.app.R;

/**
 * View ids of the home screen's layouts.
 */
public final class MainResourceIds {
    public static final int formView = R.id.home_form_view;
    public static final int contentLayout = R.id.home_content_layout;
    public static final int rootLayoutId = R.id.main_buttons_root_layout;
    public static final int recyclerViewId = R.id.main_buttons_recycler_view;
}
