package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Coupon module: the coupon activities (seed's "coupon_activities": period, redeem type, points or
 * redeem code, stock, the coupons they give) and the coupons (seed's "coupons": validity, redeem
 * rules in external_meta, whether they can be transferred); each member's coupons live in the
 * member's "my_coupons" (my_coupon_id, coupon_id, coupon_no, state active / redeemed / transferred
 * / obsolete, ...). Taking part in an activity spends the member's "points" and adds coupons; a
 * coupon is redeemed at a store or given to another member.
 */
final class CouponApi implements ApiModule {
    /** The backend's datetime format. */
    static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    private static final int PAGE_SIZE = 10;

    private final Map<Integer, JsonObject> activities = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> coupons = new LinkedHashMap<>();
    private final JsonObject seed;
    private final Members members;
    private final PointApi points;
    private int lastMyCouponId;

    CouponApi(JsonObject seed, Members members, PointApi points) {
        this.seed = seed;
        this.members = members;
        this.points = points;
        for (JsonElement element : seed.getAsJsonArray("coupon_activities")) {
            activities.put(element.getAsJsonObject().get("coupon_activity_id").getAsInt(), element.getAsJsonObject());
        }
        for (JsonElement element : seed.getAsJsonArray("coupons")) {
            coupons.put(element.getAsJsonObject().get("coupon_id").getAsInt(), element.getAsJsonObject());
        }
        for (JsonObject member : members.all().values()) {
            for (JsonElement myCoupon : myCoupons(member)) {
                lastMyCouponId = Math.max(lastMyCouponId, myCoupon.getAsJsonObject().get("my_coupon_id").getAsInt());
            }
        }
    }

    @Override
    public void register(BackendServer server) {
        server.register("coupon_activity/brief_coupon_activity_type", this::briefCouponActivityType);
        server.register("coupon_activity/search_coupon_activity", this::searchCouponActivity);
        server.register("coupon_activity/coupon_activity_information", this::couponActivityInformation);
        server.register("coupon_activity/redeem_coupon_activity", this::redeemCouponActivity);
        server.register("coupon/coupon_information", this::couponInformation);
        server.register("coupon/my_coupon_list", this::myCouponList);
        server.register("coupon/my_coupon_detail", this::myCouponDetail);
        server.register("coupon/redeem_coupon", this::redeemCoupon);
        server.register("coupon/transfer_coupon", this::transferCoupon);
    }

    // region coupon activities

    /**
     * [{redeem_type, point_ids, external_point_ids}]: the redeem types of the listed (not closed)
     * activities, in seed order; point types with the points they are paid in.
     */
    private Object briefCouponActivityType(Call call) {
        Map<String, Set<Integer>> pointIds = new LinkedHashMap<>();
        Map<String, Set<Integer>> externalPointIds = new LinkedHashMap<>();
        for (JsonObject activity : listedActivities()) {
            String type = activity.get("redeem_type").getAsString();
            pointIds.computeIfAbsent(type, key -> new LinkedHashSet<>()).addAll(conditionPointIds(activity, "point_condition"));
            externalPointIds.computeIfAbsent(type, key -> new LinkedHashSet<>()).addAll(conditionPointIds(activity, "external_point_condition"));
        }
        JsonArray answer = new JsonArray();
        for (String type : pointIds.keySet()) {
            JsonObject bean = new JsonObject();
            bean.addProperty("redeem_type", type);
            bean.add("point_ids", BackendServer.GSON.toJsonTree(pointIds.get(type)));
            bean.add("external_point_ids", BackendServer.GSON.toJsonTree(externalPointIds.get(type)));
            answer.add(bean);
        }
        return answer;
    }

