/*
 * Declares the mission module's backend calls for Retrofit: each method POSTs a signed
 * GeneralSignBody to a path under mission/ and returns an RxJava Observable of that call's typed
 * response. Callers build and sign the body, and no request is made until the Observable is
 * subscribed.
 */
package com.ixvovo.mmrmmission.network;

import com.ixvovo.mmrmmission.model.backend.MilestoneInformationResponse;
import com.ixvovo.mmrmmission.model.backend.MissionCategoryResponse;
import com.ixvovo.mmrmmission.model.backend.MissionInformationResponse;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationResponse;
import com.ixvovo.mmrmmission.model.backend.MyRewardRedeemStatusResponse;
import com.ixvovo.mmrmmission.model.backend.SearchMissionResponse;
import com.ixvovo.mmrmmission.model.backend.SearchMyMissionResponse;
import com.ixvovo.mmrmmission.model.backend.TaskInformationResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the mission module.
 */
public interface MissionService {

    /**
     * The response type carries a page of mission ids and the offset of the next page, as
     * MissionListFragment reads it for guests.
     */
    @POST("mission/search_mission")
    Observable<SearchMissionResponse> searchMission(@Body GeneralSignBody body);

    /**
     * Member counterpart of searchMission, read the same way: a page of mission ids plus a next
     * offset.
     */
    @POST("mission/search_my_mission")
    Observable<SearchMyMissionResponse> searchMyMission(@Body GeneralSignBody body);

    @POST("mission/mission_category")
    Observable<MissionCategoryResponse> missionCategory(@Body GeneralSignBody body);

    @POST("mission/mission_information")
    Observable<MissionInformationResponse> missionInformation(@Body GeneralSignBody body);

    @POST("mission/my_mission_information")
    Observable<MyMissionInformationResponse> myMissionInformation(@Body GeneralSignBody body);

    @POST("mission/milestone_information")
    Observable<MilestoneInformationResponse> milestoneInformation(@Body GeneralSignBody body);

    @POST("mission/task_information")
    Observable<TaskInformationResponse> taskInformation(@Body GeneralSignBody body);

    @POST("mission/my_reward_redeem_status")
    Observable<MyRewardRedeemStatusResponse> myRewardRedeemStatus(@Body GeneralSignBody body);
}
