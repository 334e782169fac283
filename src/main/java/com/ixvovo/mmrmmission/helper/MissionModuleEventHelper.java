/*
 * Logs Firebase Analytics events for the mission pages. Tab-opening events send an empty bundle.
 * Tap events send mission_id and mission_title built by missionBundle, with milestone or task ids
 * added. Each event looks up FirebaseAnalytics through the context held by AppSettings, so that
 * context must be set before anything is logged.
 */
package com.ixvovo.mmrmmission.helper;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvovo.mmrmmission.model.backend.MissionInformationBean;
import com.ixvovo.mmrmmission.model.local.MissionDetailData;

import settings.AppSettings;

/**
 * Analytics events of the mission pages: which tab is opened and what the user taps, with the
 * mission it belongs to.
 */
public class MissionModuleEventHelper {
    /**
     * Created on the first getInstance call; the method is synchronized so that concurrent first
     * calls create only one instance.
     */
    private static MissionModuleEventHelper instance;

    public static synchronized MissionModuleEventHelper getInstance() {
        if (instance == null) {
            instance = new MissionModuleEventHelper();
        }
        return instance;
    }

    public void openMissionList() {
        logEvent("open_mission_list", new Bundle());
    }

    public void openMyMission() {
        logEvent("open_my_mission", new Bundle());
    }

    public void openMyAchievement() {
        logEvent("open_my_achievement", new Bundle());
    }

    public void missionClickMission(MissionInformationBean mission) {
        // The title getter already turns a missing title into "", so the bundle never holds a null
        // title.
        logEvent("mission_click_mission", missionBundle(mission.getMission_id(), mission.getTitle()));
    }

    public void missionClickDetailInformation(MissionDetailData mission) {
        // Uses the same keys as a tap in the list, so both taps report the mission in the same
        // parameters.
        logEvent("mission_click_detail_information", missionBundle(mission.getMissionId(), mission.getMissionTitle()));
    }

    public void missionClickProgressReward(MissionDetailData mission, int milestoneId, int milestoneRewardId) {
        Bundle bundle = missionBundle(mission.getMissionId(), mission.getMissionTitle());
        bundle.putInt("milestone_id", milestoneId);
        // These keys are added after the shared mission keys, so every progress-reward event
        // carries four parameters.
        bundle.putInt("milestone_reward_id", milestoneRewardId);
        logEvent("mission_click_progress_reward", bundle);
    }

    public void missionClickTask(MissionDetailData mission, int taskId) {
        Bundle bundle = missionBundle(mission.getMissionId(), mission.getMissionTitle());
        bundle.putInt("task_id", taskId);
        logEvent("mission_click_task", bundle);
    }

    private static Bundle missionBundle(int missionId, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("mission_id", missionId);
        bundle.putString("mission_title", title);
        return bundle;
    }

    private static void logEvent(String name, Bundle bundle) {
        // FirebaseAnalytics is looked up on each call rather than kept in a field.
        FirebaseAnalytics.getInstance(AppSettings.getInstance().getContext()).logEvent(name, bundle);
    }
}