    /**
     * {coupon_activity_ids, next, system_datetime}: one page of the listed activities of the
     * requested brands and redeem types (every one when none is given); point activities only of
     * the requested points, when some are given. next is 0 on the last page.
     */
    private Object searchCouponActivity(Call call) {
        List<Integer> brandIds = call.ints("brand_ids");
        List<String> redeemTypes = call.strings("redeem_types");
        List<Integer> pointIds = call.ints("point_ids");
        List<Integer> externalPointIds = call.ints("external_point_ids");
        List<Integer> found = new ArrayList<>();
        for (JsonObject activity : listedActivities()) {
            String redeemType = activity.get("redeem_type").getAsString();
            boolean pointsMatch = !"point".equals(redeemType) || (pointIds.isEmpty() && externalPointIds.isEmpty())
                    || conditionPointIds(activity, "point_condition").stream().anyMatch(pointIds::contains)
                    || conditionPointIds(activity, "external_point_condition").stream().anyMatch(externalPointIds::contains);
            if ((brandIds.isEmpty() || brandIds.contains(activity.get("brand_id").getAsInt()))
                    && (redeemTypes.isEmpty() || redeemTypes.contains(redeemType)) && pointsMatch) {
                found.add(activity.get("coupon_activity_id").getAsInt());
            }
        }
        int offset = call.has("offset") ? call.parameters().get("offset").getAsInt() : 0;
        JsonObject results = new JsonObject();
        results.add("coupon_activity_ids", BackendServer.GSON.toJsonTree(found.subList(Math.min(offset, found.size()), Math.min(offset + PAGE_SIZE, found.size()))));
        results.addProperty("next", offset + PAGE_SIZE < found.size() ? offset + PAGE_SIZE : 0);
        results.addProperty("system_datetime", LocalDateTime.now().format(DATETIME));
        return results;
    }

    /**
     * The requested activities (coupon_activity_ids) that exist, in the requested order, with
     * their status; with full_info also their meta and content.
     */
    private Object couponActivityInformation(Call call) {
        boolean fullInfo = call.has("full_info") && call.parameters().get("full_info").getAsBoolean();
        JsonArray found = new JsonArray();
        for (Integer id : call.ints("coupon_activity_ids")) {
            JsonObject activity = activities.get(id);
            if (activity != null) {
                JsonObject bean = new JsonObject();
                for (String field : new String[]{"coupon_activity_id", "brand_id", "title", "feature_image", "start_datetime", "end_datetime",
                        "redeem_type", "point_condition", "external_point_condition", "coupon_ids", "voucher_ids"}) {
                    bean.add(field, activity.get(field));
                }
                bean.addProperty("status", activityStatus(activity));
                if (fullInfo) {
                    bean.add("meta", activity.get("meta"));
                    bean.add("content", activity.get("content"));
                }
                found.add(bean);
            }
        }
        return found;
    }

    /**
     * The member takes part in coupon_activity_id: the activity must be open and in stock, a
     * redeem-code activity needs its code, a point activity the points, which are spent. Answers
     * {my_coupon_ids, voucher_ids, meta} of the coupons the member got.
     */
    private Object redeemCouponActivity(Call call) throws ApiError {
        JsonObject member = members.require(call);
        JsonObject activity = activities.get(call.has("coupon_activity_id") ? call.parameters().get("coupon_activity_id").getAsInt() : 0);
        if (activity == null) {
            throw new ApiError("COUPON_ACTIVITY_NOT_FOUND", "This offer no longer exists.");
        }
        switch (activityStatus(activity)) {
            case "unopened":
                throw new ApiError("COUPON_ACTIVITY_NOT_OPEN", "This offer hasn't started yet.");
            case "closed":
                throw new ApiError("COUPON_ACTIVITY_CLOSED", "This offer has ended.");
            default:
                break;
        }
        if (activity.get("stock").getAsInt() <= 0) {
            throw new ApiError("COUPON_ACTIVITY_OUT_OF_STOCK", "Sorry, this offer has run out.");
        }
        String redeemType = activity.get("redeem_type").getAsString();
        if ("redeem_code".equals(redeemType) && !activity.get("redeem_code").getAsString().equalsIgnoreCase(call.string("redeem_code").trim())) {
            throw new ApiError("REDEEM_CODE_INVALID", "The redeem code is incorrect.");
        }
        List<String> pointsUsed = new ArrayList<>();
        if ("point".equals(redeemType)) {
            spendPoints(member, activity.getAsJsonArray("point_condition"), activity.get("title").getAsString());
            for (JsonElement condition : activity.getAsJsonArray("point_condition")) {
                pointsUsed.add(condition.getAsJsonObject().get("amount").getAsString() + " "
                        + points.title(condition.getAsJsonObject().get("point_id").getAsInt()));
            }
        }
        activity.addProperty("stock", activity.get("stock").getAsInt() - 1);
        JsonArray myCouponIds = new JsonArray();
        for (JsonElement couponId : activity.getAsJsonArray("coupon_ids")) {
            myCouponIds.add(give(member, couponId.getAsInt()));
        }
        JsonArray meta = new JsonArray();
        meta.add(ApiModule.keyValue("Offer", activity.get("title").getAsString()));
        if (!pointsUsed.isEmpty()) {
            meta.add(ApiModule.keyValue("Points used", String.join(" + ", pointsUsed)));
        }
        meta.add(ApiModule.keyValue("Redeemed on", LocalDateTime.now().format(DATETIME)));
        JsonObject results = new JsonObject();
        results.add("my_coupon_ids", myCouponIds);
        results.add("voucher_ids", activity.get("voucher_ids"));
        results.add("meta", meta);
        return results;
    }

