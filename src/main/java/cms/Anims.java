package cms;

import com.miacucina.app.R;

/**
 * Page turn animations of the CMS page screen: forward slides the new page in from the right,
 * backward from the left.
 */
public final class Anims {
    public static final int forwardEnter = R.anim.cms_slide_in_right;
    public static final int forwardExit = R.anim.cms_slide_out_left;
    public static final int backwardEnter = R.anim.cms_slide_in_left;
    public static final int backwardExit = R.anim.cms_slide_out_right;

    private Anims() {
    }
}
