package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Point module: the kinds of point (seed's "point_types") and external partner points
 * ("external_point_types"), and each member's points, kept in the member: balances in "points"
 * ([{point_id, amount}]) and the records of points earned and used in "point_history"
 * ([{point_id, title, amount, value_type "increase"/"decrease", datetime, expired_datetime}]).
 * Other modules change a member's points through {@link #change}.
 */
public final class PointApi implements ApiModule {
    static final int PAGE_SIZE = 10;

    private final Members members;
    private final Map<Integer, JsonObject> pointTypes = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> externalPointTypes = new LinkedHashMap<>();

    PointApi(JsonObject seed, Members members) {
        this.members = members;
        seed.getAsJsonArray("point_types").forEach(element -> put(pointTypes, element));
        seed.getAsJsonArray("external_point_types").forEach(element -> put(externalPointTypes, element));
        for (JsonObject member : members.all().values()) {
            if (member.has("point_history")) {
                member.getAsJsonArray("point_history").forEach(element -> Dates.resolve(element.getAsJsonObject()));
            }
        }
    }

    private static void put(Map<Integer, JsonObject> map, JsonElement element) {
        map.put(element.getAsJsonObject().get("point_id").getAsInt(), element.getAsJsonObject());
    }

    @Override
    public void register(BackendServer server) {
        server.register("point/point_information", call -> information(pointTypes, call));
        server.register("point/external_point_information", call -> information(externalPointTypes, call));
        server.register("point/my_point", this::myPoint);
        server.register("point/point_history", this::pointHistory);
        server.register("point/point_due_to_expire", this::pointDueToExpire);
    }

    /**
     * The requested kinds (point_ids) that exist, in the requested order; every kind without ids.
     */
    private static Object information(Map<Integer, JsonObject> types, Call call) {
        List<Integer> ids = call.has("point_ids") ? call.ints("point_ids") : new ArrayList<>(types.keySet());
        JsonArray found = new JsonArray();
        for (Integer id : ids) {
            if (types.containsKey(id)) {
                found.add(types.get(id));
            }
        }
        return found;
    }

    private Object myPoint(Call call) throws ApiError {
        return everyBalance(members.require(call));
    }

    /**
     * [{point_id, amount}]: the member's balances, at 0 in each kind the member has none of.
     */
    JsonArray everyBalance(JsonObject member) {
        pointTypes.keySet().forEach(pointId -> balance(member, pointId));
        return balances(member);
    }

    /**
     * {point_histories, next}: one page (from "offset") of the member's records of the point
     * (point_id), newest first, between query_start_datetime and query_end_datetime and of the
     * value_type when given; next is past the offset only when more follow.
     */
    private Object pointHistory(Call call) throws ApiError {
        JsonObject member = members.require(call);
        int pointId = pointId(call);
        String start = call.string("query_start_datetime");
        String end = call.string("query_end_datetime");
        String valueType = call.string("value_type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : history(member)) {
            String datetime = record.get("datetime").getAsString();
            if (record.get("point_id").getAsInt() == pointId
                    && (start.isEmpty() || datetime.compareTo(start) >= 0) && (end.isEmpty() || datetime.compareTo(end) <= 0)
                    && (valueType.isEmpty() || valueType.equals(record.get("value_type").getAsString()))) {
                found.add(record);
            }
        }
        found.sort(Comparator.comparing((JsonObject record) -> record.get("datetime").getAsString()).reversed());
        int offset = call.has("offset") ? call.parameters().get("offset").getAsInt() : 0;
        JsonArray page = new JsonArray();
        for (int i = offset; i < found.size() && page.size() < PAGE_SIZE; i++) {
            page.add(found.get(i));
        }
        JsonObject results = new JsonObject();
        results.add("point_histories", page);
        results.addProperty("next", offset + PAGE_SIZE < found.size() ? offset + PAGE_SIZE : offset);
        return results;
    }

    /**
     * {point_id, amount, expired_datetime}: the points of the kind (point_id) that expire next,
     * the earned records with the earliest expiry still ahead, at most the balance; no amount and
     * datetime when none expire.
     */
    private Object pointDueToExpire(Call call) throws ApiError {
        JsonObject member = members.require(call);
        int pointId = pointId(call);
        String now = Dates.now();
        String next = null;
        int amount = 0;
        for (JsonObject record : history(member)) {
            String expiry = record.has("expired_datetime") ? record.get("expired_datetime").getAsString() : "";
            if (record.get("point_id").getAsInt() != pointId || !"increase".equals(record.get("value_type").getAsString())
                    || expiry.isEmpty() || expiry.compareTo(now) <= 0) {
                continue;
            }
            if (next == null || expiry.compareTo(next) < 0) {
                next = expiry;
                amount = 0;
            }
            if (expiry.equals(next)) {
                amount += record.get("amount").getAsInt();
            }
        }
        JsonObject results = new JsonObject();
        results.addProperty("point_id", pointId);
        amount = Math.min(amount, balance(member, pointId).get("amount").getAsInt());
        if (next != null && amount > 0) {
            results.addProperty("amount", String.valueOf(amount));
            results.addProperty("expired_datetime", next);
        }
        return results;
    }

    /**
     * Adds delta points of the kind to the member's balance (a negative delta uses them) and
     * records it in the member's history under the title; earned points expire when the kind
     * stops circulating. Using more than the balance is answered POINT_NOT_ENOUGH.
     */
    public void change(JsonObject member, int pointId, int delta, String title) throws ApiError {
        JsonObject balance = balance(member, pointId);
        int amount = balance.get("amount").getAsInt() + delta;
        if (amount < 0) {
            throw new ApiError("POINT_NOT_ENOUGH", "You don't have enough points.");
        }
        balance.addProperty("amount", amount);
        JsonObject record = new JsonObject();
        record.addProperty("point_id", pointId);
        record.addProperty("title", title);
        record.addProperty("amount", Math.abs(delta));
        record.addProperty("value_type", delta >= 0 ? "increase" : "decrease");
        record.addProperty("datetime", Dates.now());
        JsonObject type = pointTypes.get(pointId);
        if (delta >= 0 && type != null && !type.get("hide_duration").getAsBoolean()) {
            record.addProperty("expired_datetime", type.get("point_circulate_end_datetime").getAsString());
        }
        if (!member.has("point_history")) {
            member.add("point_history", new JsonArray());
        }
        member.getAsJsonArray("point_history").add(record);
    }

    /**
     * What the member holds of this kind of point.
     */
    int amount(JsonObject member, int pointId) {
        return balance(member, pointId).get("amount").getAsInt();
    }

    /**
     * The kind of point's title, or "" for an unknown kind.
     */
    String title(int pointId) {
        return pointTypes.containsKey(pointId) ? pointTypes.get(pointId).get("title").getAsString() : "";
    }

    private static JsonArray balances(JsonObject member) {
        if (!member.has("points")) {
            member.add("points", new JsonArray());
        }
        return member.getAsJsonArray("points");
    }

    /**
     * The member's balance entry of the kind, added at 0 when the member has none.
     */
    private static JsonObject balance(JsonObject member, int pointId) {
        for (JsonElement element : balances(member)) {
            if (element.getAsJsonObject().get("point_id").getAsInt() == pointId) {
                return element.getAsJsonObject();
            }
        }
        JsonObject balance = new JsonObject();
        balance.addProperty("point_id", pointId);
        balance.addProperty("amount", 0);
        balances(member).add(balance);
        return balance;
    }

    private static List<JsonObject> history(JsonObject member) {
        List<JsonObject> records = new ArrayList<>();
        if (member.has("point_history")) {
            member.getAsJsonArray("point_history").forEach(element -> records.add(element.getAsJsonObject()));
        }
        return records;
    }

    private static int pointId(Call call) {
        return call.has("point_id") ? call.parameters().get("point_id").getAsInt() : 0;
    }
}
