/*
 * Groups view resource ids, several of them under more than one name.
 */
package com.ixvovo.mmrmstore;

/**
 * View ids of the store list screens.
 */
public final class ViewIds {
    public static final int toolbar = R.id.store_list_toolbar;
    public static final int TOOLBAR = toolbar;
    /**
     * Four names here, plus StoreIds.fragment_container, all resolve to this one container id.
     */
    public static final int contentLayout = R.id.store_fragment_container;
    public static final int fragmentContainer = contentLayout;
    public static final int FRAGMENT_CONTAINER = contentLayout;
    public static final int STORE_CONTAINER = contentLayout;
    public static final int formView = R.id.store_form_view;
    public static final int FORM_VIEW = formView;
    /**
     * These four ids refer to the recommend_store button views.
     */
    public static final int buttonLayout = R.id.recommend_store_button_layout;
    public static final int unselectButton = R.id.recommend_store_unselect_button;
    public static final int selectButton = R.id.recommend_store_select_button;
    public static final int separatorLine = R.id.recommend_store_separator_line;

    private ViewIds() {
    }
}
