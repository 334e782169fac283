package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Point activity module: the brands' offers of points (seed's "point_activities": title, redeem
 * period, redeem_type "free" or "redeem_code" with its redeem_code, obtain_points), their status
 * from the redeem period, and each member's redeems, once per activity (the member's
 * "point_activity_redemptions").
 */
final class PointActivityApi implements ApiModule {
    /** What the information leaves out without full_info. */
    private static final String[] DETAIL_FIELDS = {"meta", "content"};

    private final Members members;
    private final PointApi points;
    private final Map<Integer, JsonObject> activities = new LinkedHashMap<>();

    PointActivityApi(JsonObject seed, Members members, PointApi points) {
        this.members = members;
        this.points = points;
        for (JsonElement element : seed.getAsJsonArray("point_activities")) {
            JsonObject activity = element.getAsJsonObject();
            activities.put(activity.get("point_activity_id").getAsInt(), activity);
        }
    }

    @Override
    public void register(BackendServer server) {
        server.register("pointactivity/search_point_activity", this::searchPointActivity);
        server.register("pointactivity/point_activity_information", this::pointActivityInformation);
        server.register("pointactivity/redeem_point_activity", this::redeemPointActivity);
    }

    /**
     * {point_activity_ids}: the activities open now or coming, in display order.
     */
    private Object searchPointActivity(Call call) {
        JsonArray ids = new JsonArray();
        for (JsonObject activity : activities.values()) {
            if (!"closed".equals(status(activity))) {
                ids.add(activity.get("point_activity_id").getAsInt());
            }
        }
        JsonObject results = new JsonObject();
        results.add("point_activity_ids", ids);
        return results;
    }

    /**
     * The requested activities (point_activity_ids) that exist, in the requested order, with their
     * status and without their redeem code; without full_info also without details and content.
     */
    private Object pointActivityInformation(Call call) {
        boolean fullInfo = call.has("full_info") && call.parameters().get("full_info").getAsBoolean();
        JsonArray found = new JsonArray();
        for (Integer id : call.ints("point_activity_ids")) {
            if (activities.containsKey(id)) {
                JsonObject activity = activities.get(id).deepCopy();
                activity.addProperty("status", status(activity));
                activity.remove("redeem_code");
                if (!fullInfo) {
                    for (String field : DETAIL_FIELDS) {
                        activity.remove(field);
                    }
                }
                found.add(activity);
            }
        }
        return found;
    }

    /**
     * The member takes the activity's points: it must be open, not yet redeemed by the member,
     * and a "redeem_code" activity needs its code. Answers {point_activity_id, title,
     * obtain_points, redeem_datetime}.
     */
    private Object redeemPointActivity(Call call) throws ApiError {
        JsonObject member = members.require(call);
        int id = call.has("point_activity_id") ? call.parameters().get("point_activity_id").getAsInt() : 0;
        JsonObject activity = activities.get(id);
        if (activity == null) {
            throw new ApiError("POINT_ACTIVITY_NOT_FOUND", "This offer could not be found.");
        }
        if (!"opening".equals(status(activity))) {
            throw new ApiError("POINT_ACTIVITY_NOT_OPENING", "This offer is not open now.");
        }
        if ("redeem_code".equals(activity.get("redeem_type").getAsString())
                && !activity.get("redeem_code").getAsString().equalsIgnoreCase(call.string("redeem_code").trim())) {
            throw new ApiError("REDEEM_CODE_INVALID", "This redeem code is not valid.");
        }
        if (!member.has("point_activity_redemptions")) {
            member.add("point_activity_redemptions", new JsonArray());
        }
        JsonArray redemptions = member.getAsJsonArray("point_activity_redemptions");
        for (JsonElement redeemed : redemptions) {
            if (redeemed.getAsInt() == id) {
                throw new ApiError("POINT_ACTIVITY_ALREADY_REDEEMED", "You have already redeemed this offer.");
            }
        }
        for (JsonElement element : activity.getAsJsonArray("obtain_points")) {
            JsonObject point = element.getAsJsonObject();
            points.change(member, point.get("point_id").getAsInt(), point.get("amount").getAsInt(), activity.get("title").getAsString());
        }
        redemptions.add(id);
        JsonObject results = new JsonObject();
        results.addProperty("point_activity_id", id);
        results.add("title", activity.get("title"));
        results.add("obtain_points", activity.get("obtain_points"));
        results.addProperty("redeem_datetime", Dates.now());
        return results;
    }

    /**
     * "unopened" before start_datetime, "closed" after end_datetime, else "opening".
     */
    private static String status(JsonObject activity) {
        String now = Dates.now();
        if (now.compareTo(activity.get("start_datetime").getAsString()) < 0) {
            return "unopened";
        }
        return now.compareTo(activity.get("end_datetime").getAsString()) > 0 ? "closed" : "opening";
    }
}
