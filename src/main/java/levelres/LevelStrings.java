package levelres;

import com.miacucina.app.R;

/**
 * String resources of the level module: its API's base URL and its provider's route.
 */
public final class LevelStrings {
    public static final int level_api_base_url = R.string.level_api_base_url;
    public static final int level_info_provider_path = R.string.route_level_info_provider;
}
