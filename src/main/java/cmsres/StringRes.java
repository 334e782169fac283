/*
 * Maps the app's R.string values for CMS route paths and screen names to named constants, covering
 * the standard-style page and list and the picture-style cover, list and page.
 */
package cmsres;

import com.miacucina.app.R;

/**
 * Texts and route paths of the CMS screens.
 */
public final class StringRes {
    public static final int routePageDetail = R.string.route_cms_standard_style_page;
    public static final int screenNameStandardStyleCmsPageList = R.string.cms_screen_standard_style_page_list;
    public static final int screen_cms_page_cover = R.string.cms_screen_picture_style_page_cover;
    public static final int route_cms_page_list = R.string.route_cms_picture_style_page_list;
    public static final int route_cms_page = R.string.route_cms_picture_style_page;
    public static final int screen_cms_page = R.string.cms_screen_picture_style_page;

    private StringRes() {
    }
}