    /**
     * Gives the member one of the coupon (e.g. from an activity or a reward); returns its
     * my_coupon_id.
     */
    int give(JsonObject member, int couponId) {
        JsonObject myCoupon = new JsonObject();
        myCoupon.addProperty("my_coupon_id", ++lastMyCouponId);
        myCoupon.addProperty("coupon_id", coupons.get(couponId).get("coupon_id").getAsInt());
        myCoupon.addProperty("coupon_no", String.format("MC%010d", 1000000000L + lastMyCouponId));
        myCoupon.addProperty("state", "active");
        myCoupon.addProperty("coupon_transferred", false);
        myCoupons(member).add(myCoupon);
        return lastMyCouponId;
    }

    /**
     * Takes each condition's amount from the member's balance of that point, recorded in the
     * point history under the activity's title; nothing is taken when any balance is short.
     */
    private void spendPoints(JsonObject member, JsonArray conditions, String title) throws ApiError {
        for (JsonElement element : conditions) {
            JsonObject condition = element.getAsJsonObject();
            if (points.amount(member, condition.get("point_id").getAsInt()) < condition.get("amount").getAsInt()) {
                throw new ApiError("POINT_NOT_ENOUGH", "You don't have enough points for this offer.");
            }
        }
        for (JsonElement element : conditions) {
            JsonObject condition = element.getAsJsonObject();
            points.change(member, condition.get("point_id").getAsInt(), -condition.get("amount").getAsInt(), title);
        }
    }

    /**
     * The activities not closed yet, in seed order.
     */
    private List<JsonObject> listedActivities() {
        List<JsonObject> listed = new ArrayList<>();
        for (JsonObject activity : activities.values()) {
            if (!"closed".equals(activityStatus(activity))) {
                listed.add(activity);
            }
        }
        return listed;
    }

    /**
     * "unopened" before start_datetime, "closed" after end_datetime, else "opening".
     */
    private static String activityStatus(JsonObject activity) {
        LocalDateTime now = LocalDateTime.now();
        if (now.isBefore(datetime(activity, "start_datetime"))) {
            return "unopened";
        }
        return now.isAfter(datetime(activity, "end_datetime")) ? "closed" : "opening";
    }

