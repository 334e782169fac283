package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Mission module: the missions (seed's "missions": period, pictures, content, members_only, their
 * milestones in order), their categories ("mission_categories"), the milestones ("milestones":
 * their tasks and rewards, each reward titled and needing a number of completed tasks, with an
 * optional stock) and the tasks ("tasks": task_type, targets max_complete_amount or max_progress_amount,
 * rewards). Each member's progress lives in the member's "mission_progress" ([{task_id,
 * complete_count, progress_amount}]); a task is completed once its target is reached. When a
 * member reaches a milestone reward that is in stock, one is taken from its stock and put in the
 * member's "rewards" (with its milestone_reward_id), where the member claims it.
 */
public final class MissionApi implements ApiModule {
    static final int PAGE_SIZE = 10;

    private final Map<Integer, JsonObject> missions = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> milestones = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> tasks = new LinkedHashMap<>();
    private final Map<Integer, String> couponTitles = new LinkedHashMap<>();
    private final JsonArray categories;
    private final Members members;
    private int lastRewardId;

    MissionApi(JsonObject seed, Members members) {
        this.members = members;
        put(missions, seed.getAsJsonArray("missions"), "mission_id");
        put(milestones, seed.getAsJsonArray("milestones"), "milestone_id");
        put(tasks, seed.getAsJsonArray("tasks"), "task_id");
        for (JsonElement coupon : seed.getAsJsonArray("coupons")) {
            couponTitles.put(coupon.getAsJsonObject().get("coupon_id").getAsInt(), coupon.getAsJsonObject().get("title").getAsString());
        }
        categories = seed.getAsJsonArray("mission_categories");
        for (JsonObject member : members.all().values()) {
            if (member.has("rewards")) {
                for (JsonElement reward : member.getAsJsonArray("rewards")) {
                    lastRewardId = Math.max(lastRewardId, reward.getAsJsonObject().get("my_reward_id").getAsInt());
                }
            }
        }
        for (JsonObject member : members.all().values()) {
            grantReachedRewards(member);
        }
    }

    private static void put(Map<Integer, JsonObject> map, JsonArray items, String idField) {
        for (JsonElement item : items) {
            map.put(item.getAsJsonObject().get(idField).getAsInt(), item.getAsJsonObject());
        }
    }

    @Override
    public void register(BackendServer server) {
        server.register("mission/search_mission", this::searchMission);
        server.register("mission/search_my_mission", this::searchMyMission);
        server.register("mission/mission_category", call -> categories);
        server.register("mission/mission_information", this::missionInformation);
        server.register("mission/my_mission_information", this::myMissionInformation);
        server.register("mission/milestone_information", this::milestoneInformation);
        server.register("mission/task_information", this::taskInformation);
        server.register("mission/my_reward_redeem_status", this::myRewardRedeemStatus);
    }

    /**
     * Records that the member did a task (e.g. a purchase counted by a purchase task): completions
     * and an amount are added to the member's progress, and the rewards reached with it are given.
     */
    public void recordProgress(int memberId, int taskId, int completions, int amount) {
        JsonObject member = members.all().get(memberId);
        JsonObject progress = progress(member, taskId);
        progress.addProperty("complete_count", progress.get("complete_count").getAsInt() + completions);
        progress.addProperty("progress_amount", progress.get("progress_amount").getAsInt() + amount);
        grantReachedRewards(member);
    }

