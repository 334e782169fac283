package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Subscription module, seeded from the seed's "subscription": categories, programs (each with its
 * price tiers, its privileges and the days it opens and closes relative to today), privileges
 * (with daily and monthly use limits and the hours they can be used), the members' subscriptions
 * (each privilege's uses kept with their times) and orders. A subscription starts or is extended
 * when its order is paid; using a privilege records a use in its hours while today's and this
 * month's limits allow.
 */
public final class SubscriptionApi implements ApiModule {
    static final int PAGE_SIZE = 10;

    /** The days of a privilege's time periods, Monday first. */
    private static final List<String> WEEK_DAYS = List.of("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun");

    private final JsonArray categories;
    private final Map<Integer, JsonObject> programs = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> privileges = new LinkedHashMap<>();
    /** Subscriptions by id: {id, member_id, program_id, tier_id, start, end, uses: [{privilege_id, datetime}]}. */
    private final Map<Integer, JsonObject> subscriptions = new LinkedHashMap<>();
    /** Orders by order_no, oldest first. */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Members members;

    SubscriptionApi(JsonObject seed, Members members) {
        this.members = members;
        JsonObject subscription = seed.getAsJsonObject("subscription");
        categories = subscription.getAsJsonArray("categories");
        for (JsonElement element : subscription.getAsJsonArray("programs")) {
            JsonObject program = element.getAsJsonObject().deepCopy();
            program.addProperty("start_datetime", daysFromNow(program.remove("starts_in_days").getAsInt()));
            program.addProperty("end_datetime", daysFromNow(program.remove("ends_in_days").getAsInt()));
            programs.put(program.get("id").getAsInt(), program);
        }
        for (JsonElement element : subscription.getAsJsonArray("privileges")) {
            privileges.put(element.getAsJsonObject().get("id").getAsInt(), element.getAsJsonObject());
        }
        for (JsonElement element : subscription.getAsJsonArray("subscriptions")) {
            JsonObject seeded = element.getAsJsonObject();
            JsonObject record = new JsonObject();
            for (String field : new String[]{"id", "member_id", "program_id", "tier_id"}) {
                record.add(field, seeded.get(field));
            }
            record.addProperty("start", daysFromNow(-seeded.get("started_days_ago").getAsInt()));
            record.addProperty("end", daysFromNow(seeded.get("ends_in_days").getAsInt()));
            JsonArray uses = new JsonArray();
            for (JsonElement use : seeded.getAsJsonArray("uses")) {
                JsonObject seededUse = use.getAsJsonObject();
                JsonObject recorded = new JsonObject();
                recorded.add("privilege_id", seededUse.get("privilege_id"));
                recorded.addProperty("datetime", daysFromNow(-seededUse.get("days_ago").getAsInt()));
                uses.add(recorded);
            }
            record.add("uses", uses);
            subscriptions.put(record.get("id").getAsInt(), record);
        }
        for (JsonElement element : subscription.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject().deepCopy();
            order.addProperty("txn_datetime", daysFromNow(-order.remove("days_ago").getAsInt()));
            orders.put(order.get("order_no").getAsString(), order);
        }
    }

    @Override
    public void register(BackendServer server) {
        server.register("subscription/get_activity_category", call -> results("category", categories));
        server.register("subscription/get_program_list", this::programList);
        server.register("subscription/get_program_detail", this::programDetail);
        server.register("subscription/get_program_privilege_detail", this::privilegeDetail);
        server.register("subscription/get_my_program_list", this::myProgramList);
        server.register("subscription/get_my_program_detail", this::myProgramDetail);
        server.register("subscription/get_my_subscription_order_list", this::myOrderList);
        server.register("subscription/get_my_subscription_order_detail", this::myOrderDetail);
        server.register("subscription/self_redeem_privilege", this::selfRedeem);
        server.register("subscription/create_order", this::createOrder);
    }

    /**
     * {category, program, system_datetime}: the category's programs, each with its privileges.
     */
    private Object programList(Call call) throws ApiError {
        int categoryId = call.parameters().get("category_id").getAsInt();
        JsonObject category = null;
        for (JsonElement element : categories) {
            if (element.getAsJsonObject().get("id").getAsInt() == categoryId) {
                category = element.getAsJsonObject();
            }
        }
        if (category == null) {
            throw new ApiError("CATEGORY_NOT_FOUND", "This subscription category is not available.");
        }
        JsonArray found = new JsonArray();
        for (JsonObject program : programs.values()) {
            if (program.get("category_id").getAsInt() == categoryId) {
                found.add(withPrivileges(program));
            }
        }
        JsonObject answer = results("program", found);
        answer.add("category", category);
        return answer;
    }

    /**
     * {program, system_datetime}: one program with its tiers and privileges.
     */
    private Object programDetail(Call call) throws ApiError {
        return results("program", withPrivileges(program(call.parameters().get("program_id").getAsInt())));
    }

    private Object privilegeDetail(Call call) throws ApiError {
        JsonObject privilege = privileges.get(call.parameters().get("privilege_id").getAsInt());
        if (privilege == null) {
            throw new ApiError("PRIVILEGE_NOT_FOUND", "This benefit is not available.");
        }
        JsonObject answer = new JsonObject();
        answer.add("privilege", privilege);
        return answer;
    }

    /**
     * {subscription_program_info}: the member's subscriptions that have not ended, soonest end first.
     */
    private Object myProgramList(Call call) throws ApiError {
        int memberId = members.require(call).get("member_id").getAsInt();
        List<JsonObject> running = new ArrayList<>();
        for (JsonObject subscription : subscriptions.values()) {
            if (subscription.get("member_id").getAsInt() == memberId
                    && subscription.get("end").getAsString().compareTo(Dates.now()) > 0) {
                running.add(subscription);
            }
        }
        running.sort((a, b) -> a.get("end").getAsString().compareTo(b.get("end").getAsString()));
        JsonArray packs = new JsonArray();
        for (JsonObject subscription : running) {
            packs.add(pack(subscription));
        }
        JsonObject answer = new JsonObject();
        answer.add("subscription_program_info", packs);
        return answer;
    }

    /**
     * {subscription_program_info, system_datetime}: one of the member's subscriptions.
     */
    private Object myProgramDetail(Call call) throws ApiError {
        return results("subscription_program_info", pack(ownSubscription(call, call.parameters().get("subscription_id").getAsInt())));
    }

    /**
     * {orders, next}: one page (from "offset") of the member's orders, newest first.
     */
    private Object myOrderList(Call call) throws ApiError {
        int memberId = members.require(call).get("member_id").getAsInt();
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject order : orders.values()) {
            if (order.get("member_id").getAsInt() == memberId) {
                own.add(order);
            }
        }
        own.sort((a, b) -> b.get("txn_datetime").getAsString().compareTo(a.get("txn_datetime").getAsString()));
        int offset = call.has("offset") ? call.parameters().get("offset").getAsInt() : 0;
        JsonArray page = new JsonArray();
        for (int i = offset; i < own.size() && page.size() < PAGE_SIZE; i++) {
            page.add(orderView(own.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.add("orders", page);
        answer.addProperty("next", offset + PAGE_SIZE < own.size() ? offset + PAGE_SIZE : offset);
        return answer;
    }

    private Object myOrderDetail(Call call) throws ApiError {
        int memberId = members.require(call).get("member_id").getAsInt();
        JsonObject order = orders.get(call.string("order_no"));
        if (order == null || order.get("member_id").getAsInt() != memberId) {
            throw new ApiError("ORDER_NOT_FOUND", "This order could not be found.");
        }
        JsonObject answer = new JsonObject();
        answer.add("order", orderView(order));
        return answer;
    }

    /**
     * One use of the member's privilege (my_privilege_id = subscription id × 100 + privilege id),
     * while the subscription runs, in the privilege's hours, and today's and this month's uses are
     * under the limits.
     */
    private Object selfRedeem(Call call) throws ApiError {
        int myPrivilegeId = call.parameters().get("my_privilege_id").getAsInt();
        JsonObject subscription = ownSubscription(call, myPrivilegeId / 100);
        int privilegeId = myPrivilegeId % 100;
        JsonObject privilege = privileges.get(privilegeId);
        if (privilege == null || !programs.get(subscription.get("program_id").getAsInt())
                .getAsJsonArray("privilege_id").contains(privilege.get("id"))) {
            throw new ApiError("PRIVILEGE_NOT_FOUND", "This benefit is not available.");
        }
        if (subscription.get("end").getAsString().compareTo(Dates.now()) <= 0) {
            throw new ApiError("SUBSCRIPTION_ENDED", "This subscription has ended.");
        }
        if (!privilege.get("redeem_type").getAsString().equals("self")) {
            throw new ApiError("PRIVILEGE_NOT_SELF_REDEEM", "Please show this benefit's code at the store.");
        }
        if (!inTimePeriods(privilege)) {
            throw new ApiError("PRIVILEGE_OUTSIDE_TIME_PERIODS", "This benefit can't be used at this time.");
        }
        String monthly = privilege.get("monthly_redeem_restricted").getAsString();
        if (!monthly.isEmpty() && uses(subscription, privilegeId, Dates.now().substring(0, 7)) >= Integer.parseInt(monthly)) {
            throw new ApiError("PRIVILEGE_MONTHLY_LIMIT", "This benefit has been used up this month.");
        }
        String daily = privilege.get("daily_redeem_restricted").getAsString();
        if (!daily.isEmpty() && uses(subscription, privilegeId, Dates.now().substring(0, 10)) >= Integer.parseInt(daily)) {
            throw new ApiError("PRIVILEGE_DAILY_LIMIT", "This benefit has been used up today.");
        }
        JsonObject use = new JsonObject();
        use.addProperty("privilege_id", privilegeId);
        use.addProperty("datetime", Dates.now());
        subscription.getAsJsonArray("uses").add(use);
        return new Reply("Benefit used. Enjoy!", null);
    }

    /**
     * An unpaid order for a program's tier: a new subscription ("init", refused while the member
     * holds one in the program's category) or a renewal of the member's subscription ("renew").
     * The subscription starts or is extended when the order is paid.
     */
    private Object createOrder(Call call) throws ApiError {
        int memberId = members.require(call).get("member_id").getAsInt();
        JsonObject program = program(call.parameters().get("program_id").getAsInt());
        String type = call.string("type");
        int subscriptionId = 0;
        if (type.equals("renew")) {
            subscriptionId = ownSubscription(call, call.parameters().get("subscription_id").getAsInt()).get("id").getAsInt();
        } else {
            String now = Dates.now();
            if (now.compareTo(program.get("start_datetime").getAsString()) < 0 || now.compareTo(program.get("end_datetime").getAsString()) > 0) {
                throw new ApiError("PROGRAM_NOT_OPEN", "This plan is not open for subscription.");
            }
            for (JsonObject subscription : subscriptions.values()) {
                if (subscription.get("member_id").getAsInt() == memberId && subscription.get("end").getAsString().compareTo(now) > 0
                        && program(subscription.get("program_id").getAsInt()).get("category_id").equals(program.get("category_id"))) {
                    throw new ApiError("DUPLICATE_SUBSCRIPTION", "You already have this subscription.");
                }
            }
        }
        int tierId = call.parameters().get("tier_id").getAsInt();
        JsonObject tier = null;
        for (JsonElement element : program.getAsJsonArray("tier")) {
            if (element.getAsJsonObject().get("id").getAsInt() == tierId) {
                tier = element.getAsJsonObject();
            }
        }
        if (tier == null) {
            throw new ApiError("TIER_NOT_FOUND", "This billing period is not available.");
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_no", String.format("SUB%07d", orders.size() + 1));
        order.addProperty("member_id", memberId);
        order.addProperty("subscription_id", subscriptionId);
        order.add("program_id", program.get("id"));
        order.addProperty("tier_id", tierId);
        order.addProperty("type", type);
        order.addProperty("txn_datetime", Dates.now());
        order.addProperty("payment_status", "unpaid");
        order.addProperty("order_status", "success");
        order.addProperty("invoice_number", "");
        orders.put(order.get("order_no").getAsString(), order);
        return orderView(order);
    }

    /**
     * The order is paid: its subscription starts now for the tier's months, or a renewed one runs
     * that many months past its end.
     */
    public void paid(String orderNo, String cardLastDigits, String paymentTool) {
        JsonObject order = orders.get(orderNo);
        if (order == null || order.get("payment_status").getAsString().equals("paid")) {
            return;
        }
        order.addProperty("payment_status", "paid");
        order.addProperty("credit_card", cardLastDigits);
        order.addProperty("payment_tool", paymentTool);
        int months = tierOf(order).get("month_period").getAsInt();
        JsonObject subscription = subscriptions.get(order.get("subscription_id").getAsInt());
        if (subscription == null) {
            subscription = new JsonObject();
            subscription.addProperty("id", subscriptions.size() + 1);
            subscription.add("member_id", order.get("member_id"));
            subscription.add("program_id", order.get("program_id"));
            subscription.add("tier_id", order.get("tier_id"));
            subscription.addProperty("start", Dates.now());
            subscription.addProperty("end", Dates.now());
            subscription.add("uses", new JsonArray());
            subscriptions.put(subscription.get("id").getAsInt(), subscription);
            order.add("subscription_id", subscription.get("id"));
        }
        subscription.addProperty("end", monthsAfter(subscription.get("end").getAsString(), months));
    }

    /** The subscription, for tests: {id, member_id, program_id, tier_id, start, end, uses}. */
    public JsonObject subscription(int subscriptionId) {
        return subscriptions.get(subscriptionId);
    }

    /** The uses of the subscription's privileges, for tests: [{privilege_id, datetime}]. */
    public JsonArray uses(int subscriptionId) {
        return subscriptions.get(subscriptionId).getAsJsonArray("uses");
    }

    /** The order, for tests: its fields as the backend keeps them. */
    public JsonObject order(String orderNo) {
        return orders.get(orderNo);
    }

    private JsonObject withPrivileges(JsonObject program) {
        JsonObject view = program.deepCopy();
        JsonArray list = new JsonArray();
        for (JsonElement id : program.getAsJsonArray("privilege_id")) {
            list.add(privileges.get(id.getAsInt()));
        }
        view.add("privilege", list);
        return view;
    }

    private JsonObject pack(JsonObject subscription) {
        JsonObject program = programs.get(subscription.get("program_id").getAsInt());
        JsonObject programView = new JsonObject();
        for (String field : new String[]{"id", "category_id", "title", "feature_image", "privilege_id"}) {
            programView.add(field, program.get(field));
        }
        programView.add("tier", tier(subscription));
        JsonObject subscriptionView = new JsonObject();
        subscriptionView.add("id", subscription.get("id"));
        subscriptionView.add("subscribe_start_datetime", subscription.get("start"));
        subscriptionView.add("subscribe_end_datetime", subscription.get("end"));
        JsonArray myPrivileges = new JsonArray();
        for (JsonElement id : program.getAsJsonArray("privilege_id")) {
            int privilegeId = id.getAsInt();
            JsonObject myPrivilege = new JsonObject();
            myPrivilege.addProperty("id", subscription.get("id").getAsInt() * 100 + privilegeId);
            myPrivilege.addProperty("privilege_id", privilegeId);
            myPrivilege.addProperty("redeem_code", String.format("SP%04d%02d", subscription.get("id").getAsInt(), privilegeId));
            myPrivilege.add("redeem_start_datetime", subscription.get("start"));
            myPrivilege.add("redeem_end_datetime", subscription.get("end"));
            myPrivilege.addProperty("daily_redeemed_count", uses(subscription, privilegeId, Dates.now().substring(0, 10)));
            myPrivilege.addProperty("monthly_redeemed_count", uses(subscription, privilegeId, Dates.now().substring(0, 7)));
            myPrivileges.add(myPrivilege);
        }
        JsonObject pack = new JsonObject();
        pack.add("program", programView);
        pack.add("subscription", subscriptionView);
        pack.add("my_privilege", myPrivileges);
        return pack;
    }

    private JsonObject orderView(JsonObject order) {
        JsonObject program = programs.get(order.get("program_id").getAsInt());
        JsonObject tier = tierOf(order);
        JsonObject view = new JsonObject();
        view.add("order_no", order.get("order_no"));
        view.add("txn_datetime", order.get("txn_datetime"));
        view.add("program_title", program.get("title"));
        view.add("tier_month", tier.get("month_period"));
        view.add("payment_amount", tier.get("price"));
        view.add("order_status", order.get("order_status"));
        view.add("payment_status", order.get("payment_status"));
        view.add("invoice_number", order.get("invoice_number"));
        JsonObject subscription = subscriptions.get(order.get("subscription_id").getAsInt());
        if (subscription != null && order.get("payment_status").getAsString().equals("paid")) {
            view.add("start_datetime", subscription.get("start"));
            view.add("end_datetime", subscription.get("end"));
        }
        view.add("privilege_id", program.get("privilege_id"));
        JsonArray meta = new JsonArray();
        if (order.has("credit_card")) {
            meta.add(ApiModule.keyValue("credit_card", order.get("credit_card").getAsString()));
            meta.add(ApiModule.keyValue("payment_tool", order.get("payment_tool").getAsString()));
        }
        view.add("external_meta", meta);
        return view;
    }

    private JsonObject program(int programId) throws ApiError {
        JsonObject program = programs.get(programId);
        if (program == null) {
            throw new ApiError("PROGRAM_NOT_FOUND", "This plan is not available.");
        }
        return program;
    }

    private JsonObject ownSubscription(Call call, int subscriptionId) throws ApiError {
        int memberId = members.require(call).get("member_id").getAsInt();
        JsonObject subscription = subscriptions.get(subscriptionId);
        if (subscription == null || subscription.get("member_id").getAsInt() != memberId) {
            throw new ApiError("SUBSCRIPTION_NOT_FOUND", "This subscription could not be found.");
        }
        return subscription;
    }

    private JsonElement tier(JsonObject subscription) {
        for (JsonElement element : programs.get(subscription.get("program_id").getAsInt()).getAsJsonArray("tier")) {
            if (element.getAsJsonObject().get("id").getAsInt() == subscription.get("tier_id").getAsInt()) {
                return element;
            }
        }
        return new JsonObject();
    }

    private JsonObject tierOf(JsonObject order) {
        return tier(order).getAsJsonObject();
    }

    /**
     * Whether it is now, in the brand's time zone, within one of the privilege's time periods (any
     * time when it has none): on its week_days (days or ranges of days, "Mon–Fri, Sun") from its
     * start_time to its end_time ("HH:mm").
     */
    private static boolean inTimePeriods(JsonObject privilege) {
        ZonedDateTime now = Dates.clock.instant().atZone(ShopApi.ZONE.toZoneId());
        String time = now.format(DateTimeFormatter.ofPattern("HH:mm"));
        JsonArray periods = privilege.getAsJsonArray("time_periods");
        for (JsonElement element : periods) {
            JsonObject period = element.getAsJsonObject();
            if (onDays(period.get("week_days").getAsString(), now.getDayOfWeek().ordinal())
                    && time.compareTo(period.get("start_time").getAsString()) >= 0 && time.compareTo(period.get("end_time").getAsString()) < 0) {
                return true;
            }
        }
        return periods.size() == 0;
    }

    private static boolean onDays(String weekDays, int day) {
        for (String days : weekDays.split(",")) {
            String[] range = days.trim().split("–");
            if (day >= WEEK_DAYS.indexOf(range[0]) && day <= WEEK_DAYS.indexOf(range[range.length - 1])) {
                return true;
            }
        }
        return false;
    }

    /** Uses of the privilege under the subscription whose time starts with the day or month given. */
    private static int uses(JsonObject subscription, int privilegeId, String period) {
        int count = 0;
        for (JsonElement element : subscription.getAsJsonArray("uses")) {
            JsonObject use = element.getAsJsonObject();
            if (use.get("privilege_id").getAsInt() == privilegeId && use.get("datetime").getAsString().startsWith(period)) {
                count++;
            }
        }
        return count;
    }

    /** {key: results list, system_datetime}. */
    private static JsonObject results(String key, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.add(key, value);
        answer.addProperty("system_datetime", Dates.now());
        return answer;
    }

    private static String daysFromNow(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return Dates.format(calendar.getTime());
    }

    private static String monthsAfter(String datetime, int months) {
        Calendar calendar = Calendar.getInstance();
        try {
            Date from = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(datetime);
            calendar.setTime(from.before(new Date()) ? new Date() : from);
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
        calendar.add(Calendar.MONTH, months);
        return Dates.format(calendar.getTime());
    }
}
