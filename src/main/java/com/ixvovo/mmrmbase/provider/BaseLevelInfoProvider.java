/*
 * Declares level information lookups reached through ARouter, by a list of level ids or by a
 * single id, plus clearing of the level cache. Results arrive through callbacks rather than return
 * values.
 */
package com.ixvovo.mmrmbase.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataCallback;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataLoadFailureCallback;
import com.ixvovo.mmrmnetwork.model.callback.SingleInformationDataCallback;
import com.ixvovo.mmrmnetwork.model.level.LevelInformationBean;

import java.util.List;

public interface BaseLevelInfoProvider extends IProvider {

    /**
     * The list overloads drop first the failure callback and then the cache flag; the two-argument
     * form leaves both to the implementation.
     */
    void getLevelInformation(List<Integer> levelIdList, boolean useCacheDataFirst, InformationDataCallback<LevelInformationBean> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback);
    void getLevelInformation(List<Integer> levelIdList, boolean useCacheDataFirst, InformationDataCallback<LevelInformationBean> callback);
    void getLevelInformation(List<Integer> levelIdList, InformationDataCallback<LevelInformationBean> callback);

    void clearLevelInfoCache();

    /**
     * The single-id forms follow the same pattern but report one bean through
     * SingleInformationDataCallback.
     */
    void getLevelInformation(int levelId, boolean useCacheDataFirst, SingleInformationDataCallback<LevelInformationBean> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback);
    void getLevelInformation(int levelId, boolean useCacheDataFirst, SingleInformationDataCallback<LevelInformationBean> callback);
    void getLevelInformation(int levelId, SingleInformationDataCallback<LevelInformationBean> callback);

}
