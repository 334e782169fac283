package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Level module: the membership levels (seed's "levels", lowest first: level_id, title,
 * hide_end_datetime, the "requirements" to reach the level and the "renew" requirements to keep
 * it, each {type "amount" / "frequency" / "single", requirement}) and each member's level (the
 * member's "level": {level_id, ends_in_days}; the lowest level when absent). Progress counts the
 * member's purchases of the last 365 days ("transactions"): the spending (returns taken off), the
 * number of purchases and the largest one.
 */
final class LevelApi implements ApiModule {

    private final Map<Integer, JsonObject> levels = new LinkedHashMap<>();

    LevelApi(JsonObject seed, Members members) {
        for (JsonElement element : seed.getAsJsonArray("levels")) {
            levels.put(element.getAsJsonObject().get("level_id").getAsInt(), element.getAsJsonObject());
        }
        for (JsonObject member : members.all().values()) {
            if (member.has("level")) {
                JsonObject level = member.getAsJsonObject("level");
                Calendar end = Calendar.getInstance();
                end.add(Calendar.DAY_OF_MONTH, level.remove("ends_in_days").getAsInt());
                level.addProperty("level_end_datetime", Dates.format(end.getTime()).substring(0, 10) + " 23:59:59");
            }
        }
    }

    @Override
    public void register(BackendServer server) {
        server.register("level/level_information", this::levelInformation);
    }

    /**
     * {level_id, title, hide_end_datetime} of the requested levels (level_ids) that exist.
     */
    private Object levelInformation(Call call) {
        JsonArray found = new JsonArray();
        for (Integer id : call.ints("level_ids")) {
            if (levels.containsKey(id)) {
                JsonObject level = new JsonObject();
                level.addProperty("level_id", id);
                level.add("title", levels.get(id).get("title"));
                level.add("hide_end_datetime", levels.get(id).get("hide_end_datetime"));
                found.add(level);
            }
        }
        return found;
    }

    /**
     * The member's level_summary: current_level {level_id, level_end_datetime}, next_level (the
     * level above, with the progress on each of its requirements) and renew_level (the current
     * level, with the progress on each of its renew requirements); a level that isn't there has no
     * progress.
     */
    JsonObject summary(JsonObject member) {
        List<Integer> ids = new ArrayList<>(levels.keySet());
        JsonObject current = member.has("level") ? member.getAsJsonObject("level") : null;
        int currentId = current == null ? ids.get(0) : current.get("level_id").getAsInt();
        int[] counts = purchases(member);
        JsonObject currentLevel = new JsonObject();
        currentLevel.addProperty("level_id", currentId);
        currentLevel.addProperty("level_end_datetime", current == null ? "" : current.get("level_end_datetime").getAsString());
        JsonObject summary = new JsonObject();
        summary.add("current_level", currentLevel);
        int next = ids.indexOf(currentId) + 1;
        summary.add("next_level", next < ids.size() ? progress(ids.get(next), "requirements", counts) : new JsonObject());
        summary.add("renew_level", progress(currentId, "renew", counts));
        return summary;
    }

    private JsonObject progress(int levelId, String field, int[] counts) {
        JsonArray progress = new JsonArray();
        for (JsonElement element : levels.get(levelId).getAsJsonArray(field)) {
            String type = element.getAsJsonObject().get("type").getAsString();
            int requirement = element.getAsJsonObject().get("requirement").getAsInt();
            int amount = type.equals("amount") ? counts[0] : type.equals("frequency") ? counts[1] : counts[2];
            JsonObject bean = new JsonObject();
            bean.addProperty("type", type);
            bean.addProperty("amount", String.format("%,d", amount));
            bean.addProperty("requirement", String.format("%,d", requirement));
            bean.addProperty("progress", (double) amount / requirement);
            progress.add(bean);
        }
        JsonObject level = new JsonObject();
        level.addProperty("level_id", levelId);
        level.add("progress", progress);
        return level;
    }

    /**
     * {spending, number of purchases, largest purchase} of the member's last 365 days.
     */
    private static int[] purchases(JsonObject member) {
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -365);
        String since = Dates.format(from.getTime());
        int[] counts = new int[3];
        if (!member.has("transactions")) {
            return counts;
        }
        for (JsonElement element : member.getAsJsonArray("transactions")) {
            JsonObject transaction = element.getAsJsonObject();
            if (transaction.get("datetime").getAsString().compareTo(since) < 0) {
                continue;
            }
            int amount = Integer.parseInt(transaction.get("amount").getAsString());
            if ("return".equals(transaction.get("transaction_type").getAsString())) {
                counts[0] -= amount;
            } else {
                counts[0] += amount;
                counts[1]++;
                counts[2] = Math.max(counts[2], amount);
            }
        }
        return counts;
    }
}
