/*
 * Declares the brand lookups that other modules reach through ARouter as an IProvider: brand
 * details by id list, by single id or by brand code, brand search, and clearing the brand cache.
 * The methods return nothing and report results through the callback passed in.
 */
package com.ixvovo.mmrmbase.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.brand.SearchBrandResponse;
import com.ixvovo.mmrmnetwork.model.callback.BrandCodeInfoDataCallback;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataCallback;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataLoadFailureCallback;
import com.ixvovo.mmrmnetwork.model.callback.InformationListDataCallback;
import com.ixvovo.mmrmnetwork.model.callback.SingleInformationDataCallback;
import com.ixvovo.wmaapikit.network.ApiCallback;

import java.util.List;

public interface BaseBrandInfoProvider extends IProvider {

    /**
     * The list-based overloads differ only in whether the cache flag and a separate failure
     * callback are passed; the shorter forms leave those choices to the implementation.
     */
    void getBrandInformation(List<Integer> brandIdList, boolean useCacheDataFirst, InformationDataCallback<BrandInformationBean> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback);
    void getBrandInformation(List<Integer> brandIdList, boolean useCacheDataFirst, InformationDataCallback<BrandInformationBean> callback);
    void getBrandInformation(List<Integer> brandIdList, InformationDataCallback<BrandInformationBean> callback);
    /**
     * The single-id forms mirror the list forms but report through SingleInformationDataCallback,
     * giving one bean instead of a collection.
     */
    void getBrandInformation(int brandId, boolean useCacheDataFirst, SingleInformationDataCallback<BrandInformationBean> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback);
    void getBrandInformation(int brandId, boolean useCacheDataFirst, SingleInformationDataCallback<BrandInformationBean> callback);
    void getBrandInformation(int brandId, SingleInformationDataCallback<BrandInformationBean> callback);

    /**
     * The two search entry points take either a Context or a keyword, each with the cache flag and
     * a failure callback. searchBrand instead returns the raw SearchBrandResponse through an
     * ApiCallback.
     */
    void searchBrandWithInformation(Context context, boolean useCacheDataFirst, InformationListDataCallback<BrandInformationBean> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback);

    void clearBrandInfoCache();

    void searchBrandWithInformation(String searchKeyword, boolean useCacheDataFirst, InformationListDataCallback<BrandInformationBean> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback);

    void searchBrand(ApiCallback<SearchBrandResponse> callback);

    void getBrandInformationFromBrandCode(List<String> brandCodeList, BrandCodeInfoDataCallback callback);

}
