/*
 * Acts as the app-wide singleton that the Application starts: the five-argument init stores the
 * context, builds the config helpers from resource-named files, records the router's table list,
 * starts the router, runs the optional network and start-up runnables, then notifies app-create
 * listeners. Until that init runs, mContext and every helper are null, so the config getters
 * return null and the getters that call mContext directly throw. Most public methods are aliases
 * that forward to a few real lookups: string and drawable ids through ResourceHelper, color ids
 * through ColorResources, and colors resolved from those ids. Runnables and listeners must be set
 * before init to take part in start-up.
 */
package settings;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.alibaba.android.arouter.utils.PackageUtils;
import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmbase.common.BuildConfigManager;
import com.ixvovo.mmrmbase.helper.ButtonHelper;
import com.ixvovo.mmrmbase.helper.FormsHelper;
import com.ixvovo.mmrmbase.helper.ImagesHelper;
import com.ixvovo.mmrmbase.helper.InformationHelper;
import com.ixvovo.mmrmbase.helper.LocalConfigHelper;
import com.ixvovo.mmrmbase.helper.ResourceHelper;
import com.ixvovo.mmrmbase.helper.SchemeHelper;
import com.ixvovo.mmrmbase.helper.SearchHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.res.keys.AppResourceHelper;
import colors.ColorResources;

/**
 * The app's settings: started by the Application, it loads the local config and button files,
 * resolves resources by name, holds the server addresses, and tells the modules when the app is
 * created.
 */
public class AppSettings {

    /**
     * Raised once the app is set up, and again whenever its server settings change.
     */
    public static class AppCreateEvent {
        /**
         * The event copies its values when it is built, so a listener sees the server URL and ids
         * as they stood when notifyAppCreate ran, not any later changes.
         */
        private final Context context;
        private final String baseUrl;
        private final String appId;
        private final String systemPrefix;
        private final String config;

        /**
         * Package-private, so only settings code creates events; notifyAppCreate fills both
         * baseUrl and config from getServerUrl, so the two carry the same string.
         */
        AppCreateEvent(Context context, String baseUrl, String appId, String systemPrefix, String config) {
            this.context = context;
            this.baseUrl = baseUrl;
            this.appId = appId;
            this.systemPrefix = systemPrefix;
            this.config = config;
        }

        public Context getContext() {
            return context;
        }

        /**
         * The application the event belongs to.
         */
        public Application getApplication() {
            // Goes through getApplicationContext so the cast targets the process's Application
            // rather than whatever context the event holds.
            return (Application) context.getApplicationContext();
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public String getAppId() {
            return appId;
        }

        public String getSystemPrefix() {
            return systemPrefix;
        }

        public String getConfig() {
            return config;
        }
    }

    /**
     * Called synchronously on the thread running init, in the order the listeners were added.
     */
    public interface AppCreateListener {
        void onAppCreate(AppCreateEvent event);
    }

    /**
     * Receives the extras of an intent that carries no link; see handleSchemeIntent.
     */
    public interface BundleEventHandler {
        void handle(Context context, Bundle bundle);
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads without locking on every call.
     */
    private static volatile AppSettings sInstance;

    private Context mContext;
    /**
     * Both runnables are read only by the five-argument init, so setting them after it has run
     * changes nothing at start-up.
     */
    private Runnable mOnCreate;
    private Runnable mNetworkInitializer;
    private BundleEventHandler mBundleEventHandler;
    private LocalConfigHelper mLocalConfigHelper;
    private ButtonHelper mButtonHelper;
    private InformationHelper mInformationHelper;
    private FormsHelper mFormsHelper;
    private SearchHelper mSearchHelper;
    private ImagesHelper mImagesHelper;
    private final ColorResources mColorResources = new ColorResources();
    /**
     * A plain list without synchronization; notifyAppCreate iterates a copy, so a listener may add
     * another listener during notification without a ConcurrentModificationException, though the
     * new one is not called in that round.
     */
    private final List<AppCreateListener> mAppCreateListeners = new ArrayList<>();
    /**
     * Becomes true just before the start-up runnable runs, so shouldExitApp can already return
     * false inside that runnable.
     */
    private boolean mInitialized;

