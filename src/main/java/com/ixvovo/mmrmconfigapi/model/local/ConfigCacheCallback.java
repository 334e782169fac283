package com.ixvovo.mmrmconfigapi.model.local;

import com.ixvovo.mmrmconfigapi.helper.ConfigData;

/**
 * Result of loading config values through the config cache.
 */
public interface ConfigCacheCallback {

    void onDataLoad(ConfigData configData);

    /**
     * @param networkErr true when the server could not be reached
     * @param errCode    the response code, or the HTTP status code
     * @param errMsg     the response message
     */
    void onLoadFail(boolean networkErr, String errCode, String errMsg);
}
