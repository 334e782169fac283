/*
 * Gives the brand page's contact rows, distance label and section headings their dimension ids as
 * static constants. It has no private constructor.
 */
package res;

import com.miacucina.app.R;

/**
 * Dimension resources of the brand page.
 */
public final class DimensionResources {
    public static final int contact_item_padding_vertical = R.dimen.brand_contact_item_padding_vertical;
    public static final int contact_item_text_size = R.dimen.brand_contact_item_text_size;
    public static final int distance_text_size = R.dimen.brand_distance_text_size;
    public static final int section_read_more_text_size = R.dimen.brand_section_read_more_text_size;
    public static final int section_title_text_size = R.dimen.brand_section_title_text_size;
}
