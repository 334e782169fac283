/*
 * Forwards each lookup to AppSettings.getInstance() at call time and keeps no state of its own.
 * Several differently named getters are aliases of one primary method, so changing a primary
 * method changes all of its aliases as well.
 */
package config;

import com.ixvovo.mmrmbase.helper.ButtonHelper;
import com.ixvovo.mmrmbase.helper.ImagesHelper;
import com.ixvovo.mmrmbase.helper.LocalConfigHelper;
import com.ixvovo.mmrmbase.helper.SearchHelper;

import settings.AppSettings;

/**
 * The app's settings as the store screens read them: the local config (store list and detail
 * styles), the search, button and image settings, and resources looked up by name. Everything
 * comes from {@link AppSettings}.
 */
public class AppConfigManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AppConfigManager INSTANCE = new AppConfigManager();

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call instead of being stored in a field.
     */
    private static AppSettings settings() {
        return AppSettings.getInstance();
    }

    /**
     * getAppConfig, getAppSettings, getSettings and getStoreConfig all return this same object.
     */
    public LocalConfigHelper getConfig() {
        return settings().getConfig();
    }

    public LocalConfigHelper getAppConfig() {
        return getConfig();
    }

    public LocalConfigHelper getAppSettings() {
        return getConfig();
    }

    public LocalConfigHelper getSettings() {
        return getConfig();
    }

    public LocalConfigHelper getStoreConfig() {
        return getConfig();
    }

    public SearchHelper getSearchConfig() {
        return settings().getSearchConfig();
    }

    public ButtonHelper getButtonHelper() {
        return settings().getButtonHelper();
    }

    public ImagesHelper getImagesHelper() {
        return settings().getImagesHelper();
    }

    /**
     * getStringRes and getStringResId delegate here, so all three give the same id for one name.
     */
    public int getStringId(String name) {
        return settings().getStringId(name);
    }

    public int getStringRes(String name) {
        return getStringId(name);
    }

    public int getStringResId(String name) {
        return getStringId(name);
    }

    /**
     * getDrawableRes and getImageResId are aliases of this lookup.
     */
    public int getDrawableId(String name) {
        return settings().getDrawableId(name);
    }

    public int getDrawableRes(String name) {
        return getDrawableId(name);
    }

    public int getImageResId(String name) {
        return getDrawableId(name);
    }

    /**
     * The color's resource id.
     */
    public int getColorResId(String name) {
        // getColorRes delegates here; getColor gives the resolved value instead of the id.
        return settings().getColorResId(name);
    }

    public int getColorRes(String name) {
        return getColorResId(name);
    }

    /**
     * The color's value.
     */
    public int getColor(String name) {
        return settings().getColor(name);
    }

    public int getColorValue(String name) {
        return getColor(name);
    }
}
