package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Relay module: "relay/send_payload" passes a request on to the API its "api_name" names (e.g.
 * "/TapPayWallet/get_card_list"), with the API's own data in "request_data" and, beside it, the
 * member's passwords when the API asks for them; the API's answer comes back as JSON text in
 * {"payload": ...}. Other modules add the APIs they stand for with {@link #relay}.
 */
final class RelayApi implements ApiModule {

    /**
     * One relayed API: computes its answer (the payload) from the relay call, whose parameters
     * hold the passwords ("payment_password", "member_password", "birthday"), and from its data.
     */
    @FunctionalInterface
    interface Relayed {
        Object handle(Call call, JsonObject requestData) throws ApiError;
    }

    private final Map<String, Relayed> apis = new HashMap<>();

    @Override
    public void register(BackendServer server) {
        server.register("relay/send_payload", this::sendPayload);
    }

    /**
     * Adds the API reached by the api_name.
     */
    void relay(String apiName, Relayed api) {
        apis.put(apiName, api);
    }

    private Object sendPayload(Call call) throws ApiError {
        Relayed api = apis.get(call.string("api_name"));
        if (api == null) {
            throw new ApiError("API_NOT_FOUND", "This service is not available.", "no API named " + call.string("api_name"));
        }
        JsonElement requestData = call.parameters().get("request_data");
        Object payload = api.handle(call, requestData != null && requestData.isJsonObject() ? requestData.getAsJsonObject() : new JsonObject());
        Map<String, String> results = new HashMap<>();
        results.put("payload", BackendServer.GSON.toJson(payload));
        return results;
    }
}
