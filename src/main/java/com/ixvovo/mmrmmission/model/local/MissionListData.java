/*
 * Turns one mission information bean into a list row whose fields are all final. Every value,
 * including the formatted period, is read or computed once in the constructor, so later changes to
 * the source bean do not show. The period formatter is shared with the member's mission rows, and
 * the status string drives both the unopened check and the overlay text.
 */
package com.ixvovo.mmrmmission.model.local;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmmission.model.backend.MissionInformationBean;

import java.text.SimpleDateFormat;

import settings.AppSettings;

/**
 * One row of the mission list: the mission's picture, texts, period and status.
 */
public class MissionListData {
    private final int missionId;
    private final String imageUrl;
    private final String missionTitle;
    private final String missionDescription;
    private final String missionDuration;
    private final String status;

    public MissionListData(Context context, MissionInformationBean mission) {
        missionId = mission.getMission_id();
        imageUrl = mission.getFeature_image().getUrl();
        missionTitle = mission.getTitle();
        missionDescription = mission.getDescription();
        missionDuration = duration(context, mission);
        status = mission.getStatus();
    }

    /**
     * "2024/01/01 – 2024/12/31": the mission's period by day.
     */
    static String duration(Context context, MissionInformationBean mission) {
        AppSettings settings = AppSettings.getInstance();
        // The date pattern is read from a string resource looked up by name, so the resources
        // decide the layout; a new SimpleDateFormat is made on each call.
        SimpleDateFormat format = new SimpleDateFormat(context.getString(settings.getStringId("mission_duration_format")));
        // Start and end are each converted from the response format with that pattern, then placed
        // into the mission_duration string as its two arguments.
        return context.getString(settings.getStringId("mission_duration"),
                Utility.getDisplayDateFromResponse(context, mission.getStart_datetime(), format),
                Utility.getDisplayDateFromResponse(context, mission.getEnd_datetime(), format));
    }

    public int getMissionId() {
        return missionId;
    }

    public String getImageUrl() {
        return imageUrl;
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

    public boolean isUnopened() {
        // Null-safe, so a mission without a status counts as not unopened.
        return TextUtils.equals(status, "unopened");
    }

    /**
     * The text laid over the picture: "Coming soon" or "Ended"; none while the mission runs.
     */
    public String getStatusName(Context context) {
        switch (status) {
            case "unopened":
                return context.getString(AppSettings.getInstance().getStringId("mission_status_unopened"));
            case "closed":
                return context.getString(AppSettings.getInstance().getStringId("mission_status_closed"));
            default:
                return "";
        }
    }
}