    public static AppSettings getInstance() {
        if (sInstance == null) {
            synchronized (AppSettings.class) {
                if (sInstance == null) {
                    sInstance = new AppSettings();
                }
            }
        }
        return sInstance;
    }

    /**
     * get, instance and getTheme all return the same singleton as getInstance.
     */
    public static AppSettings get() {
        return getInstance();
    }

    public static AppSettings instance() {
        return getInstance();
    }

    /**
     * The same settings, for callers that read theme values.
     */
    public static AppSettings getTheme() {
        return getInstance();
    }

    //region Start ***************************************************************************************************

    /**
     * Keeps the work that must run once the settings are loaded (see the five-argument init).
     */
    public void init(Runnable onCreate) {
        // Only stores the runnable; it runs later, inside the five-argument init, and a second
        // call replaces the first.
        mOnCreate = onCreate;
    }

    public void setNetworkInitializer(Runnable networkInitializer) {
        mNetworkInitializer = networkInitializer;
    }

    /**
     * Loads the settings, starts the router and the API modules, runs the work kept by
     * {@link #init(Runnable)}, then raises the app-create event.
     */
    public void init(Application application, boolean debug, String buildType, String versionName, BundleEventHandler bundleEventHandler) {
        // Assigned first because every later step, including getLocalConfigName for the local
        // config helper, reads mContext.
        mContext = application.getApplicationContext();
        mBundleEventHandler = bundleEventHandler;
        BuildConfigManager.init(debug, buildType, versionName);
        ResourceHelper.init(mContext);
        AppResourceHelper.getInstance().initContext(mContext);
        // Each helper is built from a class or file name stored as a string resource, so which
        // config gets loaded is decided by resources.
        mLocalConfigHelper = new LocalConfigHelper(mContext, mContext.getString(R.string.g_local_config_class_name), getLocalConfigName());
        mButtonHelper = new ButtonHelper(mContext, mContext.getString(R.string.g_button_config_file_name));
        mInformationHelper = new InformationHelper(mContext, mContext.getString(R.string.g_information_config_file_name));
        mFormsHelper = new FormsHelper(mContext, mContext.getString(R.string.g_forms_config_file_name));
        mSearchHelper = new SearchHelper(mContext, mContext.getString(R.string.g_search_config_file_name));
        mImagesHelper = new ImagesHelper(mContext, mContext.getString(R.string.g_images_config_file_name));
        // Must run before ARouter.init: it stores the table list and records this app version, so
        // the router finds both when it starts.
        registerRouteTables();
        ARouter.init(application);
        // The network setup is optional and runs after the router starts but before the settings
        // count as initialized.
        if (mNetworkInitializer != null) {
            mNetworkInitializer.run();
        }
        // Order: flag set, then start-up work, then listeners, so listeners run only after that
        // work has finished.
        mInitialized = true;
        if (mOnCreate != null) {
            mOnCreate.run();
        }
        notifyAppCreate();
    }

    /**
     * The router finds its tables through the map it keeps for each app version; this app lists
     * them itself (g_arouter_tables), as a build plug-in would.
     */
    private void registerRouteTables() {
        // Rewrites the list only when isNewVersion reports an install or update; an edited
        // g_arouter_tables therefore takes effect only with a changed app version.
        if (PackageUtils.isNewVersion(mContext)) {
            mContext.getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit()
                    .putStringSet(Consts.AROUTER_SP_KEY_MAP, new HashSet<>(Arrays.asList(mContext.getResources().getStringArray(R.array.g_arouter_tables))))
                    .apply();
            // Records the current version so the next launch skips the rewrite.
            PackageUtils.updateVersion(mContext);
        }
    }

