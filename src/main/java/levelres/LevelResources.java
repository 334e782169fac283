package levelres;

import com.miacucina.app.R;

/**
 * Lists of the resources the level module looks up by name.
 */
public final class LevelResources {
    public static final int level_string_resources = R.array.level_string_resources;
}
