package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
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

    /** Access tokens whose session has expired. */
    private final java.util.Set<String> expired = new java.util.HashSet<>();

    /** Mobile number → the last SMS code sent to it. */
    private final Map<String, String> smsCodes = new HashMap<>();

    private final Random random = new Random();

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
     * Lets the session of the token expire: its calls are answered TOKEN_IS_EXPIRED.
     */
    public void expireSession(String token) {
        expired.add(token);
    }

    /**
     * The member whose account (login name) is given, or null.
     */
    public JsonObject findByAccount(String account) {
        for (JsonObject member : members.values()) {
            if (member.get("account").getAsString().equals(account)) {
                return member;
            }
        }
        return null;
    }

    /**
     * Adds a member with the next free id, member number and referral code; returns it.
     */
    public JsonObject add(JsonObject member) {
        int id = members.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
        member.addProperty("member_id", id);
        member.addProperty("member_no", String.format("MC%06d", id));
        member.addProperty("referral_code", String.format("MC%04d", id));
        members.put(id, member);
        return member;
    }

    /**
     * Removes the member and ends its sessions.
     */
    public void remove(int memberId) {
        members.remove(memberId);
        sessions.values().removeIf(id -> id == memberId);
    }

    /**
     * "Sends" a new 6-digit verification code to the mobile: it is kept for {@link #lastSmsCode}
     * and printed, as the phone would show it.
     */
    public String sendSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        System.out.println("[SMS to " + mobile + "] Your Mia Cucina verification code is " + code);
        return code;
    }

    /**
     * The last verification code sent to the mobile, or null.
     */
    public String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /**
     * The member whose token the request carries; a request without a token, or with one the
     * backend did not issue, is answered TOKEN_IS_NOT_EXIST.
     */
    public JsonObject require(Call call) throws ApiError {
        if (expired.contains(call.requireToken())) {
            throw new ApiError("TOKEN_IS_EXPIRED", "Your session has expired. Please log in again.", "expired member_access_token");
        }
        Integer memberId = sessions.get(call.requireToken());
        if (memberId == null || !members.containsKey(memberId)) {
            throw new ApiError("TOKEN_IS_NOT_EXIST", "Please log in again.", "unknown member_access_token");
        }
        return members.get(memberId);
    }
}
