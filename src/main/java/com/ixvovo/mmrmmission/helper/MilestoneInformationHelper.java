/*
 * Keeps milestone information in memory, shared by id. InformationCache answers from memory and
 * calls request only when an asked id is missing. It then stores the answer as full or brief
 * according to fullInfo.
 */
package com.ixvovo.mmrmmission.helper;

import com.ixvovo.mmrmmission.model.backend.MilestoneInformationBean;
import com.ixvovo.mmrmmission.model.backend.MilestoneInformationBody;
import com.ixvovo.mmrmmission.model.backend.MilestoneInformationResponse;
import com.ixvovo.mmrmmission.network.MissionAPI;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.List;

/**
 * The milestones' information, kept in memory once loaded.
 */
public class MilestoneInformationHelper extends InformationCache<MilestoneInformationBean, MilestoneInformationResponse> {
    /**
     * A single eager instance, so every caller shares one cache until clearCache.
     */
    private static final MilestoneInformationHelper INSTANCE = new MilestoneInformationHelper();

    public static MilestoneInformationHelper getInstance() {
        return INSTANCE;
    }

    @Override
    protected void request(List<Integer> ids, boolean fullInfo, ApiRequest<MilestoneInformationResponse> request) {
        MilestoneInformationBody.Params params = new MilestoneInformationBody.Params();
        params.setMilestone_ids(ids);
        params.setFull_info(fullInfo);
        // The given ApiRequest carries InformationCache's callback, which stores the milestones
        // and answers the caller.
        MissionAPI.getInstance().milestoneInformation(new MilestoneInformationBody(params), request);
    }

    @Override
    protected int idOf(MilestoneInformationBean item) {
        // The key used both to cache a milestone and to match it to an asked id.
        return item.getMilestone_id();
    }
}