    private static List<Integer> conditionPointIds(JsonObject activity, String field) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement condition : activity.getAsJsonArray(field)) {
            ids.add(condition.getAsJsonObject().get("point_id").getAsInt());
        }
        return ids;
    }

    // endregion

    // region coupons

    /**
     * The requested coupons (coupon_ids) that exist, in the requested order, with their validity
     * as "duration".
     */
    private Object couponInformation(Call call) {
        JsonArray found = new JsonArray();
        for (Integer id : call.ints("coupon_ids")) {
            JsonObject coupon = coupons.get(id);
            if (coupon != null) {
                JsonObject bean = new JsonObject();
                for (String field : new String[]{"coupon_id", "title", "content", "total", "brand_ids", "feature_image", "meta", "external_meta", "can_transfer"}) {
                    bean.add(field, coupon.get(field));
                }
                bean.addProperty("duration", duration(coupon));
                found.add(bean);
            }
        }
        return found;
    }

    /**
     * {my_coupons, next}: one page of the member's coupons of the requested type, newest first:
     * "valid" (available or not yet usable), "invalid" (used, expired or made invalid) or
     * "transferred" (given to another member). next is 0 on the last page.
     */
    private Object myCouponList(Call call) throws ApiError {
        JsonObject member = members.require(call);
        String type = call.string("type");
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> owned = new ArrayList<>();
        myCoupons(member).forEach(element -> owned.add(0, element.getAsJsonObject()));
        for (JsonObject myCoupon : owned) {
            if (type.equals(listType(status(myCoupon)))) {
                found.add(listBean(myCoupon));
            }
        }
        int offset = call.has("offset") ? call.parameters().get("offset").getAsInt() : 0;
        JsonObject results = new JsonObject();
        results.add("my_coupons", BackendServer.GSON.toJsonTree(found.subList(Math.min(offset, found.size()), Math.min(offset + PAGE_SIZE, found.size()))));
        results.addProperty("next", offset + PAGE_SIZE < found.size() ? offset + PAGE_SIZE : 0);
        return results;
    }

    /**
     * The member's coupon my_coupon_id.
     */
    private Object myCouponDetail(Call call) throws ApiError {
        JsonObject myCoupon = requireMyCoupon(members.require(call), call.has("my_coupon_id") ? call.parameters().get("my_coupon_id").getAsInt() : 0);
        String status = status(myCoupon);
        JsonObject bean = new JsonObject();
        bean.add("my_coupon_id", myCoupon.get("my_coupon_id"));
        bean.add("coupon_id", myCoupon.get("coupon_id"));
        bean.add("coupon_no", myCoupon.get("coupon_no"));
        bean.add("coupon_transferred", myCoupon.get("coupon_transferred"));
        bean.addProperty("status", status);
        bean.addProperty("amount", coupon(myCoupon).get("total").getAsString());
        bean.addProperty("duration", duration(coupon(myCoupon)));
        bean.add("redeem_url", coupon(myCoupon).get("redeem_url"));
        bean.addProperty("expired_datetime", coupon(myCoupon).get("end_datetime").getAsString());
        bean.add("used_datetime", myCoupon.get("redeemed_datetime"));
        bean.add("transfer_datetime", myCoupon.get("transferred_datetime"));
        bean.add("transfer_account", myCoupon.get("transfer_account"));
        bean.add("overdue_datetime", myCoupon.get("obsolete_datetime"));
        return bean;
    }

    /**
     * Uses the member's coupon coupon_no at the store store_code of brand brand_code: the coupon
     * must be usable now and the store one of the brand's stores.
     */
    private Object redeemCoupon(Call call) throws ApiError {
        JsonObject member = members.require(call);
        JsonObject myCoupon = null;
        for (JsonElement element : myCoupons(member)) {
            if (element.getAsJsonObject().get("coupon_no").getAsString().equals(call.string("coupon_no"))
                    && !"transferred".equals(element.getAsJsonObject().get("state").getAsString())) {
                myCoupon = element.getAsJsonObject();
            }
        }
        if (myCoupon == null) {
            throw new ApiError("MY_COUPON_NOT_FOUND", "This coupon is not in your account.");
        }
        switch (status(myCoupon)) {
            case "notyet":
                throw new ApiError("COUPON_NOT_STARTED", "This coupon can't be used yet.");
            case "expired":
                throw new ApiError("COUPON_EXPIRED", "This coupon has expired.");
            case "available":
                break;
            default:
                throw new ApiError("COUPON_ALREADY_USED", "This coupon has already been used.");
        }
        if (!isStoreOfBrand(call.string("store_code"), call.string("brand_code"))) {
            throw new ApiError("STORE_NOT_FOUND", "This store can't accept the coupon.");
        }
        myCoupon.addProperty("state", "redeemed");
        myCoupon.addProperty("redeemed_datetime", LocalDateTime.now().format(DATETIME));
        return null;
    }

    /**
     * Gives the member's coupon my_coupon_id to the member whose account is "account": the coupon
     * must allow it and be usable now or later. The giver keeps it as "transferred"; the receiver
     * gets it with the same number.
     */
    private Object transferCoupon(Call call) throws ApiError {
        JsonObject member = members.require(call);
        JsonObject myCoupon = requireMyCoupon(member, call.has("my_coupon_id") ? call.parameters().get("my_coupon_id").getAsInt() : 0);
        String status = status(myCoupon);
        if (!coupon(myCoupon).get("can_transfer").getAsBoolean() || !("available".equals(status) || "notyet".equals(status))) {
            throw new ApiError("COUPON_NOT_TRANSFERABLE", "This coupon can't be transferred.");
        }
        String account = call.string("account").trim();
        JsonObject receiver = null;
        for (JsonObject other : members.all().values()) {
            if (other.get("account").getAsString().equals(account)) {
                receiver = other;
            }
        }
        if (receiver == null) {
            throw new ApiError("MEMBER_NOT_FOUND", "No member has this account.");
        }
        if (receiver == member) {
            throw new ApiError("TRANSFER_TO_SELF", "You can't transfer a coupon to yourself.");
        }
        String now = LocalDateTime.now().format(DATETIME);
        myCoupon.addProperty("state", "transferred");
        myCoupon.addProperty("transfer_account", account);
        myCoupon.addProperty("transferred_datetime", now);
        JsonObject received = new JsonObject();
        received.addProperty("my_coupon_id", ++lastMyCouponId);
        received.add("coupon_id", myCoupon.get("coupon_id"));
        received.add("coupon_no", myCoupon.get("coupon_no"));
        received.addProperty("state", "active");
        received.addProperty("coupon_transferred", true);
        myCoupons(receiver).add(received);
        return null;
    }

    /**
     * The coupon's status: redeemed, transferred or obsolete as recorded; an active one is
     * "notyet" before its start, "expired" after its end, else "available".
     */
    private String status(JsonObject myCoupon) {
        String state = myCoupon.get("state").getAsString();
        if (!"active".equals(state)) {
            return state;
        }
        LocalDateTime now = LocalDateTime.now();
        if (now.isBefore(datetime(coupon(myCoupon), "start_datetime"))) {
            return "notyet";
        }
        return now.isAfter(datetime(coupon(myCoupon), "end_datetime")) ? "expired" : "available";
    }

    private static String listType(String status) {
        switch (status) {
            case "available":
            case "notyet":
                return "valid";
            case "transferred":
                return "transferred";
            default:
                return "invalid";
        }
    }

    private JsonObject listBean(JsonObject myCoupon) {
        JsonObject bean = new JsonObject();
        bean.add("my_coupon_id", myCoupon.get("my_coupon_id"));
        bean.add("coupon_id", myCoupon.get("coupon_id"));
        bean.add("coupon_no", myCoupon.get("coupon_no"));
        bean.add("coupon_transferred", myCoupon.get("coupon_transferred"));
        bean.addProperty("status", status(myCoupon));
        bean.addProperty("amount", coupon(myCoupon).get("total").getAsString());
        bean.addProperty("duration", duration(coupon(myCoupon)));
        bean.add("redeem_url", coupon(myCoupon).get("redeem_url"));
        bean.addProperty("expired_datetime", coupon(myCoupon).get("end_datetime").getAsString());
        bean.add("redeemed_datetime", myCoupon.get("redeemed_datetime"));
        bean.add("transferred_datetime", myCoupon.get("transferred_datetime"));
        bean.add("transfer_account", myCoupon.get("transfer_account"));
        bean.add("obsolete_datetime", myCoupon.get("obsolete_datetime"));
        return bean;
    }

    private JsonObject requireMyCoupon(JsonObject member, int myCouponId) throws ApiError {
        for (JsonElement element : myCoupons(member)) {
            if (element.getAsJsonObject().get("my_coupon_id").getAsInt() == myCouponId) {
                return element.getAsJsonObject();
            }
        }
        throw new ApiError("MY_COUPON_NOT_FOUND", "This coupon is not in your account.");
    }

    private JsonObject coupon(JsonObject myCoupon) {
        return coupons.get(myCoupon.get("coupon_id").getAsInt());
    }

    /**
     * Whether the seed's stores have one with this code, of the brand with this code.
     */
    private boolean isStoreOfBrand(String storeCode, String brandCode) {
        for (JsonElement brand : seed.getAsJsonArray("brands")) {
            if (brand.getAsJsonObject().get("code").getAsString().equals(brandCode)) {
                for (JsonElement store : seed.getAsJsonArray("stores")) {
                    if (store.getAsJsonObject().get("code").getAsString().equals(storeCode)
                            && store.getAsJsonObject().get("brand_id").getAsInt() == brand.getAsJsonObject().get("brand_id").getAsInt()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // endregion

    /**
     * The member's coupons, created empty when the member has none yet.
     */
    private static JsonArray myCoupons(JsonObject member) {
        if (!member.has("my_coupons")) {
            member.add("my_coupons", new JsonArray());
        }
        return member.getAsJsonArray("my_coupons");
    }

    /**
     * "2024/01/01 – 2099/12/31": the coupon's validity, by day.
     */
    private static String duration(JsonObject coupon) {
        return datetime(coupon, "start_datetime").format(DATE) + " – " + datetime(coupon, "end_datetime").format(DATE);
    }

    private static LocalDateTime datetime(JsonObject object, String field) {
        return LocalDateTime.parse(object.get(field).getAsString(), DATETIME);
    }
}
