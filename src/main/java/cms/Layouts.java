/*
 * Maps the app's R.layout values for the CMS screens, the page toolbar, the page fragment and the
 * list rows to named constants.
 */
package cms;

import com.miacucina.app.R;

/**
 * Layouts of the CMS screens.
 */
public final class Layouts {
    public static final int standardStyleCmsPage = R.layout.activity_standard_style_cms_page;
    public static final int pictureStyleCmsPageList = R.layout.activity_picture_style_cms_page_list;
    public static final int simpleStyleCmsPage = R.layout.activity_simple_style_cms_page;
    public static final int simpleStyleCmsPageList = R.layout.activity_simple_style_cms_page_list;

    public static final int cmsPageToolbar = R.layout.view_cms_page_toolbar;
    /**
     * CMSPageFragment returns cmsPageFragment as its content view, and CMSPageListAdapter inflates
     * chapterItem or pageItem according to the row type.
     */
    public static final int cmsPageFragment = R.layout.fragment_cms_page;
    public static final int chapterItem = R.layout.item_cms_chapter;
    public static final int pageItem = R.layout.item_cms_page;
    public static final int picturePageItem = R.layout.item_picture_cms_page;

    private Layouts() {
    }
}
