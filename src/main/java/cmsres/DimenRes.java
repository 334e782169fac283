/*
 * Maps the app's R.dimen values for CMS rows and link blocks to named constants.
 */
package cmsres;

import com.miacucina.app.R;

/**
 * Dimensions of the CMS screens and rows.
 */
public final class DimenRes {
    public static final int linkImageSize = R.dimen.cms_link_image_size;
    public static final int title_text_size = R.dimen.cms_title_text_size;
    public static final int key_value_text_size = R.dimen.cms_key_value_text_size;
    /**
     * CMSPageFragment.bindLinkBlocks reads the three spacing values in pixels, and
     * key_value_text_size sizes its meta entries.
     */
    public static final int link_item_spacing = R.dimen.cms_link_item_spacing;
    public static final int link_block_spacing = R.dimen.cms_link_block_spacing;
    public static final int link_block_title_padding = R.dimen.cms_link_block_title_padding;

    private DimenRes() {
    }
}
