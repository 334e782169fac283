/*
 * Maps the app's R.id values for the CMS link rows, the standard-style page list, the
 * picture-style cover screen and the page's content parts to named constants.
 */
package cmsres;

import com.miacucina.app.R;

/**
 * View ids of the CMS screens and rows.
 */
public final class IdRes {
    public static final int titleText = R.id.cms_link_title_text;
    public static final int subtitleText = R.id.cms_link_subtitle_text;
    /**
     * Constant names differ from resource names here; for example, recyclerView holds the
     * standard-style page list id.
     */
    public static final int recyclerView = R.id.cms_standard_style_page_list;
    public static final int root_layout = R.id.cms_cover_root_layout;
    public static final int page_toolbar = R.id.cms_cover_page_toolbar;
    public static final int page_view_pager = R.id.cms_cover_page_view_pager;
    public static final int content_view = R.id.cms_page_content_view;
    public static final int bottom_link_text = R.id.cms_page_bottom_link_text;
    public static final int meta_form_view = R.id.cms_page_meta_form_view;
    public static final int html_web_view = R.id.cms_page_html_web_view;
    public static final int link_blocks_form_view = R.id.cms_page_link_blocks_form_view;

    private IdRes() {
    }
}
