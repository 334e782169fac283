/*
 * Reuses PointInfoCache's lookup and caching, but overrides request so that cache misses go to the
 * external point information endpoint. Being a separate instance, it keeps a map of its own, apart
 * from the base singleton's.
 */
package pointcache;

import com.ixvovo.mmrmnetwork.model.point.PointInformationBody;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponse;
import com.ixvovo.wmaapikit.network.ApiRequest;

import pointapi.PointApi;

/**
 * The external (partner) points' information, kept in memory once loaded, like
 * {@link PointInfoCache}.
 */
public class ExternalPointInfoCache extends PointInfoCache {
    private static ExternalPointInfoCache instance;

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized ExternalPointInfoCache getInstance() {
        if (instance == null) {
            instance = new ExternalPointInfoCache();
        }
        return instance;
    }

    @Override
    protected void request(PointInformationBody body, ApiRequest<PointInformationResponse> request) {
        PointApi.getInstance().externalPointInformation(body, request);
    }
}
