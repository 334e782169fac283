/*
 * Keeps mission information in memory, shared by id. When a lookup misses, InformationCache asks
 * the backend for the whole id list through request and stores the answer as full or brief.
 */
package com.ixvovo.mmrmmission.helper;

import android.content.Context;

import com.ixvovo.mmrmmission.model.backend.MissionInformationBean;
import com.ixvovo.mmrmmission.model.backend.MissionInformationBody;
import com.ixvovo.mmrmmission.model.backend.MissionInformationResponse;
import com.ixvovo.mmrmmission.network.MissionAPI;
import com.ixvovo.mmrmnetwork.model.callback.SingleInformationDataCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.List;

/**
 * The missions' information, kept in memory once loaded.
 */
public class MissionInformationHelper extends InformationCache<MissionInformationBean, MissionInformationResponse> {
    /**
     * A single eager instance, so all mission screens share one cache.
     */
    private static final MissionInformationHelper INSTANCE = new MissionInformationHelper();

    public static MissionInformationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The mission's brief information; nothing is answered when it can't be loaded.
     */
    public void getCacheInformation(Context context, int missionId, SingleInformationDataCallback<MissionInformationBean> callback) {
        // fullInfo is false, so a mission already held with full information answers this as well,
        // since the full cache is checked first. The failure callback is null, which load skips,
        // so a failed request ends without any answer.
        getCacheInformation(context, missionId, false, callback, null);
    }

    @Override
    protected void request(List<Integer> ids, boolean fullInfo, ApiRequest<MissionInformationResponse> request) {
        MissionInformationBody.Params params = new MissionInformationBody.Params();
        params.setMission_ids(ids);
        params.setFull_info(fullInfo);
        // The ids and the fullInfo flag go to the backend as given.
        MissionAPI.getInstance().missionInformation(new MissionInformationBody(params), request);
    }

    @Override
    protected int idOf(MissionInformationBean item) {
        // The key used both for caching and for matching asked ids.
        return item.getMission_id();
    }
}
