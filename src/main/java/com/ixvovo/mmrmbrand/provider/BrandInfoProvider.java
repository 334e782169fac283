/*
 * Provides brand lookups as an ARouter provider registered at /brand/BrandInfoProvider. Each
 * method delegates to a singleton repository or to the search service, passing the context stored
 * by init. The class keeps no results of its own. Lookups by a single id or by an id list come in
 * overloads that add a loading flag and a failure callback.
 */
package com.ixvovo.mmrmbrand.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.provider.BaseBrandInfoProvider;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.brand.SearchBrandBody;
import com.ixvovo.mmrmnetwork.model.brand.SearchBrandResponse;
import com.ixvovo.mmrmnetwork.model.callback.BrandCodeInfoDataCallback;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataCallback;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataLoadFailureCallback;
import com.ixvovo.mmrmnetwork.model.callback.InformationListDataCallback;
import com.ixvovo.mmrmnetwork.model.callback.SingleInformationDataCallback;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.List;

import a9.BrandSearchService;
import z8.BrandCodeInfoRepository;
import z8.BrandInformationRepository;

@Route(path = "/brand/BrandInfoProvider")
public class BrandInfoProvider implements BaseBrandInfoProvider {

    /**
     * Set only by init. Every repository and search call uses this context, so init must run
     * before any lookup.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void clearBrandInfoCache() {
        // Clears the shared repository cache; the app-create listener calls this on each
        // app-create event.
        BrandInformationRepository.getInstance().clearCache();
    }

    @Override
    public void getBrandInformation(int brandId, SingleInformationDataCallback<BrandInformationBean> callback) {
        BrandInformationRepository.getInstance().getCacheInformation(mContext, brandId, callback);
    }

    @Override
    public void getBrandInformation(List<Integer> brandIdList, InformationDataCallback<BrandInformationBean> callback) {
        BrandInformationRepository.getInstance().getCacheInformation(mContext, brandIdList, callback);
    }

    @Override
    public void getBrandInformation(int brandId, boolean showLoading, SingleInformationDataCallback<BrandInformationBean> callback) {
        BrandInformationRepository.getInstance().getCacheInformation(mContext, brandId, showLoading, callback);
    }

    @Override
    public void getBrandInformation(List<Integer> brandIdList, boolean showLoading, InformationDataCallback<BrandInformationBean> callback) {
        BrandInformationRepository.getInstance().getCacheInformation(mContext, brandIdList, showLoading, callback);
    }

    @Override
    public void getBrandInformation(int brandId, boolean showLoading, SingleInformationDataCallback<BrandInformationBean> callback, InformationDataLoadFailureCallback failureCallback) {
        BrandInformationRepository.getInstance().getCacheInformation(mContext, brandId, showLoading, callback, failureCallback);
    }

    @Override
    public void getBrandInformation(List<Integer> brandIdList, boolean showLoading, InformationDataCallback<BrandInformationBean> callback, InformationDataLoadFailureCallback failureCallback) {
        BrandInformationRepository.getInstance().getCacheInformation(mContext, brandIdList, showLoading, callback, failureCallback);
    }

    @Override
    public void getBrandInformationFromBrandCode(List<String> brandCodeList, BrandCodeInfoDataCallback callback) {
        // Brand codes go to a separate repository from the one used for numeric ids.
        BrandCodeInfoRepository.getInstance().getBrandCodeInformation(mContext, brandCodeList, callback);
    }

    @Override
    public void searchBrand(ApiCallback<SearchBrandResponse> apiCallback) {
        // An empty SearchBrandBody is sent, so no search criteria are set here. The ApiRequest
        // wraps the stored context and the caller's callback.
        SearchBrandBody body = new SearchBrandBody();
        BrandSearchService.getInstance().searchBrand(body, new ApiRequest<>(mContext, apiCallback));
    }

    @Override
    public void searchBrandWithInformation(String searchBundleKey, boolean showLoading, InformationListDataCallback<BrandInformationBean> callback, InformationDataLoadFailureCallback failureCallback) {
        // The caller-supplied key names the search bundle. The second repository argument is null
        // in both overloads.
        BrandInformationRepository.getInstance().searchIdListWithInformation(mContext, null, showLoading, searchBundleKey, callback, failureCallback);
    }

    @Override
    public void searchBrandWithInformation(Context activityContext, boolean showLoading, InformationListDataCallback<BrandInformationBean> callback, InformationDataLoadFailureCallback failureCallback) {
        // The activity context is used only for its class name as the bundle key, so calls from
        // the same activity class share one key. The repository still receives the stored context.
        BrandInformationRepository.getInstance().searchIdListWithInformation(mContext, null, showLoading, activityContext.getClass().getName(), callback, failureCallback);
    }
}
