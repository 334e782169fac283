package com.ixvovo.mmrmnetwork.model.callback;

import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;

import java.util.Map;

/**
 * Receives the brands looked up by brand code.
 */
public interface BrandCodeInfoDataCallback {

    /**
     * @param brandInformationMap the brands found, keyed by brand code
     */
    void onDataLoaded(Map<String, BrandInformationBean> brandInformationMap);
}
