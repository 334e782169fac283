package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reward module: the rewards given to each member (the member's "rewards": my_reward_id, title,
 * subtitle, meta, status "available"/"redeemed"/"refund", remark, expired_datetime, obtain_points
 * [{point_id, amount}], obtain_coupons [{coupon_id, title}]), listed, shown, and claimed for their
 * points and coupons.
 */
final class RewardApi implements ApiModule {
    static final int PAGE_SIZE = 10;
    /** What a list row leaves out. */
    private static final String[] DETAIL_FIELDS = {"remark", "obtain_points", "obtain_coupons"};

    private final Members members;
    private final PointApi points;
    private final CouponApi coupons;

    RewardApi(Members members, PointApi points, CouponApi coupons) {
        this.members = members;
        this.points = points;
        this.coupons = coupons;
        for (JsonObject member : members.all().values()) {
            rewards(member).forEach(Dates::resolve);
        }
    }

    @Override
    public void register(BackendServer server) {
        server.register("reward/my_reward_list", this::myRewardList);
        server.register("reward/my_reward_detail", this::myRewardDetail);
        server.register("reward/reward_redeem", this::rewardRedeem);
    }

    /**
     * {my_rewards, next}: one page (from "offset") of the member's refunded rewards (list_type
     * "refund") or the others, without their contents; next is past the offset only when more
     * follow.
     */
    private Object myRewardList(Call call) throws ApiError {
        boolean refund = "refund".equals(call.string("list_type"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject reward : rewards(members.require(call))) {
            if (refund == "refund".equals(reward.get("status").getAsString())) {
                JsonObject row = reward.deepCopy();
                for (String field : DETAIL_FIELDS) {
                    row.remove(field);
                }
                found.add(row);
            }
        }
        int offset = call.has("offset") ? call.parameters().get("offset").getAsInt() : 0;
        JsonArray page = new JsonArray();
        for (int i = offset; i < found.size() && page.size() < PAGE_SIZE; i++) {
            page.add(found.get(i));
        }
        JsonObject results = new JsonObject();
        results.add("my_rewards", page);
        results.addProperty("next", offset + PAGE_SIZE < found.size() ? offset + PAGE_SIZE : offset);
        return results;
    }

    /**
     * The member's reward (my_reward_id) with what it gives; the points carry their kind's title.
     */
    private Object myRewardDetail(Call call) throws ApiError {
        return withPointTitles(reward(members.require(call), call));
    }

    /**
     * Claims an available, unexpired reward: its points go to the member's balances, its coupons
     * to the member's coupons, and it becomes "redeemed". Answers {obtain_coupons, obtain_points} with the points' titles.
     */
    private Object rewardRedeem(Call call) throws ApiError {
        JsonObject member = members.require(call);
        JsonObject reward = reward(member, call);
        switch (reward.get("status").getAsString()) {
            case "redeemed":
                throw new ApiError("REWARD_ALREADY_REDEEMED", "You have already claimed this reward.");
            case "refund":
                throw new ApiError("REWARD_REFUNDED", "This reward was taken back and can't be claimed.");
            default:
                break;
        }
        if (reward.has("expired_datetime") && reward.get("expired_datetime").getAsString().compareTo(Dates.now()) < 0) {
            throw new ApiError("REWARD_EXPIRED", "This reward has expired.");
        }
        for (JsonElement element : obtainPoints(reward)) {
            JsonObject point = element.getAsJsonObject();
            points.change(member, point.get("point_id").getAsInt(), point.get("amount").getAsInt(), reward.get("title").getAsString());
        }
        if (reward.has("obtain_coupons")) {
            for (JsonElement coupon : reward.getAsJsonArray("obtain_coupons")) {
                coupons.give(member, coupon.getAsJsonObject().get("coupon_id").getAsInt());
            }
        }
        reward.addProperty("status", "redeemed");
        reward.addProperty("redeem_datetime", Dates.now());
        JsonObject detail = withPointTitles(reward);
        JsonObject results = new JsonObject();
        results.add("obtain_coupons", detail.has("obtain_coupons") ? detail.get("obtain_coupons") : new JsonArray());
        results.add("obtain_points", detail.get("obtain_points"));
        return results;
    }

    private JsonObject withPointTitles(JsonObject reward) {
        JsonObject detail = reward.deepCopy();
        for (JsonElement element : obtainPoints(detail)) {
            JsonObject point = element.getAsJsonObject();
            point.addProperty("title", points.title(point.get("point_id").getAsInt()));
        }
        detail.add("obtain_points", obtainPoints(detail));
        return detail;
    }

    private static JsonArray obtainPoints(JsonObject reward) {
        return reward.has("obtain_points") ? reward.getAsJsonArray("obtain_points") : new JsonArray();
    }

    private static JsonObject reward(JsonObject member, Call call) throws ApiError {
        int rewardId = call.has("my_reward_id") ? call.parameters().get("my_reward_id").getAsInt() : 0;
        for (JsonObject reward : rewards(member)) {
            if (reward.get("my_reward_id").getAsInt() == rewardId) {
                return reward;
            }
        }
        throw new ApiError("REWARD_NOT_FOUND", "This reward could not be found.");
    }

    private static List<JsonObject> rewards(JsonObject member) {
        List<JsonObject> list = new ArrayList<>();
        if (member.has("rewards")) {
            member.getAsJsonArray("rewards").forEach(element -> list.add(element.getAsJsonObject()));
        }
        return list;
    }
}
