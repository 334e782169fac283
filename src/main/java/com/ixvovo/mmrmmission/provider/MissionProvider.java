package com.ixvovo.mmrmmission.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.provider.BaseMissionProvider;
import com.ixvovo.mmrmmission.helper.MilestoneInformationHelper;
import com.ixvovo.mmrmmission.helper.MissionInformationHelper;
import com.ixvovo.mmrmmission.helper.TaskInformationHelper;

/**
 * Looked up by this route path: lets other modules drop the mission module's kept mission,
 * milestone and task information, so the next lookup asks the backend again.
 */
@Route(path = "/mission/MissionProvider")
public class MissionProvider implements BaseMissionProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public void clearMissionInfoCache() {
        MissionInformationHelper.getInstance().clearCache();
    }

    @Override
    public void clearMilestoneInfoCache() {
        MilestoneInformationHelper.getInstance().clearCache();
    }

    @Override
    public void clearTaskInfoCache() {
        TaskInformationHelper.getInstance().clearCache();
    }
}
