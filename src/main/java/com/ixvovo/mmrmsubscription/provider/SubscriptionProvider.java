/*
 * Answers other modules' requests for the number of subscriptions the member holds; the provider
 * is found through the ARouter path on the class. getMySubscriptionProgramCount fetches the
 * member's whole program list with the member's access token and reports the list's size. Start,
 * failure and finish events pass straight through to the listener.
 */
package com.ixvovo.mmrmsubscription.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.MySubscriptionProgramCountListener;
import com.ixvovo.mmrmbase.provider.BaseSubscriptionProvider;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionGetMyProgramListBody;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionGetMyProgramListResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import subscriptionservice.SubscriptionApiService;

/**
 * The subscription module's data for other modules: how many subscriptions the member holds.
 */
@Route(path = "/subscription/SubscriptionProvider")
public class SubscriptionProvider implements BaseSubscriptionProvider {

    /**
     * Nothing to set up, because the provider keeps no state.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void getMySubscriptionProgramCount(Context context, MySubscriptionProgramCountListener callback) {
        // onStart fires before the request is sent.
        callback.onStart();
        SubscriptionApiService.getInstance().getMyProgramList(
                new SubscriptionGetMyProgramListBody(MemberHelper.getMemberAccessToken(context)),
                new ApiRequest<>(context, new ApiCallback<SubscriptionGetMyProgramListResponse>() {
                    @Override
                    public void onRequestSuccess(SubscriptionGetMyProgramListResponse response) {
                        // The list response's getData never returns null, so an answer without
                        // results reports 0.
                        callback.onDataLoad(response.getData().size());
                    }

                    @Override
                    public void onRequestFailure(boolean isNetworkError, String code, String message) {
                        callback.onFailure(isNetworkError, code, message);
                    }

                    @Override
                    public void onRequestDone(String tag) {
                        // onFinish is forwarded from onRequestDone, apart from the data or failure
                        // call.
                        callback.onFinish();
                    }
                }));
    }
}