    private void notifyAppCreate() {
        // One event object is shared by all listeners of this round.
        AppCreateEvent event = new AppCreateEvent(mContext, getServerUrl(), getAppId(), mContext.getString(R.string.g_system_prefix), getConfigUrl());
        for (AppCreateListener listener : new ArrayList<>(mAppCreateListeners)) {
            listener.onAppCreate(event);
        }
    }

    /**
     * No duplicate check: a listener added twice is notified twice, and listeners added after init
     * are not called unless init runs again.
     */
    public void addAppCreateListener(AppCreateListener listener) {
        mAppCreateListeners.add(listener);
    }

    /**
     * These three aliases all append; setOnAppCreateListener keeps earlier listeners rather than
     * replacing them.
     */
    public void addCreateListener(AppCreateListener listener) {
        addAppCreateListener(listener);
    }

    public void setOnAppCreateListener(AppCreateListener listener) {
        addAppCreateListener(listener);
    }

    public void addChangeListener(AppCreateListener listener) {
        addAppCreateListener(listener);
    }

    /**
     * The kill switch: true when the settings could not be loaded, so the app has nothing to run
     * on.
     */
    public boolean shouldExitApp() {
        // Example: before init this returns true because mInitialized is false; after init with an
        // empty api_url string it still returns true.
        return !mInitialized || TextUtils.isEmpty(getServerUrl());
    }

    /**
     * Opens the link an intent carries (the push "link" extra, else its data), and hands any
     * other extras to the app's bundle handler.
     */
    public void handleSchemeIntent(Context context, Intent intent, SchemeHelper.SchemeLoadListener listener) {
        // A null intent does nothing, and the listener is not called.
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        String link = extras != null ? extras.getString("link") : null;
        // TextUtils.isEmpty treats null and "" alike, so a missing or empty link extra falls back
        // to the intent's data URI.
        if (TextUtils.isEmpty(link) && intent.getData() != null) {
            link = intent.getData().toString();
        }
        // A link wins over the handler: when one is opened, the extras are not given to the bundle
        // handler; with no link, the handler is skipped if the extras or the handler are null.
        if (!TextUtils.isEmpty(link)) {
            SchemeHelper.openScheme(context, link, listener);
        } else if (extras != null && mBundleEventHandler != null) {
            mBundleEventHandler.handle(context, extras);
        }
    }

    //endregion Start ************************************************************************************************

    public Context getContext() {
        return mContext;
    }

    public String getServerUrl() {
        // The only getter here that checks mContext, returning "" before init instead of throwing.
        return mContext == null ? "" : mContext.getString(R.string.api_url);
    }

    public String getApiBaseUrl() {
        return getServerUrl();
    }

    public String getConfigUrl() {
        return getServerUrl();
    }

    public String getEinvoiceCarrierServerUrl() {
        // Unlike getServerUrl, this and the other direct mContext reads below throw
        // NullPointerException if called before init.
        return mContext.getString(R.string.g_einvoice_carrier_url);
    }

    public String getAppId() {
        return mContext.getString(R.string.app_id);
    }

    public String getApiKey() {
        // getApiKey and getAppKey return the same app_id string as getAppId.
        return getAppId();
    }

    public String getAppKey() {
        return getAppId();
    }

    public String getLocalConfigName() {
        return mContext.getString(R.string.g_local_config_file_name);
    }

    /**
     * Shared preferences file names carry the app's prefix.
     */
    public String getPrefsName(String name) {
        // Example: package "com.example.app" and name "member" give "com.example.app.member"; a
        // null name gives a name ending in ".null".
        return mContext.getPackageName() + "." + name;
    }

    public String getPrefName(String name) {
        return getPrefsName(name);
    }

    public String getPrefFileName(String name) {
        return getPrefsName(name);
    }

    public String getName(String name) {
        return getPrefsName(name);
    }

    //region Config **************************************************************************************************

