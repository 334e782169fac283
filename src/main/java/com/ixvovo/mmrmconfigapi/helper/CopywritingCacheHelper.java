package com.ixvovo.mmrmconfigapi.helper;

import android.content.Context;

import com.ixvovo.mmrmconfigapi.model.local.ConfigCacheCallback;
import com.ixvovo.mmrmconfigapi.model.local.ConfigSingleValueCallback;

import java.util.Collections;

import configrepository.ConfigRepository;

/**
 * Loads server-side copy texts (e.g. "friend_recommend", the note under the invite code field)
 * one key at a time, through the config cache.
 */
public class CopywritingCacheHelper {
    private static volatile CopywritingCacheHelper instance;

    private CopywritingCacheHelper() {
    }

    public static CopywritingCacheHelper getInstance() {
        if (instance == null) {
            synchronized (CopywritingCacheHelper.class) {
                if (instance == null) {
                    instance = new CopywritingCacheHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Delivers the text of key; a key the server does not know gives an empty text.
     */
    public void getSingleValue(Context context, String key, ConfigSingleValueCallback callback) {
        ConfigRepository.getInstance().loadValues(context, Collections.singletonList(key), new ConfigCacheCallback() {
            @Override
            public void onDataLoad(ConfigData configData) {
                callback.onDataLoad(configData.getValue(key));
            }

            @Override
            public void onLoadFail(boolean networkErr, String errCode, String errMsg) {
                callback.onLoadFail(networkErr, errCode, errMsg);
            }
        });
    }
}
