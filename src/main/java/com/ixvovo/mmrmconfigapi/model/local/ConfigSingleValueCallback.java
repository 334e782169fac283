package com.ixvovo.mmrmconfigapi.model.local;

/**
 * Result of loading one config value; an unknown key gives an empty value.
 */
public interface ConfigSingleValueCallback {

    void onDataLoad(String configSingleValue);

    /**
     * @param networkErr true when the server could not be reached
     * @param errCode    the response code, or the HTTP status code
     * @param errMsg     the response message
     */
    void onLoadFail(boolean networkErr, String errCode, String errMsg);
}
