/*
 * Builds one row of the member's missions. Texts and period come from the mission bean at
 * construction, while progress and the target are set afterwards. The period reuses
 * MissionListData.duration, so both lists format it the same way.
 */
package com.ixvovo.mmrmmission.model.local;

import android.content.Context;

import com.ixvovo.mmrmmission.model.backend.MissionInformationBean;

import settings.AppSettings;

/**
 * One row of the member's missions: the mission's texts and period and the member's progress.
 */
public class MyMissionListData {
    private final int missionId;
    private final String missionTitle;
    private final String missionDescription;
    private final String missionDuration;
    /**
     * Both counters default to 0, so a row whose counters were never set reads as 0 of 0.
     */
    private int progress;
    private int complete;

    public MyMissionListData(Context context, MissionInformationBean mission) {
        missionId = mission.getMission_id();
        missionTitle = mission.getTitle();
        missionDescription = mission.getDescription();
        missionDuration = MissionListData.duration(context, mission);
    }

    public int getMissionId() {
        return missionId;
    }

    public String getMissionTitle() {
        return missionTitle;
    }

    public String getMissionDescription() {
        return missionDescription;
    }

    public String getMissionDuration() {
        return missionDuration;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * The progress needed to finish the mission.
     */
    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    /**
     * "3/5".
     */
    public String getProgressText(Context context) {
        // Both numbers are turned into strings before formatting, so the resource receives text
        // arguments in the order progress, then target.
        return context.getString(AppSettings.getInstance().getStringId("g_mission_progressformat"), String.valueOf(progress), String.valueOf(complete));
    }
}
