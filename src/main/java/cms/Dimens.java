package cms;

import com.miacucina.app.R;

/**
 * Dimensions of the CMS screens.
 */
public final class Dimens {
    public static final int cmsPageToolbarTextSize = R.dimen.cms_page_toolbar_text_size;

    private Dimens() {
    }
}
