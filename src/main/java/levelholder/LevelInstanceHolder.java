/*
 * Builds one Retrofit client for the level endpoint, reading context, base URL, debug flag and
 * response-code listener from LevelManager whenever the base class asks. getInstance creates the
 * holder lazily under a class lock. The constructor creates the service only when a base URL is
 * set; without one, levelInformation does nothing. Request bodies are encrypted and subscribed
 * through the base class, which delivers results to the given ApiRequest.
 */
package levelholder;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmnetwork.model.level.LevelInformationBody;
import com.ixvovo.mmrmnetwork.model.level.LevelInformationResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.wmaapikit.network.ApiRequest;

import io.reactivex.Observable;

import levelapi.LevelManager;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Singleton client of the level API, on the settings LevelManager was given; reset when the app
 * is created again.
 */
public class LevelInstanceHolder extends MMRMBase_API {
    /**
     * volatile, so threads that read the holder outside the lock see it fully built.
     */
    private static volatile LevelInstanceHolder instance;
    private LevelService service;

    private LevelInstanceHolder() {
        // The URL is checked only at construction, so a URL set later takes effect only after
        // resetInstance.
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(LevelService.class);
        }
    }

    public static LevelInstanceHolder getInstance() {
        if (instance == null) {
            synchronized (LevelInstanceHolder.class) {
                // This second check stops two threads that both passed the first one from building
                // two holders.
                if (instance == null) {
                    instance = new LevelInstanceHolder();
                }
            }
        }
        return instance;
    }

    /**
     * The next getInstance builds a new client on the current settings.
     */
    @Override
    public void resetInstance() {
        instance = null;
    }

    @Override
    protected Context getContext() {
        return LevelManager.getContext();
    }

    @Override
    protected String getServerUrl() {
        return LevelManager.getBaseUrl();
    }

    @Override
    protected boolean isDebug() {
        return LevelManager.isDebug();
    }

    @Override
    protected void handleResponseCode(String responseCode, String responseMessage) {
        LevelManager.getSpecialRCListener().onHandleSpecialRC(responseCode, responseMessage);
    }

    /**
     * The information of the levels the body names.
     */
    public void levelInformation(LevelInformationBody body, ApiRequest request) {
        if (service != null) {
            // The body is encrypted into the signed form before posting. When service is null, the
            // request is never handed on.
            toSubscribe(service.levelInformation(encrypt(body)), request);
        }
    }

    interface LevelService {
        @POST("level/level_information")
        Observable<LevelInformationResponse> levelInformation(@Body GeneralSignBody body);
    }
}
