/*
 * Exposes the level screen's R.id values as constants: the title bar and two text and progress
 * pairs, one for the next level and one for renewing the level.
 */
package levelres;

import com.miacucina.app.R;

/**
 * View ids of the level information screen.
 */
public final class LevelResourceIds {
    public static final int levelTitleBarId = R.id.level_title_bar;
    public static final int nextLevelUpgradeTextId = R.id.level_next_upgrade_text;
    public static final int nextLevelProgressId = R.id.level_next_progress;
    public static final int renewLevelTextId = R.id.level_renew_text;
    public static final int renewLevelProgressId = R.id.level_renew_progress;
}
