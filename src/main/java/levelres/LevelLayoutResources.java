package levelres;

import com.miacucina.app.R;

/**
 * Layouts of the level module.
 */
public final class LevelLayoutResources {
    public static final int contentLayoutId = R.layout.activity_member_level_information;
}
