package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Push module: the devices' push tokens, each registered for the member who was signed in on that
 * device (or for no member), seeded from the seed's "push_tokens".
 */
public final class PushApi implements ApiModule {
    /** Registered push token → member id, 0 for a device with no member signed in. */
    private final Map<String, Integer> tokens = new LinkedHashMap<>();
    private final Members members;

    PushApi(JsonObject seed, Members members) {
        this.members = members;
        for (JsonElement element : seed.getAsJsonArray("push_tokens")) {
            JsonObject registration = element.getAsJsonObject();
            tokens.put(registration.get("push_token").getAsString(), registration.get("member_id").getAsInt());
        }
    }

    @Override
    public void register(BackendServer server) {
        server.register("push/update_push_token", this::updatePushToken);
    }

    /**
     * "register" keeps the token for the calling member (none without a member token);
     * "deregister" drops it.
     */
    private synchronized Object updatePushToken(Call call) throws ApiError {
        String token = call.string("push_token");
        if (token.isEmpty()) {
            throw new ApiError("PARAMETER_ERROR", "push_token is missing.");
        }
        switch (call.string("type")) {
            case "register":
                int memberId = call.token().isEmpty() ? 0 : members.require(call).get("member_id").getAsInt();
                tokens.put(token, memberId);
                return null;
            case "deregister":
                tokens.remove(token);
                return null;
            default:
                throw new ApiError("PARAMETER_ERROR", "Unknown type.", "type must be register or deregister");
        }
    }

    /**
     * Whether the token is registered.
     */
    public synchronized boolean isRegistered(String token) {
        return tokens.containsKey(token);
    }

    /**
     * The member the token is registered for: 0 for none, null when it is not registered.
     */
    public synchronized Integer memberOf(String token) {
        return tokens.get(token);
    }
}
