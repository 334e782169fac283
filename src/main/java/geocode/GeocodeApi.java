/*
 * Singleton client that encrypts a geocoding request body, posts it through a Retrofit
 * GeocodeService and delivers the reply to the caller's ApiRequest. Context, server URL, debug
 * flag and the special response-code listener are all read from ApiModuleInitializer, so that must
 * be configured before getInstance first builds the instance.
 */
package geocode;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmfunctionapi.model.geocode.GeocodeBody;
import com.ixvovo.mmrmfunctionapi.model.geocode.GeocodeResponse;
import com.ixvovo.mmrmnetwork.network.Base_API;
import com.ixvovo.wmaapikit.network.ApiRequest;

import functionapi.ApiModuleInitializer;
import io.reactivex.Observable;

public class GeocodeApi extends Base_API {
    private static volatile GeocodeApi instance = null;
    private GeocodeService service;

    private GeocodeApi() {
        // With an empty server URL no service is created, and the field stays null for the life of
        // this instance.
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder()
                    .build()
                    .create(GeocodeService.class);
        }
    }

    public static GeocodeApi getInstance() {
        if (instance == null) {
            synchronized (GeocodeApi.class) {
                if (instance == null) {
                    instance = new GeocodeApi();
                }
            }
        }
        return instance;
    }

    @Override
    public void resetInstance() {
        // Dropping the singleton makes the next getInstance build a new client that re-reads the
        // current server URL.
        instance = null;
    }

    @Override
    protected Context getContext() {
        return ApiModuleInitializer.getContext();
    }

    @Override
    protected String getNetworkReflectClassName() {
        return ApiModuleInitializer.getNetworkReflectClassName();
    }

    @Override
    protected void handleResponseCode(String path, String code) {
        // Special codes are forwarded only when a listener is registered.
        if (ApiModuleInitializer.getSpecialResponseCodeListener() != null) {
            ApiModuleInitializer.getSpecialResponseCodeListener().onHandleSpecialRC(path, code);
        }
    }

    @Override
    protected String getServerUrl() {
        return ApiModuleInitializer.getServerUrl();
    }

    @Override
    protected boolean isDebug() {
        return ApiModuleInitializer.isDebug();
    }

    /**
     * 地址解碼
     */
    public void geocode(GeocodeBody body, ApiRequest request) {
        // The base class's encrypt turns the body into the signed form the service expects, and
        // toSubscribe routes the response to request.
        Observable<GeocodeResponse> result = service.geocode(this.encrypt(body));
        toSubscribe(result, request);
    }
}
