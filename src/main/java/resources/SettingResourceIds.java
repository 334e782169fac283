package resources;

import com.miacucina.app.R;

/**
 * The list of the texts the settings module looks up by name.
 */
public final class SettingResourceIds {
    public static final int STRING_ARRAY_ID = R.array.setting_string_resources;

    private SettingResourceIds() {
    }
}
