package com.ixvovo.mmrmreward.network;

import android.text.TextUtils;

import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmreward.model.backend.MyRewardDetailBody;
import com.ixvovo.mmrmreward.model.backend.MyRewardListBody;
import com.ixvovo.mmrmreward.model.backend.RewardRedeemBody;
import com.ixvovo.wmaapikit.network.ApiRequest;

/**
 * Singleton client of the reward APIs: the member's rewards, one reward, and claiming one.
 */
public class RewardAPI extends MMRMBase_API {
    private static volatile RewardAPI instance;
    private RewardService service;

    /**
     * With an empty server URL no service is built; requests are then not sent.
     */
    private RewardAPI() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(RewardService.class);
        }
    }

    public static RewardAPI getInstance() {
        if (instance == null) {
            synchronized (RewardAPI.class) {
                if (instance == null) {
                    instance = new RewardAPI();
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

    public void myRewardList(MyRewardListBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.myRewardList(encrypt(body)), request);
        }
    }

    public void myRewardDetail(MyRewardDetailBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.myRewardDetail(encrypt(body)), request);
        }
    }

    public void rewardRedeem(RewardRedeemBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.rewardRedeem(encrypt(body)), request);
        }
    }
}
