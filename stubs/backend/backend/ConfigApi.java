package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Config module: app settings and copy texts by key, seeded from the seed's "config" section.
 */
final class ConfigApi implements ApiModule {
    private final Map<String, String> values = new LinkedHashMap<>();

    ConfigApi(JsonObject seed) {
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("config").entrySet()) {
            values.put(entry.getKey(), entry.getValue().getAsString());
        }
    }

    @Override
    public void register(BackendServer server) {
        server.register("config/brief_config", this::briefConfig);
    }

    void put(String key, String value) {
        values.put(key, value);
    }

    /**
     * The values of the requested keys the config knows, as {key: value}; every value when no
     * key is given.
     */
    private Object briefConfig(Call call) {
        List<String> keys = call.strings("keys");
        if (keys.isEmpty()) {
            return values;
        }
        Map<String, String> answer = new LinkedHashMap<>();
        for (String key : keys) {
            if (values.containsKey(key)) {
                answer.put(key, values.get(key));
            }
        }
        return answer;
    }
}
