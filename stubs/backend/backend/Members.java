package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The members the backend knows (seed's "members": member_id, account, password, profile ...)
 * and their sessions: each login issues an access token; other modules find the calling member
 * from the token a request carries.
 */
public final class Members {
    /** Members by id, in seed order. */
    private final Map<Integer, JsonObject> members = new LinkedHashMap<>();

    /** Access token → member id. */
    private final Map<String, Integer> sessions = new HashMap<>();

    Members(JsonObject seed) {
        if (seed.has("members")) {
            for (JsonElement element : seed.getAsJsonArray("members")) {
                JsonObject member = element.getAsJsonObject();
                members.put(member.get("member_id").getAsInt(), member);
            }
        }
    }

    public Map<Integer, JsonObject> all() {
        return members;
    }

    /**
     * Starts a session for the member and returns its new access token.
     */
    public String openSession(int memberId) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, memberId);
        return token;
    }

    public void closeSession(String token) {
        sessions.remove(token);
    }

    /**
     * The member whose token the request carries; a request without a token, or with one the
     * backend did not issue, is answered TOKEN_IS_NOT_EXIST.
     */
    public JsonObject require(Call call) throws ApiError {
        Integer memberId = sessions.get(call.requireToken());
        if (memberId == null || !members.containsKey(memberId)) {
            throw new ApiError("TOKEN_IS_NOT_EXIST", "Please log in again.", "unknown member_access_token");
        }
        return members.get(memberId);
    }
}
