package com.ixvovo.mmrmmission.network;

import android.text.TextUtils;

import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmmission.model.backend.MilestoneInformationBody;
import com.ixvovo.mmrmmission.model.backend.MilestoneInformationResponse;
import com.ixvovo.mmrmmission.model.backend.MissionCategoryBody;
import com.ixvovo.mmrmmission.model.backend.MissionCategoryResponse;
import com.ixvovo.mmrmmission.model.backend.MissionInformationBody;
import com.ixvovo.mmrmmission.model.backend.MissionInformationResponse;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationBody;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationResponse;
import com.ixvovo.mmrmmission.model.backend.MyRewardRedeemStatusBody;
import com.ixvovo.mmrmmission.model.backend.MyRewardRedeemStatusResponse;
import com.ixvovo.mmrmmission.model.backend.SearchMissionBody;
import com.ixvovo.mmrmmission.model.backend.SearchMissionResponse;
import com.ixvovo.mmrmmission.model.backend.SearchMyMissionBody;
import com.ixvovo.mmrmmission.model.backend.SearchMyMissionResponse;
import com.ixvovo.mmrmmission.model.backend.TaskInformationBody;
import com.ixvovo.mmrmmission.model.backend.TaskInformationResponse;
import com.ixvovo.wmaapikit.network.ApiRequest;

import io.reactivex.Observable;

/**
 * Singleton client of the mission APIs: mission searches and categories, mission, milestone and
 * task information, and the member's progress and reward redeem status.
 */
public class MissionAPI extends MMRMBase_API {
    private static volatile MissionAPI instance;
    private MissionService service;

    /**
     * With an empty server URL no service is built; requests are then not sent.
     */
    private MissionAPI() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(MissionService.class);
        }
    }

    public static MissionAPI getInstance() {
        if (instance == null) {
            synchronized (MissionAPI.class) {
                if (instance == null) {
                    instance = new MissionAPI();
                }
            }
        }
        return instance;
    }

    /**
     * The next getInstance builds a new client on the current server URL.
     */
    @Override
    public void resetInstance() {
        instance = null;
    }

    /**
     * One page of the missions open to everyone.
     */
    public void searchMission(SearchMissionBody body, ApiRequest request) {
        if (service != null) {
            Observable<SearchMissionResponse> observable = service.searchMission(encrypt(body));
            toSubscribe(observable, request);
        }
    }

    /**
     * One page of the missions open to the signed-in member (or joined by the member).
     */
    public void searchMyMission(SearchMyMissionBody body, ApiRequest request) {
        if (service != null) {
            Observable<SearchMyMissionResponse> observable = service.searchMyMission(encrypt(body));
            toSubscribe(observable, request);
        }
    }

    /**
     * The mission categories with their mission ids.
     */
    public void missionCategory(MissionCategoryBody body, ApiRequest request) {
        if (service != null) {
            Observable<MissionCategoryResponse> observable = service.missionCategory(encrypt(body));
            toSubscribe(observable, request);
        }
    }

    /**
     * Missions by id.
     */
    public void missionInformation(MissionInformationBody body, ApiRequest request) {
        if (service != null) {
            Observable<MissionInformationResponse> observable = service.missionInformation(encrypt(body));
            toSubscribe(observable, request);
        }
    }

    /**
     * The signed-in member's progress on some missions.
     */
    public void myMissionInformation(MyMissionInformationBody body, ApiRequest request) {
        if (service != null) {
            Observable<MyMissionInformationResponse> observable = service.myMissionInformation(encrypt(body));
            toSubscribe(observable, request);
        }
    }

    /**
     * Milestones by id.
     */
    public void milestoneInformation(MilestoneInformationBody body, ApiRequest request) {
        if (service != null) {
            Observable<MilestoneInformationResponse> observable = service.milestoneInformation(encrypt(body));
            toSubscribe(observable, request);
        }
    }

    /**
     * Tasks by type or by id.
     */
    public void taskInformation(TaskInformationBody body, ApiRequest request) {
        if (service != null) {
            Observable<TaskInformationResponse> observable = service.taskInformation(encrypt(body));
            toSubscribe(observable, request);
        }
    }

    /**
     * Whether the signed-in member has redeemed the rewards of some milestones.
     */
    public void myRewardRedeemStatus(MyRewardRedeemStatusBody body, ApiRequest request) {
        if (service != null) {
            Observable<MyRewardRedeemStatusResponse> observable = service.myRewardRedeemStatus(encrypt(body));
            toSubscribe(observable, request);
        }
    }
}
