/*
 * Declares the three POST endpoints for rewards. Each takes a GeneralSignBody and emits its typed
 * response as an Observable; RewardAPI creates the implementation and subscribes to each one.
 */
package com.ixvovo.mmrmreward.network;

import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmreward.model.backend.MyRewardDetailResponse;
import com.ixvovo.mmrmreward.model.backend.MyRewardListResponse;
import com.ixvovo.mmrmreward.model.backend.RewardRedeemResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the reward module.
 */
public interface RewardService {

    /**
     * Paged by the offset in MyRewardListBody; the answer's next value gives the offset of the
     * following page.
     */
    @POST("reward/my_reward_list")
    Observable<MyRewardListResponse> myRewardList(@Body GeneralSignBody body);

    @POST("reward/my_reward_detail")
    Observable<MyRewardDetailResponse> myRewardDetail(@Body GeneralSignBody body);

    @POST("reward/reward_redeem")
    Observable<RewardRedeemResponse> rewardRedeem(@Body GeneralSignBody body);
}
