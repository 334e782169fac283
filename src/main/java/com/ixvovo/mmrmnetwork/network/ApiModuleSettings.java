/*
 * Immutable bundle of what an API module is configured with: each field is set once by the
 * constructor and afterwards only read through the getters, so one instance can be shared by the
 * module's classes.
 */
package com.ixvovo.mmrmnetwork.network;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.callback.SpecialRCListener;

/**
 * What an API module is given by the Application: server URL, network reflect class, debug flag
 * and the handler of special response codes.
 */
public class ApiModuleSettings {
    private final Context context;
    private final String serverUrl;
    private final String networkReflectClassName;
    private final boolean debug;
    private final SpecialRCListener specialRCListener;

    public ApiModuleSettings(Context context, String serverUrl, String networkReflectClassName, boolean debug, SpecialRCListener specialRCListener) {
        // The application context is kept instead of the given one, so settings that outlive an
        // Activity do not hold it; a null context throws here.
        this.context = context.getApplicationContext();
        this.serverUrl = serverUrl;
        this.networkReflectClassName = networkReflectClassName;
        this.debug = debug;
        this.specialRCListener = specialRCListener;
    }

    public Context getContext() {
        return context;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getNetworkReflectClassName() {
        return networkReflectClassName;
    }

    public boolean isDebug() {
        return debug;
    }

    public SpecialRCListener getSpecialRCListener() {
        return specialRCListener;
    }
}