    public LocalConfigHelper getConfig() {
        // Null before init; every LocalConfigHelper getter below returns this same object, so they
        // are names for one source, not separate configs.
        return mLocalConfigHelper;
    }

    public LocalConfigHelper getAppConfig() {
        return getConfig();
    }

    public LocalConfigHelper getLocalConfig() {
        return getConfig();
    }

    public LocalConfigHelper getFeatureConfig() {
        return getConfig();
    }

    public LocalConfigHelper getFeatureSettings() {
        return getConfig();
    }

    public LocalConfigHelper getFeatures() {
        return getConfig();
    }

    public LocalConfigHelper getDisplaySettings() {
        return getConfig();
    }

    public LocalConfigHelper getStyleSetting() {
        return getConfig();
    }

    public LocalConfigHelper getStyleSettings() {
        return getConfig();
    }

    public LocalConfigHelper getStyleConfig() {
        return getConfig();
    }

    public LocalConfigHelper getBrandConfig() {
        return getConfig();
    }

    public LocalConfigHelper getSettings() {
        return getConfig();
    }

    public LocalConfigHelper getAppSetting() {
        return getConfig();
    }

    public LocalConfigHelper getMemberConfig() {
        return getConfig();
    }

    public LocalConfigHelper getMemberSetting() {
        return getConfig();
    }

    public LocalConfigHelper getValidationConfig() {
        return getConfig();
    }

    public LocalConfigHelper getUiSettings() {
        return getConfig();
    }

    /**
     * The configured buttons of the screens (member login, portal, ...).
     */
    public ButtonHelper getUiConfig() {
        // Returns the button helper, unlike getUiSettings, which returns the local config.
        return getButtonHelper();
    }

    public LocalConfigHelper getMenuConfig() {
        return getConfig();
    }

    public LocalConfigHelper getPrefs() {
        return getConfig();
    }

    /**
     * App-wide settings given as resources.
     */
    public AppSettings getGlobalConfig() {
        // Returns the singleton itself, so resource-backed getters such as isFixedFontScale are
        // reached through it.
        return this;
    }

    /**
     * Whether text keeps its own size whatever the phone's font scale (bool g_fixed_font_scale).
     */
    public boolean isFixedFontScale() {
        // Read from resources on every call, so it follows the value for the current
        // configuration.
        return mContext.getResources().getBoolean(R.bool.g_fixed_font_scale);
    }

    public ImagesHelper getImagesHelper() {
        return mImagesHelper;
    }

    public ButtonHelper getButtonHelper() {
        return mButtonHelper;
    }

    /**
     * Colours of an in-page action button, enabled and disabled.
     */
    public ButtonTheme getButtonTheme() {
        // A new, stateless ButtonTheme on each call; its getters resolve their colors only when
        // called.
        return new ButtonTheme();
    }

    /**
     * The "common_btn_background_inside_*" colours: main when enabled, disabled otherwise.
     */
    public class ButtonTheme {
        /**
         * Text colors come back as Integer and backgrounds as int; getColor boxes an int, so none
         * of them is null.
         */
        public Integer getEnabledTextColor() {
            return getColor("common_btn_background_inside_main_text");
        }

        public int getEnabledBackgroundColor() {
            return getColor("common_btn_background_inside_main_background");
        }

        public Integer getDisabledTextColor() {
            return getColor("common_btn_background_inside_disabled_text");
        }

        public int getDisabledBackgroundColor() {
            return getColor("common_btn_background_inside_disabled_background");
        }
    }

    public ButtonHelper getButtonConfig() {
        return getButtonHelper();
    }

    public ButtonHelper getServiceConfig() {
        return getButtonHelper();
    }

    public ButtonHelper getButtonSettings() {
        return getButtonHelper();
    }

    /**
     * The information items (member data title pairs) of the home and member home screens.
     */
    public InformationHelper getInformationHelper() {
        return mInformationHelper;
    }

