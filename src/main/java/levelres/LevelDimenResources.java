package levelres;

import com.miacucina.app.R;

/**
 * Dimensions of the level information screen.
 */
public final class LevelDimenResources {
    public static final int paddingTopId = R.dimen.level_progress_padding_top;
    public static final int paddingBottomId = R.dimen.level_progress_padding_bottom;
}
