package com.ixvovo.mmrmconfigapi.helper;

import android.content.Context;

import com.ixvovo.mmrmconfigapi.model.local.ConfigCacheCallback;

import java.util.List;

import configrepository.ConfigRepository;

/**
 * Loads config values by key, asking the server only for keys not loaded before.
 */
public class ConfigCacheHelper {
    private static volatile ConfigCacheHelper instance;

    private ConfigCacheHelper() {
    }

    public static ConfigCacheHelper getInstance() {
        if (instance == null) {
            synchronized (ConfigCacheHelper.class) {
                if (instance == null) {
                    instance = new ConfigCacheHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Delivers the values of keys to callback: at once when all are cached, else after a Brief
     * Config request.
     */
    public void loadConfigs(Context context, List<String> keys, ConfigCacheCallback callback) {
        ConfigRepository.getInstance().loadValues(context, keys, callback);
    }

    /**
     * Same as {@link #loadConfigs}.
     */
    public void getConfigs(Context context, List<String> keys, ConfigCacheCallback callback) {
        loadConfigs(context, keys, callback);
    }
}
