package com.ixvovo.mmrmpush.network;

import android.text.TextUtils;

import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmpush.model.backend.UpdatePushToken;
import com.ixvovo.wmaapikit.network.ApiRequest;

import io.reactivex.Observable;

/**
 * Singleton client of the push API: registers and drops the device's push token.
 */
public class PushAPI extends MMRMBase_API {
    private static volatile PushAPI instance;
    private PushService service;

    /**
     * With an empty server URL no service is built; requests are then not sent.
     */
    private PushAPI() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(PushService.class);
        }
    }

    public static PushAPI getInstance() {
        if (instance == null) {
            synchronized (PushAPI.class) {
                if (instance == null) {
                    instance = new PushAPI();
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

    public void updatePushToken(UpdatePushToken body, ApiRequest request) {
        if (service != null) {
            Observable<EmptyResultResponse> observable = service.updatePushToken(encrypt(body));
            toSubscribe(observable, request);
        }
    }
}