    public InformationHelper getInformationConfig() {
        return getInformationHelper();
    }

    /**
     * The configured member forms (register and profile).
     */
    public FormsHelper getFormsHelper() {
        return mFormsHelper;
    }

    public FormsHelper getMemberSettings() {
        return getFormsHelper();
    }

    /**
     * The search drawers of the list screens.
     */
    public SearchHelper getSearchConfig() {
        return mSearchHelper;
    }

    public SearchHelper getAppData() {
        return getSearchConfig();
    }

    //endregion Config ***********************************************************************************************

    //region Resources by name ***************************************************************************************

    public int getStringId(String name) {
        // getResId treats 0 from this lookup as not found.
        return ResourceHelper.getId(mContext, name, "string");
    }

    public int getStringResId(String name) {
        return getStringId(name);
    }

    public int getStringRes(String name) {
        return getStringId(name);
    }

    public int getStringResourceId(String name) {
        return getStringId(name);
    }

    public int getResourceId(String name) {
        return getStringId(name);
    }

    public int getString(String name) {
        return getStringId(name);
    }

    public int getText(String name) {
        return getStringId(name);
    }

    /**
     * A string, drawable or color of that name, in that order.
     */
    public int getResId(String name) {
        // Example: a name that exists only as a drawable gives 0 here and then the drawable id; a
        // name that is both a string and a color gives the string id.
        int id = getStringId(name);
        if (id == 0) {
            id = getDrawableId(name);
        }
        // If neither lookup finds the name, the color lookup's result is returned as is.
        return id != 0 ? id : getColorResId(name);
    }

    public int getDrawableId(String name) {
        return ResourceHelper.getId(mContext, name, "drawable");
    }

    public int getDrawableResId(String name) {
        return getDrawableId(name);
    }

    public int getDrawableRes(String name) {
        return getDrawableId(name);
    }

    public int getDrawableResourceId(String name) {
        return getDrawableId(name);
    }

    public int getImageResId(String name) {
        return getDrawableId(name);
    }

    public int getImageRes(String name) {
        return getDrawableId(name);
    }

    public int getDrawable(String name) {
        return getDrawableId(name);
    }

    public int getColorResId(String name) {
        // Color ids come from the ColorResources table built with this object, not from
        // ResourceHelper.
        return mColorResources.getColorResourceId(name);
    }

    public Integer getColorId(String name) {
        return getColorResId(name);
    }

    public Integer getColorRes(String name) {
        return getColorResId(name);
    }

    /**
     * The color value of that name.
     */
    public Integer getColor(String name) {
        // ContextCompat.getColor throws Resources.NotFoundException when the id is not a valid
        // color resource, so such a name gives an exception rather than a default color.
        return ContextCompat.getColor(mContext, getColorResId(name));
    }

    public int getColorValue(String name) {
        // These three aliases unbox the Integer from getColor.
        return getColor(name);
    }

    public int getColorResource(String name) {
        return getColor(name);
    }

    public int getThemeColor(String name) {
        return getColor(name);
    }

    public ColorResources getColorResources() {
        return mColorResources;
    }

    /**
     * These return the singleton itself, so callers reach the color getters below through them.
     */
    public AppSettings getThemeConfig() {
        return this;
    }

    public AppSettings getThemeColors() {
        return this;
    }

    /**
     * The theme colors by role.
     */
    public AppSettings getColorConfig() {
        return this;
    }

    /**
     * Fill of popups and rounded cards (common_popup_background).
     */
    public int getPopupBackgroundColor() {
        // Each role getter reads one fixed color name, for example getHighlightColor reads
        // text_important, so changing a role's color means changing that resource.
        return getColor("common_popup_background");
    }

    public int getPrimaryColor() {
        return getColor("theme_primary");
    }

    public int getBackgroundColor() {
        return getColor("background_main");
    }

    public int getHighlightColor() {
        return getColor("text_important");
    }

    //endregion Resources by name ************************************************************************************
}
