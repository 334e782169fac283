/*
 * Declares point lookups reached through ARouter: points due to expire, external and regular point
 * information, their two caches, and the point unit text. Point queries take a Set of ids, so
 * repeated ids cannot be passed.
 */
package com.ixvovo.mmrmbase.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataCallback;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataLoadFailureCallback;
import com.ixvovo.mmrmnetwork.model.point.PointDueToExpireBody;
import com.ixvovo.mmrmnetwork.model.point.PointDueToExpireResponse;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.wmaapikit.network.ApiCallback;

import java.util.Set;

public interface BasePointInfoProvider extends IProvider {

    void pointDueToExpire(PointDueToExpireBody.Params params, ApiCallback<PointDueToExpireResponse> callback);

    /**
     * External point information can be requested without ids, with or without the cache flag.
     * Here the callback comes before the flag, unlike in the id-set overloads.
     */
    void getExternalPointInformation(InformationDataCallback<PointInformationResponseBean> callback, boolean useCacheDataFirst);

    void getExternalPointInformation(InformationDataCallback<PointInformationResponseBean> callback);

    void getExternalPointInformation(Set<Integer> externalPointIdSet, boolean useCacheDataFirst, InformationDataCallback<PointInformationResponseBean> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback);
    void getExternalPointInformation(Set<Integer> externalPointIdSet, boolean useCacheDataFirst, InformationDataCallback<PointInformationResponseBean> callback);
    void getExternalPointInformation(Set<Integer> externalPointIdSet, InformationDataCallback<PointInformationResponseBean> callback);

    /**
     * Regular point lookups use the same three overload shapes as the external id-set forms.
     */
    void getPointInformation(Set<Integer> pointIdSet, boolean useCacheDataFirst, InformationDataCallback<PointInformationResponseBean> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback);
    void getPointInformation(Set<Integer> pointIdSet, boolean useCacheDataFirst, InformationDataCallback<PointInformationResponseBean> callback);
    void getPointInformation(Set<Integer> pointIdSet, InformationDataCallback<PointInformationResponseBean> callback);

    void clearExternalPointInfoCache();

    void clearPointInfoCache();

    /**
     * Returns the unit text synchronously, with no callback.
     */
    String getPointUnit();

}
