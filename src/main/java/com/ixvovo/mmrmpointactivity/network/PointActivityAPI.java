/*
 * Builds one Retrofit service for the point activity endpoints and forwards each call to it. The
 * body goes through the base class's encrypt, and the resulting observable is handed to
 * toSubscribe along with the caller's ApiRequest. The single instance is created lazily with
 * double-checked locking and can be dropped with resetInstance. When no service was built, each
 * call returns without touching the request.
 */
package com.ixvovo.mmrmpointactivity.network;

import android.text.TextUtils;

import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmpointactivity.model.backend.PointActivityInformationBody;
import com.ixvovo.mmrmpointactivity.model.backend.RedeemPointActivityBody;
import com.ixvovo.mmrmpointactivity.model.backend.SearchPointActivityBody;
import com.ixvovo.wmaapikit.network.ApiRequest;

/**
 * Singleton client of the point activity APIs: the activities open now or coming, their
 * information, and the member's redeem.
 */
public class PointActivityAPI extends MMRMBase_API {
    /**
     * Marked volatile so that a thread which sees a non-null instance also sees its finished
     * construction under double-checked locking.
     */
    private static volatile PointActivityAPI instance;
    /**
     * Null when the server URL was empty at construction; each of the three calls checks it before
     * use.
     */
    private PointActivityService service;

    /**
     * With an empty server URL no service is built; requests are then not sent.
     */
    private PointActivityAPI() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(PointActivityService.class);
        }
    }

    public static PointActivityAPI getInstance() {
        if (instance == null) {
            // The second null check inside the lock keeps two threads that both saw null from
            // building two clients.
            synchronized (PointActivityAPI.class) {
                if (instance == null) {
                    instance = new PointActivityAPI();
                }
            }
        }
        return instance;
    }

    /**
     * Clearing the field makes the next getInstance run the constructor again, so a changed server
     * URL takes effect; callers that still hold the old instance keep its old service.
     */
    @Override
    public void resetInstance() {
        instance = null;
    }

    public void searchPointActivity(SearchPointActivityBody body, ApiRequest request) {
        if (service != null) {
            // encrypt turns the body into the GeneralSignBody that the endpoint takes.
            toSubscribe(service.searchPointActivity(encrypt(body)), request);
        }
    }

    public void pointActivityInformation(PointActivityInformationBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.pointActivityInformation(encrypt(body)), request);
        }
    }

    public void redeemPointActivity(RedeemPointActivityBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.redeemPointActivity(encrypt(body)), request);
        }
    }
}
