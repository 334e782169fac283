/*
 * Exposes point information and point-expiry lookups to other modules through the
 * BasePointInfoProvider interface. Every lookup is handed to one of two singleton caches: the
 * external overloads use ExternalPointInfoCache and the rest use PointInfoCache. The caller's id
 * Set is copied into a new ArrayList before each cache call, and the force-update flag and failure
 * callback are passed straight through. The context stored by init is used by every lookup, by the
 * unit string and by the expiry request, so init has to run before any of them. The two clear
 * methods touch only the caches and need no context.
 */
package com.ixvovo.mmrmpoint.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.provider.BasePointInfoProvider;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataCallback;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataLoadFailureCallback;
import com.ixvovo.mmrmnetwork.model.point.PointDueToExpireBody;
import com.ixvovo.mmrmnetwork.model.point.PointDueToExpireResponse;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.ArrayList;
import java.util.Set;

import pointcache.ExternalPointInfoCache;
import pointcache.PointInfoCache;

import pointapi.PointApi;

import settings.AppSettings;

/**
 * Registered with ARouter under this path, so other modules reach it through the router and the
 * interface rather than by referencing this class directly.
 */
@Route(path = "/point/PointInfoProvider")
public class PointInfoProvider implements BasePointInfoProvider
{

    /**
     * Null until init is called, and nothing else assigns it.
     */
    private Context mContext;

    @Override
    public void clearExternalPointInfoCache()
    {
        ExternalPointInfoCache.getInstance().clearCache();
    }

    @Override
    public void clearPointInfoCache()
    {
        PointInfoCache.getInstance().clearCache();
    }

    @Override
    public void getExternalPointInformation(InformationDataCallback<PointInformationResponseBean> informationCallback)
    {
        // The overloads without an id set pass null as the id list, not an empty list.
        ExternalPointInfoCache.getInstance().getCacheInformation(mContext, null, informationCallback);
    }

    @Override
    public void getExternalPointInformation(InformationDataCallback<PointInformationResponseBean> informationCallback, boolean isForceUpdate)
    {
        ExternalPointInfoCache.getInstance().getCacheInformation(mContext, null, isForceUpdate, informationCallback);
    }

    @Override
    public void getExternalPointInformation(Set<Integer> pointIds, InformationDataCallback<PointInformationResponseBean> informationCallback)
    {
        // The Set is copied into a new list for the cache. Passing a null set throws
        // NullPointerException at this copy, before the cache is reached.
        ExternalPointInfoCache.getInstance().getCacheInformation(mContext, new ArrayList<>(pointIds), informationCallback);
    }

    @Override
    public void getExternalPointInformation(Set<Integer> pointIds, boolean isForceUpdate, InformationDataCallback<PointInformationResponseBean> informationCallback)
    {
        ExternalPointInfoCache.getInstance().getCacheInformation(mContext, new ArrayList<>(pointIds), isForceUpdate, informationCallback);
    }

    @Override
    public void getExternalPointInformation(Set<Integer> pointIds, boolean isForceUpdate, InformationDataCallback<PointInformationResponseBean> informationCallback, InformationDataLoadFailureCallback failureCallback)
    {
        ExternalPointInfoCache.getInstance().getCacheInformation(mContext, new ArrayList<>(pointIds), isForceUpdate, informationCallback, failureCallback);
    }

    @Override
    public void getPointInformation(Set<Integer> pointIds, InformationDataCallback<PointInformationResponseBean> information)
    {
        PointInfoCache.getInstance().getCacheInformation(mContext, new ArrayList<>(pointIds), information);
    }

    @Override
    public void getPointInformation(Set<Integer> pointIds, boolean isForceUpdate, InformationDataCallback<PointInformationResponseBean> informationCallback)
    {
        PointInfoCache.getInstance().getCacheInformation(mContext, new ArrayList<>(pointIds), isForceUpdate, informationCallback);
    }

    @Override
    public void getPointInformation(Set<Integer> pointIds, boolean isForceUpdate, InformationDataCallback<PointInformationResponseBean> informationCallback, InformationDataLoadFailureCallback failureCallback)
    {
        PointInfoCache.getInstance().getCacheInformation(mContext, new ArrayList<>(pointIds), isForceUpdate, informationCallback, failureCallback);
    }

    @Override
    public String getPointUnit()
    {
        // The unit's string resource is looked up by name through AppSettings and then resolved
        // with the stored context, so this throws if init has not supplied one.
        return mContext.getString(AppSettings.getInstance().getStringResId("point_unit"));
    }

    @Override
    public void init(Context context)
    {
        this.mContext = context;
    }

    @Override
    public void pointDueToExpire(PointDueToExpireBody.Params params, ApiCallback<PointDueToExpireResponse> apiCallback)
    {
        // The member access token is read from MemberHelper at call time and sent inside the body
        // together with the caller's params.
        PointDueToExpireBody body =
                new PointDueToExpireBody(params, MemberHelper.getMemberAccessToken(mContext));
        // The caller's callback is wrapped in an ApiRequest built with the stored context, so
        // responses go straight back to the caller.
        PointApi.getInstance().pointDueToExpire(body, new ApiRequest<>(mContext, apiCallback));
    }
}
