package com.ixvovo.mmrmbase.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Keeps text at its designed size whatever the system font size setting is, by forcing a font
 * scale of 1.0.
 */
public final class FontScaleHelper {

    private FontScaleHelper() {
    }

    /**
     * A context whose configuration has a font scale of 1.0, for attachBaseContext.
     */
    public static Context changeActivityFontScale(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        if (configuration.fontScale == 1.0f) {
            return context;
        }
        configuration.fontScale = 1.0f;
        return context.createConfigurationContext(configuration);
    }

    /**
     * The resources, updated to a font scale of 1.0 when they have another scale.
     */
    @SuppressWarnings("deprecation")
    public static Resources changeActivityFontScale(Context context, Resources resources) {
        Configuration current = resources.getConfiguration();
        if (current.fontScale != 1.0f) {
            Configuration configuration = new Configuration(current);
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
