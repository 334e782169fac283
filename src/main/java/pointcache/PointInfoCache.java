package pointcache;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.callback.InformationDataCallback;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataLoadFailureCallback;
import com.ixvovo.mmrmnetwork.model.callback.SingleInformationDataCallback;
import com.ixvovo.mmrmnetwork.model.point.PointInformationBody;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponse;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pointapi.PointApi;

/**
 * The kinds of point's information, kept in memory once loaded. A lookup answers from the cache
 * when the caller allows it and every wanted kind is there; otherwise it asks the backend.
 */
public class PointInfoCache {
    private static PointInfoCache instance;

    private final Map<Integer, PointInformationResponseBean> cache = new HashMap<>();

    public static synchronized PointInfoCache getInstance() {
        if (instance == null) {
            instance = new PointInfoCache();
        }
        return instance;
    }

    public void clearCache() {
        cache.clear();
    }

    public void getCacheInformation(Context context, List<Integer> pointIds, InformationDataCallback<PointInformationResponseBean> callback) {
        getCacheInformation(context, pointIds, true, callback, null);
    }

    public void getCacheInformation(Context context, List<Integer> pointIds, boolean useCacheDataFirst, InformationDataCallback<PointInformationResponseBean> callback) {
        getCacheInformation(context, pointIds, useCacheDataFirst, callback, null);
    }

    /**
     * Answers the one kind of point; nothing when the backend does not know it.
     */
    public void getCacheInformation(Context context, int pointId, boolean useCacheDataFirst, SingleInformationDataCallback<PointInformationResponseBean> callback,
                                    InformationDataLoadFailureCallback failureCallback) {
        getCacheInformation(context, Collections.singletonList(pointId), useCacheDataFirst, points -> {
            if (points.get(pointId) != null) {
                callback.onDataLoaded(points.get(pointId));
            }
        }, failureCallback);
    }

    /**
     * Answers the kinds found, keyed by point id; null ids ask for every kind, which always goes
     * to the backend. A failure goes to failureCallback, when given.
     */
    public void getCacheInformation(Context context, List<Integer> pointIds, boolean useCacheDataFirst, InformationDataCallback<PointInformationResponseBean> callback,
                                    InformationDataLoadFailureCallback failureCallback) {
        if (pointIds != null && (pointIds.isEmpty() || (useCacheDataFirst && cache.keySet().containsAll(pointIds)))) {
            Map<Integer, PointInformationResponseBean> found = new HashMap<>();
            for (Integer pointId : pointIds) {
                found.put(pointId, cache.get(pointId));
            }
            callback.onDataLoaded(found);
            return;
        }
        request(new PointInformationBody(pointIds), new ApiRequest<>(context, new ApiCallback<PointInformationResponse>() {
            @Override
            public void onRequestSuccess(PointInformationResponse response) {
                Map<Integer, PointInformationResponseBean> found = new HashMap<>();
                for (PointInformationResponseBean bean : response.getData()) {
                    found.put(bean.getPoint_id(), bean);
                }
                cache.putAll(found);
                callback.onDataLoaded(found);
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String code, String message) {
                if (failureCallback != null) {
                    failureCallback.onDataLoadFailure(isNetworkError, code, message);
                }
            }

            @Override
            public void onRequestDone(String tag) {
            }
        }));
    }

    /**
     * Asks the backend for the kinds of point the body names.
     */
    protected void request(PointInformationBody body, ApiRequest<PointInformationResponse> request) {
        PointApi.getInstance().pointInformation(body, request);
    }
}
