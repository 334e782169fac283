package cms;

import com.miacucina.app.R;

/**
 * Texts and route paths of the CMS screens.
 */
public final class Strings {
    public static final int standardStyleCmsPageScreen = R.string.cms_screen_standard_style_page;
    public static final int simpleStyleCmsPageRoute = R.string.route_cms_simple_style_page;

    private Strings() {
    }
}
