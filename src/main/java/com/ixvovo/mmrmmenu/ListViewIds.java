/*
 * Re-exports view ids of the menu pages as constants. Each field holds the id of the view it
 * names, so code outside the generated resource class can find those views.
 */
package com.ixvovo.mmrmmenu;

/**
 * View ids of the menu pages.
 */
public final class ListViewIds {
    public static final int back_button = R.id.menu_detail_back_button;
    public static final int categoryPathText = R.id.menu_product_category_path;
    public static final int content_view = R.id.menu_detail_content_view;
    public static final int indicator = R.id.menu_detail_indicator;
    public static final int menuListRecyclerView = R.id.menu_list_recycler_view;
    public static final int menuListToolbar = R.id.menu_list_toolbar;
    public static final int overlay_layout = R.id.menu_detail_overlay_layout;
    public static final int price = R.id.menu_detail_price;
    public static final int productRecyclerView = R.id.menu_product_recycler_view;
    public static final int scroll_view = R.id.menu_detail_scroll_view;
    public static final int summary = R.id.menu_detail_summary;
    public static final int title = R.id.menu_detail_title;
    public static final int toolbar_layout = R.id.menu_detail_toolbar_layout;
    public static final int view_pager = R.id.menu_detail_view_pager;
    public static final int web_view = R.id.menu_detail_web_view;
    /**
     * The ids from here down belong to the image item rows: a left image, a main text, a second
     * text and an emphasized text.
     */
    public static final int iv_left = R.id.image_item_left_image;
    public static final int tv_main = R.id.image_item_main_text;
    public static final int tv_second = R.id.image_item_second_text;
    public static final int tv_emphasize = R.id.image_item_emphasize_text;
}
