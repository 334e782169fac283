/*
 * Maps the app's R.layout values to named constants: the CMS link row, the standard-style page
 * list, the picture-style cover and page screens, and the page's meta, HTML and link-block
 * sections.
 */
package cmsres;

import com.miacucina.app.R;

/**
 * Layouts of the CMS screens and rows.
 */
public final class LayoutRes {
    public static final int cmsPageLinkItem = R.layout.item_cms_page_link;
    public static final int standardStyleCmsPageList = R.layout.activity_standard_style_cms_page_list;
    public static final int activity_picture_style_cms_page_cover = R.layout.activity_picture_style_cms_page_cover;
    public static final int activity_picture_style_cms_page = R.layout.activity_picture_style_cms_page;
    public static final int layout_meta = R.layout.layout_cms_page_meta;
    public static final int layout_html = R.layout.layout_cms_page_html;
    public static final int layout_link_blocks = R.layout.layout_cms_page_link_blocks;

    private LayoutRes() {
    }
}
