package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * Shop orders module: the member's orders (the member's "shop_orders"), listed newest first in
 * pages, in progress ("valid") or over ("invalid"), shown one by one, cancelled, decided on when
 * items ran out of stock, and rated. Each call first cancels the orders whose pay window
 * ({@link #PAY_MINUTES} from their creation) has closed unpaid.
 */
final class ShopOrderApi implements ApiModule {
    static final int PAGE_SIZE = 10;
    static final int PAY_MINUTES = 15;
    static final int COMMENT_MAX = 500;

    /** Order states after which an order is over. */
    private static final Set<String> FINISHED = Set.of("redeemed", "no_show", "rejected", "canceled", "returned");

    private final Members members;

    ShopOrderApi(Members members) {
        this.members = members;
        for (JsonObject member : members.all().values()) {
            if (member.has("shop_orders")) {
                for (JsonElement element : member.getAsJsonArray("shop_orders")) {
                    JsonObject order = element.getAsJsonObject().getAsJsonObject("order");
                    resolveMinutes(order, "created_minutes_ago", "created_time");
                    resolveMinutes(order, "updated_minutes_ago", "updated_time");
                    resolveMinutes(order, "estimated_in_minutes", "estimated_datetime");
                }
            }
        }
    }

    @Override
    public void register(BackendServer server) {
        server.register("shop/get_my_order_list", this::orderList);
        server.register("shop/get_my_order_detail", call -> result("shop_order", order(call)));
        server.register("shop/cancel_order", this::cancelOrder);
        server.register("shop/shop_order_exception_decision", this::exceptionDecision);
        server.register("shop/update_order_extra_columns", this::updateExtraColumns);
    }

    /**
     * The member's orders, for the shop's other modules (a new order joins them).
     */
    static JsonArray orders(JsonObject member) {
        if (!member.has("shop_orders")) {
            member.add("shop_orders", new JsonArray());
        }
        return member.getAsJsonArray("shop_orders");
    }

    /**
     * {shop_orders, next}: one page (from "offset") of the member's orders of the "type" (valid or
     * invalid), newest first; next is past the offset only when more follow.
     */
    private Object orderList(Call call) throws ApiError {
        boolean valid = !"invalid".equals(call.string("type"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : orders(member(call))) {
            JsonObject order = element.getAsJsonObject();
            if (FINISHED.contains(status(order)) != valid) {
                found.add(order);
            }
        }
        found.sort(Comparator.comparing((JsonObject order) -> order.getAsJsonObject("order").get("created_time").getAsString()).reversed());
        int offset = call.has("offset") ? call.parameters().get("offset").getAsInt() : 0;
        JsonArray page = new JsonArray();
        for (int i = offset; i < found.size() && page.size() < PAGE_SIZE; i++) {
            page.add(found.get(i));
        }
        JsonObject results = new JsonObject();
        results.add("shop_orders", page);
        results.addProperty("next", offset + PAGE_SIZE < found.size() ? offset + PAGE_SIZE : offset);
        return results;
    }

    /**
     * Cancels an order that waits for its payment or for the store; a paid one is refunded in
     * full. Any other order is answered 0x00230070.
     */
    private Object cancelOrder(Call call) throws ApiError {
        JsonObject info = order(call);
        String status = status(info);
        if (!status.equals("pending_payment") && !status.equals("paid_but_no_receive")) {
            throw new ApiError("0x00230070", "This order can no longer be cancelled.", "status " + status);
        }
        cancel(info);
        return null;
    }

    /**
     * An out-of-stock order's decision: "accept" keeps the order without the missing items (they
     * are refunded) and sends it to the store; "reject" cancels it with a full refund.
     */
    private Object exceptionDecision(Call call) throws ApiError {
        JsonObject info = order(call);
        if (!status(info).equals("exception_out_of_stock")) {
            throw new ApiError("0x00230071", "This order needs no decision.", "status " + status(info));
        }
        String action = call.string("action");
        JsonObject order = info.getAsJsonObject("order");
        if (action.equals("accept")) {
            int refund = 0;
            for (JsonElement element : order.getAsJsonArray("entries")) {
                JsonObject entry = element.getAsJsonObject();
                if (entry.get("status").getAsString().equals("exception_out_of_stock")) {
                    entry.addProperty("status", "refund_success");
                    refund += price(entry) * entry.get("amount").getAsInt();
                }
            }
            refund(order, refund);
            order.addProperty("status", "paid_but_no_receive");
            touch(order);
        } else if (action.equals("reject")) {
            cancel(info);
        } else {
            throw new ApiError("0x00230072", "Unknown decision.", "action " + action);
        }
        return null;
    }

    /**
     * Saves the rating (1 to 5) and comment (at most {@link #COMMENT_MAX} characters) of a
     * completed order.
     */
    private Object updateExtraColumns(Call call) throws ApiError {
        JsonObject info = order(call);
        if (!status(info).equals("redeemed")) {
            throw new ApiError("0x00230073", "Only completed orders can be rated.", "status " + status(info));
        }
        JsonObject order = info.getAsJsonObject("order");
        JsonArray columns = order.has("order_extra_columns") ? order.getAsJsonArray("order_extra_columns") : new JsonArray();
        for (JsonElement element : call.parameters().getAsJsonArray("order_extra_columns")) {
            JsonObject column = element.getAsJsonObject();
            String code = column.get("code").getAsString();
            String value = column.get("value").getAsString();
            if (code.equals("rating") && (!value.matches("[1-5]"))) {
                throw new ApiError("0x00230074", "Please rate from 1 to 5 stars.", "rating " + value);
            }
            if (code.equals("comment") && value.length() > COMMENT_MAX) {
                throw new ApiError("0x00230075", "Your comment is too long.", "comment length " + value.length());
            }
            for (int i = columns.size() - 1; i >= 0; i--) {
                if (columns.get(i).getAsJsonObject().get("code").getAsString().equals(code)) {
                    columns.remove(i);
                }
            }
            columns.add(column.deepCopy());
        }
        order.add("order_extra_columns", columns);
        return null;
    }

    private JsonObject member(Call call) throws ApiError {
        JsonObject member = members.require(call);
        Calendar now = Calendar.getInstance();
        for (JsonElement element : orders(member)) {
            JsonObject info = element.getAsJsonObject();
            if (status(info).equals("pending_payment")) {
                Calendar expiry = parse(info.getAsJsonObject("order").get("created_time").getAsString());
                expiry.add(Calendar.MINUTE, PAY_MINUTES);
                if (expiry.before(now)) {
                    info.getAsJsonObject("order").addProperty("status", "canceled");
                    touch(info.getAsJsonObject("order"));
                }
            }
        }
        return member;
    }

    /**
     * The member's order named by "order_no"; an unknown one is answered 0x00230069.
     */
    private JsonObject order(Call call) throws ApiError {
        String orderNo = call.string("order_no");
        for (JsonElement element : orders(member(call))) {
            if (element.getAsJsonObject().getAsJsonObject("order").get("order_no").getAsString().equals(orderNo)) {
                return element.getAsJsonObject();
            }
        }
        throw new ApiError("0x00230069", "Order not found.", "order_no " + orderNo);
    }

    private static void cancel(JsonObject info) {
        JsonObject order = info.getAsJsonObject("order");
        if (order.get("payment_status").getAsString().equals("paid")) {
            for (JsonElement element : order.getAsJsonArray("entries")) {
                JsonObject entry = element.getAsJsonObject();
                if (!entry.get("status").getAsString().equals("refund_success")) {
                    entry.addProperty("status", "refund_success");
                }
            }
            refund(order, Integer.parseInt(order.get("payment_amount").getAsString())
                    - (order.has("refund") ? order.getAsJsonObject("refund").get("amount").getAsInt() : 0));
            order.addProperty("payment_status", "refunded");
        }
        order.addProperty("status", "canceled");
        touch(order);
    }

    private static void refund(JsonObject order, int amount) {
        JsonObject refund = order.has("refund") ? order.getAsJsonObject("refund") : new JsonObject();
        refund.addProperty("amount", (refund.has("amount") ? refund.get("amount").getAsInt() : 0) + amount);
        order.add("refund", refund);
    }

    private static int price(JsonObject entry) {
        String discounted = entry.has("discounted_price") ? entry.get("discounted_price").getAsString() : "";
        return Integer.parseInt(discounted.isEmpty() ? entry.get("original_price").getAsString() : discounted);
    }

    private static String status(JsonObject info) {
        return info.getAsJsonObject("order").get("status").getAsString();
    }

    private static void touch(JsonObject order) {
        order.addProperty("updated_time", Dates.now());
    }

    private static Object result(String name, JsonObject value) {
        JsonObject results = new JsonObject();
        results.add(name, value);
        return results;
    }

    /**
     * Replaces the record's relative time (minutes before now, or after now for
     * "estimated_in_minutes") with a datetime.
     */
    private static void resolveMinutes(JsonObject record, String relative, String datetime) {
        if (record.has(relative)) {
            Calendar time = Calendar.getInstance();
            int minutes = record.remove(relative).getAsInt();
            time.add(Calendar.MINUTE, relative.startsWith("estimated") ? minutes : -minutes);
            record.addProperty(datetime, Dates.format(time.getTime()));
        }
    }

    private static Calendar parse(String datetime) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(datetime));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
        return calendar;
    }
}
