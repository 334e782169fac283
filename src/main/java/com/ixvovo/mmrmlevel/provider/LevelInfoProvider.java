/*
 * Exposes level information lookups as an ARouter provider, forwarding every call to the
 * LevelInformationCache singleton along with the context stored in init. Lookups come in two
 * families: by language id, answered through a single-item callback, and by a list of level ids,
 * answered through a list callback. Each family has overloads that add a forceUpdate flag and a
 * separate failure callback. clearLevelInfoCache empties that same singleton cache.
 */
package com.ixvovo.mmrmlevel.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.provider.BaseLevelInfoProvider;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataCallback;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataLoadFailureCallback;
import com.ixvovo.mmrmnetwork.model.callback.SingleInformationDataCallback;
import com.ixvovo.mmrmnetwork.model.level.LevelInformationBean;

import java.util.List;

import levelcache.LevelInformationCache;

@Route(path = "/level/LevelInfoProvider")
public class LevelInfoProvider implements BaseLevelInfoProvider {

    /**
     * Set only by init and passed on by every lookup, so init must run before the first lookup or
     * the cache receives null.
     */
    private Context mApplicationContext;

    @Override
    public void init(Context context) {
        mApplicationContext = context;
    }

    @Override
    public void getLevelInformation(int language_id, SingleInformationDataCallback<LevelInformationBean> callback) {
        LevelInformationCache.getInstance().getCacheInformation(mApplicationContext, language_id, callback);
    }

    /**
     * forceUpdate is handed to the cache unchanged; the shorter overload leaves that choice to the
     * cache.
     */
    @Override
    public void getLevelInformation(int language_id, boolean forceUpdate, SingleInformationDataCallback<LevelInformationBean> callback) {
        LevelInformationCache.getInstance().getCacheInformation(mApplicationContext, language_id, forceUpdate, callback);
    }

    @Override
    public void getLevelInformation(int language_id, boolean forceUpdate, SingleInformationDataCallback<LevelInformationBean> callback, InformationDataLoadFailureCallback failureCallback) {
        LevelInformationCache.getInstance().getCacheInformation(mApplicationContext, language_id, forceUpdate, callback,failureCallback);
    }

    @Override
    public void getLevelInformation(List<Integer> level_ids, InformationDataCallback<LevelInformationBean> callback) {
        LevelInformationCache.getInstance().getCacheInformation(mApplicationContext, level_ids, callback);
    }

    @Override
    public void getLevelInformation(List<Integer> level_ids, boolean forceUpdate, InformationDataCallback<LevelInformationBean> callback) {
        LevelInformationCache.getInstance().getCacheInformation(mApplicationContext, level_ids, forceUpdate, callback);
    }

    @Override
    public void getLevelInformation(List<Integer> level_ids, boolean forceUpdate, InformationDataCallback<LevelInformationBean> callback, InformationDataLoadFailureCallback failureCallback) {
        LevelInformationCache.getInstance().getCacheInformation(mApplicationContext, level_ids, forceUpdate, callback, failureCallback);
    }

    /**
     * Empties the shared singleton, so every user of LevelInformationCache loses its cached data,
     * not just callers of this provider.
     */
    @Override
    public void clearLevelInfoCache() {
        LevelInformationCache.getInstance().clearCache();
    }
}
