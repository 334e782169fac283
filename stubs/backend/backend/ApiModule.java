package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One backend module (CMS, config, terms, ...): registers its "module/action" endpoints.
 */
public interface ApiModule {

    void register(BackendServer server);

    /**
     * A {key, value} pair, as the app reads key-value lists.
     */
    static JsonObject keyValue(String key, String value) {
        JsonObject pair = new JsonObject();
        pair.addProperty("key", key);
        pair.addProperty("value", value);
        return pair;
    }

    /**
     * Results holding one named value.
     */
    static JsonObject result(String name, JsonElement value) {
        JsonObject results = new JsonObject();
        results.add(name, value);
        return results;
    }
}