    /**
     * {mission_ids, next}: one page (from "offset") of the listed missions not for members only.
     */
    private Object searchMission(Call call) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject mission : missions.values()) {
            if (!"closed".equals(status(mission)) && !mission.get("members_only").getAsBoolean()) {
                ids.add(mission.get("mission_id").getAsInt());
            }
        }
        return page(call, ids);
    }

    /**
     * {mission_ids, next}: one page of the missions the member has joined ("participated"), or
     * else of every listed mission.
     */
    private Object searchMyMission(Call call) throws ApiError {
        JsonObject member = members.require(call);
        boolean participated = call.has("participated") && call.parameters().get("participated").getAsBoolean();
        List<Integer> ids = new ArrayList<>();
        for (JsonObject mission : missions.values()) {
            if (participated ? joined(member, mission) : !"closed".equals(status(mission))) {
                ids.add(mission.get("mission_id").getAsInt());
            }
        }
        return page(call, ids);
    }

    private static JsonObject page(Call call, List<Integer> ids) {
        int offset = call.has("offset") ? call.parameters().get("offset").getAsInt() : 0;
        JsonArray page = new JsonArray();
        for (int i = offset; i < ids.size() && page.size() < PAGE_SIZE; i++) {
            page.add(ids.get(i));
        }
        JsonObject results = new JsonObject();
        results.add("mission_ids", page);
        results.addProperty("next", offset + PAGE_SIZE < ids.size() ? offset + PAGE_SIZE : offset);
        return results;
    }

    /**
     * The missions asked for, with their status; with full_info also their meta, content and
     * milestones (title and number of tasks).
     */
    private Object missionInformation(Call call) {
        boolean fullInfo = call.has("full_info") && call.parameters().get("full_info").getAsBoolean();
        JsonArray found = new JsonArray();
        for (Integer id : call.ints("mission_ids")) {
            JsonObject mission = missions.get(id);
            if (mission != null) {
                JsonObject bean = new JsonObject();
                for (String field : new String[]{"mission_id", "title", "description", "feature_image", "images", "start_datetime", "end_datetime"}) {
                    bean.add(field, mission.get(field));
                }
                bean.addProperty("status", status(mission));
                if (fullInfo) {
                    bean.add("meta", mission.get("meta"));
                    bean.add("content", mission.get("content"));
                    JsonArray summary = new JsonArray();
                    for (JsonElement milestoneId : mission.getAsJsonArray("milestone_ids")) {
                        JsonObject milestone = milestones.get(milestoneId.getAsInt());
                        JsonObject info = new JsonObject();
                        info.add("milestone_id", milestoneId);
                        info.add("title", milestone.get("title"));
                        info.addProperty("task_amount", milestone.getAsJsonArray("tasks").size());
                        summary.add(info);
                    }
                    bean.add("milestone_summary_info", summary);
                }
                found.add(bean);
            }
        }
        return found;
    }

    /**
     * The member's progress in the missions asked for (every joined mission when none are asked
     * for): per milestone the completed tasks and each task's progress, the milestone being
     * worked on (the first not finished), and the totals over all tasks, where a completed task
     * counts in full.
     */
    private Object myMissionInformation(Call call) throws ApiError {
        JsonObject member = members.require(call);
        List<Integer> ids = call.ints("mission_ids");
        JsonArray found = new JsonArray();
        for (JsonObject mission : missions.values()) {
            int missionId = mission.get("mission_id").getAsInt();
            if (ids.isEmpty() ? !joined(member, mission) : !ids.contains(missionId)) {
                continue;
            }
            int taskCount = 0;
            int taskAmount = 0;
            int progressCount = 0;
            int progressAmount = 0;
            int currentMilestoneId = 0;
            JsonArray myMilestones = new JsonArray();
            for (JsonElement milestoneId : mission.getAsJsonArray("milestone_ids")) {
                JsonObject milestone = milestones.get(milestoneId.getAsInt());
                int completed = 0;
                JsonArray progressList = new JsonArray();
                for (JsonElement taskId : milestone.getAsJsonArray("tasks")) {
                    JsonObject task = tasks.get(taskId.getAsInt());
                    JsonObject progress = progress(member, taskId.getAsInt()).deepCopy();
                    progressList.add(progress);
                    int target = task.get("max_complete_amount").getAsInt();
                    progressAmount += target;
                    if (completed(task, progress)) {
                        completed++;
                        progressCount += target;
                    } else {
                        progressCount += Math.min(progress.get("complete_count").getAsInt(), target);
                    }
                }
                taskCount += completed;
                taskAmount += progressList.size();
                if (currentMilestoneId == 0 && completed < progressList.size()) {
                    currentMilestoneId = milestoneId.getAsInt();
                }
                JsonObject taskInfo = new JsonObject();
                taskInfo.addProperty("complete_count", String.valueOf(completed));
                taskInfo.add("progress", progressList);
                JsonObject myMilestone = new JsonObject();
                myMilestone.add("milestone_id", milestoneId);
                myMilestone.add("task", taskInfo);
                myMilestones.add(myMilestone);
            }
            JsonArray milestoneIds = mission.getAsJsonArray("milestone_ids");
            JsonObject bean = new JsonObject();
            bean.addProperty("mission_id", missionId);
            bean.addProperty("current_milestone_id", currentMilestoneId != 0 ? currentMilestoneId : milestoneIds.get(milestoneIds.size() - 1).getAsInt());
            bean.addProperty("mission_task_count", String.valueOf(taskCount));
            bean.addProperty("mission_task_amount", String.valueOf(taskAmount));
            bean.addProperty("mission_task_progress_count", String.valueOf(progressCount));
            bean.addProperty("mission_task_progress_amount", String.valueOf(progressAmount));
            bean.add("milestones", myMilestones);
            found.add(bean);
        }
        return found;
    }

    /**
     * The milestones asked for, each reward with whether it is still in stock; with full_info
     * also what each reward gives.
     */
    private Object milestoneInformation(Call call) {
        boolean fullInfo = call.has("full_info") && call.parameters().get("full_info").getAsBoolean();
        JsonArray found = new JsonArray();
        for (Integer id : call.ints("milestone_ids")) {
            JsonObject milestone = milestones.get(id);
            if (milestone != null) {
                JsonObject bean = milestone.deepCopy();
                for (JsonElement element : bean.getAsJsonArray("milestone_rewards")) {
                    JsonObject reward = element.getAsJsonObject();
                    reward.addProperty("reward_stock", reward.remove("stock").getAsInt() > 0);
                    if (!fullInfo) {
                        reward.remove("reward_info");
                    }
                }
                found.add(bean);
            }
        }
        return found;
    }

    /**
     * The tasks of the requested "task_type", or of the requested "task_ids"; without full_info,
     * without their content, meta and rewards.
     */
    private Object taskInformation(Call call) {
        boolean fullInfo = call.has("full_info") && call.parameters().get("full_info").getAsBoolean();
        List<Integer> ids = call.ints("task_ids");
        JsonArray found = new JsonArray();
        for (JsonObject task : tasks.values()) {
            boolean byType = "task_type".equals(call.string("query")) && call.string("task_type").equals(task.get("task_type").getAsString());
            if (byType || ids.contains(task.get("task_id").getAsInt())) {
                JsonObject bean = task.deepCopy();
                if (!fullInfo) {
                    bean.remove("content");
                    bean.remove("meta");
                    bean.remove("reward_info");
                }
                found.add(bean);
            }
        }
        return found;
    }

    /**
     * [{id, my_reward_redeem_status: [{reward_id, reward_redeem_status}]}] for the milestones
     * asked for: "redeemed" once the member has claimed the reward, "available" while it waits
     * in the member's rewards, "" before the member has it.
     */
    private Object myRewardRedeemStatus(Call call) throws ApiError {
        JsonObject member = members.require(call);
        JsonArray found = new JsonArray();
        for (Integer id : call.ints("ids")) {
            JsonObject milestone = milestones.get(id);
            if (milestone == null || !"milestone".equals(call.string("type"))) {
                continue;
            }
            JsonArray statuses = new JsonArray();
            for (JsonElement element : milestone.getAsJsonArray("milestone_rewards")) {
                int rewardId = element.getAsJsonObject().get("milestone_reward_id").getAsInt();
                JsonObject given = givenReward(member, rewardId);
                JsonObject status = new JsonObject();
                status.addProperty("reward_id", rewardId);
                status.addProperty("reward_redeem_status", given == null ? "" : given.get("status").getAsString());
                statuses.add(status);
            }
            JsonObject info = new JsonObject();
            info.addProperty("id", id);
            info.add("my_reward_redeem_status", statuses);
            found.add(info);
        }
        return found;
    }

    /**
     * Puts each milestone reward the member has reached, and doesn't have yet, in the member's
     * rewards while its stock lasts.
     */
    private void grantReachedRewards(JsonObject member) {
        for (JsonObject mission : missions.values()) {
            for (JsonElement milestoneId : mission.getAsJsonArray("milestone_ids")) {
                JsonObject milestone = milestones.get(milestoneId.getAsInt());
                int completed = 0;
                for (JsonElement taskId : milestone.getAsJsonArray("tasks")) {
                    if (completed(tasks.get(taskId.getAsInt()), progress(member, taskId.getAsInt()))) {
                        completed++;
                    }
                }
                for (JsonElement element : milestone.getAsJsonArray("milestone_rewards")) {
                    JsonObject reward = element.getAsJsonObject();
                    boolean limited = reward.get("has_reward_limit").getAsBoolean();
                    if (completed >= reward.get("complete_count").getAsInt()
                            && givenReward(member, reward.get("milestone_reward_id").getAsInt()) == null
                            && (!limited || reward.get("stock").getAsInt() > 0)) {
                        if (limited) {
                            reward.addProperty("stock", reward.get("stock").getAsInt() - 1);
                        }
                        give(member, mission, milestone, reward);
                    }
                }
            }
        }
    }

    private void give(JsonObject member, JsonObject mission, JsonObject milestone, JsonObject reward) {
        JsonObject info = reward.getAsJsonObject("reward_info");
        JsonArray coupons = new JsonArray();
        for (JsonElement element : info.getAsJsonArray("obtain_coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            for (int i = 0; i < coupon.get("amount").getAsInt(); i++) {
                JsonObject given = new JsonObject();
                given.add("coupon_id", coupon.get("coupon_id"));
                given.addProperty("title", couponTitles.get(coupon.get("coupon_id").getAsInt()));
                coupons.add(given);
            }
        }
        JsonArray points = new JsonArray();
        for (JsonElement element : info.getAsJsonArray("obtain_points")) {
            JsonObject point = new JsonObject();
            point.add("point_id", element.getAsJsonObject().get("point_id"));
            point.addProperty("amount", element.getAsJsonObject().get("amount").getAsInt());
            points.add(point);
        }
        JsonArray meta = new JsonArray();
        JsonObject from = new JsonObject();
        from.addProperty("key", "From");
        from.addProperty("value", mission.get("title").getAsString());
        meta.add(from);
        JsonObject given = new JsonObject();
        given.addProperty("my_reward_id", ++lastRewardId);
        given.add("title", reward.get("title"));
        given.addProperty("subtitle", mission.get("title").getAsString() + " · " + milestone.get("title").getAsString());
        given.addProperty("status", "available");
        given.add("meta", meta);
        given.addProperty("remark", "");
        given.add("obtain_points", points);
        given.add("obtain_coupons", coupons);
        given.add("milestone_reward_id", reward.get("milestone_reward_id"));
        if (!member.has("rewards")) {
            member.add("rewards", new JsonArray());
        }
        member.getAsJsonArray("rewards").add(given);
    }

    private static JsonObject givenReward(JsonObject member, int milestoneRewardId) {
        if (member.has("rewards")) {
            for (JsonElement element : member.getAsJsonArray("rewards")) {
                JsonObject reward = element.getAsJsonObject();
                if (reward.has("milestone_reward_id") && reward.get("milestone_reward_id").getAsInt() == milestoneRewardId) {
                    return reward;
                }
            }
        }
        return null;
    }

    /**
     * The member has joined a mission once any of its tasks has progress.
     */
    private boolean joined(JsonObject member, JsonObject mission) {
        for (JsonElement milestoneId : mission.getAsJsonArray("milestone_ids")) {
            for (JsonElement taskId : milestones.get(milestoneId.getAsInt()).getAsJsonArray("tasks")) {
                JsonObject progress = progress(member, taskId.getAsInt());
                if (progress.get("complete_count").getAsInt() > 0 || progress.get("progress_amount").getAsInt() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A task is completed when its completions (or, for an accumulating task, its amount) reach
     * the target.
     */
    private static boolean completed(JsonObject task, JsonObject progress) {
        if ("accumulatively".equals(task.has("progress_mode") ? task.get("progress_mode").getAsString() : "")) {
            return progress.get("progress_amount").getAsInt() >= task.get("max_progress_amount").getAsInt();
        }
        return progress.get("complete_count").getAsInt() >= task.get("max_complete_amount").getAsInt();
    }

    /**
     * The member's progress in the task, added at zero when the member has none yet.
     */
    private static JsonObject progress(JsonObject member, int taskId) {
        if (!member.has("mission_progress")) {
            member.add("mission_progress", new JsonArray());
        }
        for (JsonElement element : member.getAsJsonArray("mission_progress")) {
            if (element.getAsJsonObject().get("task_id").getAsInt() == taskId) {
                return element.getAsJsonObject();
            }
        }
        JsonObject progress = new JsonObject();
        progress.addProperty("task_id", taskId);
        progress.addProperty("complete_count", 0);
        progress.addProperty("progress_amount", 0);
        member.getAsJsonArray("mission_progress").add(progress);
        return progress;
    }

    /**
     * "unopened" before the mission's start, "closed" after its end, "opening" between.
     */
    private static String status(JsonObject mission) {
        String now = Dates.now();
        if (now.compareTo(mission.get("start_datetime").getAsString()) < 0) {
            return "unopened";
        }
        return now.compareTo(mission.get("end_datetime").getAsString()) > 0 ? "closed" : "opening";
    }
}
