/*
 * Maps the app's R.id values to named constants for the CMS screens, grouped by where they are
 * found: the style containers and lists, the page toolbar, the page fragment and the list rows.
 */
package cms;

import com.miacucina.app.R;

/**
 * View ids of the CMS screens.
 */
public final class Ids {
    public static final int standardStyleContainer = R.id.cms_standard_style_container;
    public static final int standardStyleToolbar = R.id.cms_standard_style_toolbar;
    public static final int pictureStylePageList = R.id.cms_picture_style_page_list;
    public static final int simpleStyleContainer = R.id.cms_simple_style_container;
    public static final int simpleStyleWebView = R.id.cms_simple_style_web_view;
    public static final int simpleStylePageList = R.id.cms_simple_style_page_list;

    /**
     * Ids inside the page toolbar layout, for its previous and next buttons and its center text.
     */
    public static final int toolbarPreviousButton = R.id.cms_toolbar_previous_button;
    public static final int toolbarNextButton = R.id.cms_toolbar_next_button;
    public static final int toolbarCenterText = R.id.cms_toolbar_center_text;

    /**
     * CMSPageFragment.onViewCreated looks these up, one id for each part of the page it binds.
     */
    public static final int pageFragmentImage = R.id.cms_page_fragment_image;
    public static final int pageFragmentTitle = R.id.cms_page_fragment_title;
    public static final int pageFragmentMeta = R.id.cms_page_fragment_meta;
    public static final int pageFragmentWebView = R.id.cms_page_fragment_web_view;
    public static final int pageFragmentLinkBlocks = R.id.cms_page_fragment_link_blocks;

    /**
     * Row view ids. The chapter holder in CMSPageListAdapter reads chapterTitle, and its page
     * holder reads pageNumber and pageTitle.
     */
    public static final int chapterTitle = R.id.cms_chapter_title;
    public static final int pageNumber = R.id.cms_page_number;
    public static final int pageTitle = R.id.cms_page_title;
    public static final int pageImage = R.id.cms_page_image;

    private Ids() {
    }
}
