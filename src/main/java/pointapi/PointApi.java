/*
 * Sends the point module's requests through Retrofit: each public method passes encrypt(body), the
 * GeneralSignBody the service expects, to the matching PointService call and hands the resulting
 * Observable to toSubscribe together with the caller's ApiRequest. Every setting (server URL,
 * context, debug flag, reflect class name, response-code listener) is read from
 * PointApiInitializer, so init has to run before the first getInstance; until then getSettings
 * returns null. The service is built once, when the singleton is created, and resetInstance lets
 * the next getInstance build it again from the current settings.
 */
package pointapi;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmnetwork.model.point.PointDueToExpireBody;
import com.ixvovo.mmrmnetwork.model.point.PointInformationBody;
import com.ixvovo.mmrmnetwork.network.Base_API;
import com.ixvovo.mmrmpointapi.model.backend.MyPointBody;
import com.ixvovo.mmrmpointapi.model.backend.PointHistoryBody;
import com.ixvovo.wmaapikit.network.ApiRequest;

/**
 * Singleton client of the point APIs: the kinds of point, the member's balances, history and
 * points about to expire. It runs with the settings PointApiInitializer was given.
 */
public class PointApi extends Base_API {
    private static volatile PointApi instance;
    private PointService service;

    /**
     * With an empty server URL no service is built; requests are then not sent.
     */
    private PointApi() {
        // The server URL is read only here, so a URL set later takes effect only after
        // resetInstance and a new getInstance.
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(PointService.class);
        }
    }

    public static PointApi getInstance() {
        // Double-checked locking: the volatile field lets the unsynchronized first read see only a
        // fully built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (PointApi.class) {
                if (instance == null) {
                    instance = new PointApi();
                }
            }
        }
        return instance;
    }

    @Override
    public void resetInstance() {
        // Only drops the reference; the next getInstance builds a fresh client, and a reference a
        // caller already holds keeps working.
        instance = null;
    }

    @Override
    protected String getServerUrl() {
        return PointApiInitializer.getSettings().getServerUrl();
    }

    @Override
    protected Context getContext() {
        return PointApiInitializer.getSettings().getContext();
    }

    @Override
    protected boolean isDebug() {
        return PointApiInitializer.getSettings().isDebug();
    }

    @Override
    protected String getNetworkReflectClassName() {
        return PointApiInitializer.getSettings().getNetworkReflectClassName();
    }

    @Override
    protected void handleResponseCode(String responseCode, String responseMessage) {
        // Response codes are handed to the SpecialRCListener held in the module settings.
        PointApiInitializer.getSettings().getSpecialRCListener().onHandleSpecialRC(responseCode, responseMessage);
    }

    public void pointInformation(PointInformationBody body, ApiRequest request) {
        // Without a service the call returns at once: the request is never subscribed, so none of
        // its callbacks run.
        if (service != null) {
            toSubscribe(service.pointInformation(encrypt(body)), request);
        }
    }

    public void externalPointInformation(PointInformationBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.externalPointInformation(encrypt(body)), request);
        }
    }

    public void myPoint(MyPointBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.myPoint(encrypt(body)), request);
        }
    }

    public void pointHistory(PointHistoryBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.pointHistory(encrypt(body)), request);
        }
    }

    public void pointDueToExpire(PointDueToExpireBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.pointDueToExpire(encrypt(body)), request);
        }
    }
}
