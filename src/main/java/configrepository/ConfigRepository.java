package configrepository;

import android.content.Context;

import com.ixvovo.mmrmconfigapi.helper.ConfigData;
import com.ixvovo.mmrmconfigapi.model.backend.BriefConfigBody;
import com.ixvovo.mmrmconfigapi.model.backend.BriefConfigResponse;
import com.ixvovo.mmrmconfigapi.model.local.ConfigCacheCallback;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import configapi.ConfigApiService;

/**
 * The config values loaded from the config server so far, kept in memory for the life of the
 * process or until the config server changes.
 */
public class ConfigRepository {
    private static volatile ConfigRepository instance;

    /**
     * Loaded values by key; a key the server did not answer is kept with an empty value, so it is
     * not asked for again.
     */
    private final Map<String, String> values = new ConcurrentHashMap<>();

    private ConfigRepository() {
    }

    public static ConfigRepository getInstance() {
        if (instance == null) {
            synchronized (ConfigRepository.class) {
                if (instance == null) {
                    instance = new ConfigRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Forgets the loaded values and the API client, so both follow the config server now set in
     * ConfigManager.
     */
    public void resetInstance() {
        ConfigApiService.getInstance().resetInstance();
        instance = null;
    }

    /**
     * Delivers the values of keys: at once when every key was loaded before, else after asking
     * the server (Brief Config) for the missing keys.
     */
    public void loadValues(Context context, List<String> keys, ConfigCacheCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String key : keys) {
            if (!values.containsKey(key)) {
                missing.add(key);
            }
        }
        if (missing.isEmpty()) {
            callback.onDataLoad(new ConfigData(select(keys)));
            return;
        }

        BriefConfigBody.Params params = new BriefConfigBody.Params();
        params.setKeys(missing);
        ConfigApiService.getInstance().getBriefConfig(new BriefConfigBody(params), new ApiRequest<>(context, new ApiCallback<BriefConfigResponse>() {
            @Override
            public void onRequestSuccess(BriefConfigResponse response) {
                Map<String, String> answer = response.getData();
                for (String key : missing) {
                    String value = answer.get(key);
                    values.put(key, value == null ? "" : value);
                }
                callback.onDataLoad(new ConfigData(select(keys)));
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String code, String message) {
                callback.onLoadFail(isNetworkError, code, message);
            }

            @Override
            public void onRequestDone(String tag) {
            }
        }));
    }

    private Map<String, String> select(List<String> keys) {
        Map<String, String> selected = new HashMap<>();
        for (String key : keys) {
            String value = values.get(key);
            if (value != null) {
                selected.put(key, value);
            }
        }
        return selected;
    }
}
