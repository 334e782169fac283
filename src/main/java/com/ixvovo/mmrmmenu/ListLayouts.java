/*
 * Re-exports the menu module's layout resource ids as constants; each field holds the id of the
 * layout it names.
 */
package com.ixvovo.mmrmmenu;

/**
 * Layouts of the menu pages.
 */
public final class ListLayouts {
    public static final int activityMenuList = R.layout.activity_menu_list;
    public static final int activityMenuProductList = R.layout.activity_menu_product_list;
    public static final int activity_menu_detail = R.layout.activity_menu_detail;
    public static final int menu_detail_form = R.layout.menu_detail_form;
    public static final int menu_detail_html = R.layout.menu_detail_html;
    public static final int menu_detail_title = R.layout.menu_detail_title;
    /**
     * Row layouts for one-line and three-line items; ListDimens holds a matching image size for
     * each.
     */
    public static final int item_one_line_content = R.layout.item_one_line_content;
    public static final int item_three_line_content = R.layout.item_three_line_content;
}
