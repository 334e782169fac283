/*
 * Hands out one shared instance whose lookups pass straight through to the AppSettings singleton,
 * so each result reflects AppSettings at call time; getAppConfig returns null until AppSettings'
 * five-argument init has run.
 */
package resource;

import com.ixvovo.mmrmbase.helper.LocalConfigHelper;

import settings.AppSettings;

/**
 * Resources looked up by name, and the app's local config.
 */
public class ResourceManager {

    private static final ResourceManager sInstance = new ResourceManager();

    public static ResourceManager getInstance() {
        return sInstance;
    }

    public int getStringId(String name) {
        return AppSettings.getInstance().getStringId(name);
    }

    public int getDrawableId(String name) {
        return AppSettings.getInstance().getDrawableId(name);
    }

    /**
     * Colors resolve through AppSettings' ColorResources table rather than through ResourceHelper.
     */
    public int getColorId(String name) {
        return AppSettings.getInstance().getColorResId(name);
    }

    public LocalConfigHelper getAppConfig() {
        return AppSettings.getInstance().getConfig();
    }
}
