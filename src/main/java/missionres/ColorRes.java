package missionres;

import com.miacucina.app.R;

/**
 * Colours of the mask laid over mission and reward pictures.
 */
public final class ColorRes {
    public static final int mask_overlay = R.color.mission_mask_overlay;
    public static final int mask_text = R.color.mission_mask_text;
}
