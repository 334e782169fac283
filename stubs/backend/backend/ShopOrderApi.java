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
 * ({@link #PAY_MINUTES} from their creation) has closed unpaid. Checking out a cart of the shop
 * ({@link ShopApi}) makes an order, which waits for its card payment ({@link #paid}) unless it
 * costs nothing.
 */
public final class ShopOrderApi implements ApiModule {
    static final int PAGE_SIZE = 10;
    static final int PAY_MINUTES = 15;
    static final int COMMENT_MAX = 500;

    /** Order states after which an order is over. */
    private static final Set<String> FINISHED = Set.of("redeemed", "no_show", "rejected", "canceled", "returned");

    private final Members members;
    private final ShopApi shop;
    /** The number of the next order: "SO2" and four digits, after the seed's. */
    private int nextOrderNo = 20001;

    ShopOrderApi(Members members, ShopApi shop) {
        this.members = members;
        this.shop = shop;
        for (JsonObject member : members.all().values()) {
            if (member.has("shop_orders")) {
                for (JsonElement element : member.getAsJsonArray("shop_orders")) {
                    JsonObject order = element.getAsJsonObject().getAsJsonObject("order");
                    resolveMinutes(order, "created_minutes_ago", "created_time");
                    resolveMinutes(order, "updated_minutes_ago", "updated_time");
                    resolveMinutes(order, "estimated_in_minutes", "estimated_datetime");
                    nextOrderNo = Math.max(nextOrderNo, Integer.parseInt(order.get("order_no").getAsString().substring(2)) + 1);
                }
            }
        }
    }

    @Override
    public void register(BackendServer server) {
        server.register("shop/get_my_order_list", this::orderList);
        server.register("shop/get_my_order_detail", call -> ApiModule.result("shop_order", order(call)));
        server.register("shop/cancel_order", this::cancelOrder);
        server.register("shop/shop_order_exception_decision", this::exceptionDecision);
        server.register("shop/update_order_extra_columns", this::updateExtraColumns);
        server.register("shop/create_order", this::createOrder);
    }

    /**
     * The member's orders ({order, payment} each), as kept, for tests.
     */
    public List<JsonObject> ordersOf(int memberId) {
        List<JsonObject> found = new ArrayList<>();
        orders(members.all().get(memberId)).forEach(order -> found.add(order.getAsJsonObject()));
        return found;
    }

    /**
     * The member's order ({order, payment}) with the number, or null; for tests.
     */
    public JsonObject orderOf(int memberId, String orderNo) {
        for (JsonObject info : ordersOf(memberId)) {
            if (info.getAsJsonObject("order").get("order_no").getAsString().equals(orderNo)) {
                return info;
            }
        }
        return null;
    }

    /**
     * A card payment went through (the wallet's paid hook): when it pays one of the member's shop
     * orders waiting for payment, the order is paid and waits for the store.
     */
    void paid(JsonObject payment) {
        JsonObject info = orderOf(payment.get("member_id").getAsInt(), payment.get("order_no").getAsString());
        if (info == null || !status(info).equals("pending_payment")) {
            return;
        }
        String card = payment.get("card_number").getAsString();
        markPaid(info, payment.get("payment_number").getAsString(), "**** " + card.substring(Math.max(0, card.length() - 4)));
    }

    private static void markPaid(JsonObject info, String paymentNumber, String card) {
        JsonObject order = info.getAsJsonObject("order");
        order.addProperty("status", "paid_but_no_receive");
        order.addProperty("payment_status", "paid");
        touch(order);
        JsonObject payment = new JsonObject();
        payment.addProperty("payment_number", paymentNumber);
        payment.addProperty("created_time", Dates.now());
        JsonArray meta = new JsonArray();
        if (!card.isEmpty()) {
            meta.add(ApiModule.keyValue("payment_tool", "Credit card"));
            meta.add(ApiModule.keyValue("credit_card", card));
        }
        payment.add("external_meta", meta);
        info.add("payment", payment);
    }

    /**
     * {shop_order_info}: makes the cart into the member's order, priced by the backend: the cart's
     * subtotal, plus its shipping fee and the chosen packaging fee, less the order promotion or
     * order coupon and the points' discount. A sold-out item is answered 0x00230059 with the
     * understock_merchandises; a payment_amount other than that price 0x00230053 with the
     * shop_cart. The order waits for its payment, or waits for the store when it costs nothing;
     * the coupon is used up and the cart dropped.
     */
    private Object createOrder(Call call) throws ApiError {
        JsonObject member = member(call);
        JsonObject cart = shop.checkoutCart(call);
        JsonArray understock = shop.understock(cart);
        if (understock.size() > 0) {
            JsonObject results = new JsonObject();
            results.add("understock_merchandises", understock);
            return new Reply("0x00230059", "Some items are short", results);
        }
        JsonObject order = new JsonObject();
        int subtotal = ShopApi.subtotal(cart);
        int amount = Math.max(0, subtotal + shop.shippingFee(cart) + packagingFee(call, cart, order)
                - orderDiscount(call, cart, order, subtotal) - pointDiscount(call, order));
        if (amount != call.parameters().get("payment_amount").getAsInt()) {
            JsonObject results = new JsonObject();
            results.add("shop_cart", shop.answerCart(cart));
            return new Reply("0x00230053", "The order's amount has changed.", results);
        }
        JsonObject info = newOrder(call, cart, order, amount);
        JsonObject chosen = call.has("order_promotional_activity") ? call.parameters().getAsJsonObject("order_promotional_activity") : null;
        if (chosen != null && chosen.get("type").getAsString().equals("coupon")) {
            shop.spend(shop.orderCoupon(cart, chosen.get("identity").getAsInt()));
        }
        orders(member).add(info);
        shop.removeCart(cart);
        return ApiModule.result("shop_order_info", info);
    }

    /**
     * The chosen packaging rule's fee, kept in the order as packaging_fee {fee, rule_name}; 0
     * without one.
     */
    private int packagingFee(Call call, JsonObject cart, JsonObject order) throws ApiError {
        if (!call.has("packaging_fee_rule_id")) {
            return 0;
        }
        JsonObject rule = shop.packagingRule(cart, call.parameters().get("packaging_fee_rule_id").getAsInt());
        if (rule == null) {
            throw new ApiError("0x00230076", "This packaging is not available.", "packaging_fee_rule_id " + call.string("packaging_fee_rule_id"));
        }
        JsonObject fee = new JsonObject();
        fee.add("fee", rule.get("fee"));
        fee.add("rule_name", rule.get("name"));
        order.add("packaging_fee", fee);
        return rule.get("fee").getAsInt();
    }

    /**
     * The order promotion's (type "scheduled") or order coupon's (type "coupon") discount, at most
     * the subtotal, kept in the order as order_discount {title, amount}; 0 without one.
     */
    private int orderDiscount(Call call, JsonObject cart, JsonObject order, int subtotal) throws ApiError {
        if (!call.has("order_promotional_activity")) {
            return 0;
        }
        JsonObject chosen = call.parameters().getAsJsonObject("order_promotional_activity");
        String type = chosen.get("type").getAsString();
        int identity = chosen.get("identity").getAsInt();
        String title;
        int discount;
        JsonObject promotion = shop.orderPromotion(cart.getAsJsonObject("setting").get("brand_id").getAsInt());
        JsonObject coupon = shop.orderCoupon(cart, identity);
        if (type.equals("scheduled") && promotion != null && promotion.get("id").getAsInt() == identity) {
            title = promotion.get("title").getAsString();
            discount = ShopApi.orderPromotionDiscount(promotion, cart);
        } else if (type.equals("coupon") && coupon != null) {
            title = coupon.get("title").getAsString();
            discount = coupon.get("discount").getAsInt();
        } else {
            throw new ApiError("0x00230077", "This offer cannot be used on this order.", type + " " + identity);
        }
        discount = Math.min(discount, subtotal);
        if (discount > 0) {
            JsonObject used = new JsonObject();
            used.addProperty("title", title);
            used.addProperty("amount", String.valueOf(discount));
            order.add("order_discount", used);
        }
        return discount;
    }

    /**
     * The points' discount, kept in the order as point_redemption {point_amount, discount_amount}
     * (the rule's points for each of its discount amounts); 0 without one.
     */
    private int pointDiscount(Call call, JsonObject order) throws ApiError {
        int discount = call.has("point_redemption_discount") ? call.parameters().get("point_redemption_discount").getAsInt() : 0;
        if (discount <= 0) {
            return 0;
        }
        JsonObject rule = shop.pointRule(call.has("point_redemption_rule_id") ? call.parameters().get("point_redemption_rule_id").getAsInt() : 0);
        if (rule == null) {
            throw new ApiError("0x00230078", "These points cannot be used on this order.", "point_redemption_rule_id " + call.string("point_redemption_rule_id"));
        }
        JsonObject redemption = new JsonObject();
        redemption.addProperty("point_amount", discount * rule.get("point_amount").getAsInt() / rule.get("discount_amount").getAsInt());
        redemption.addProperty("discount_amount", discount);
        order.add("point_redemption", redemption);
        return discount;
    }

    /**
     * The new order {order, payment} of the cart, in the seed's orders' shape, with the discounts
     * and fees already put in the order.
     */
    private JsonObject newOrder(Call call, JsonObject cart, JsonObject extras, int amount) {
        JsonObject cartSetting = cart.getAsJsonObject("setting");
        boolean delivery = "delivery".equals(cartSetting.get("type").getAsString());
        JsonObject order = new JsonObject();
        order.addProperty("order_no", "SO" + nextOrderNo++);
        order.addProperty("status", "pending_payment");
        order.addProperty("payment_status", "unpaid");
        JsonObject setting = new JsonObject();
        setting.add("type", cartSetting.get("type"));
        setting.add("store_id", cartSetting.get("store_id"));
        setting.add("brand_id", cartSetting.get("brand_id"));
        setting.addProperty("delivery_address", delivery ? address(cartSetting.getAsJsonObject("delivery_setting")) : "");
        setting.addProperty("logistic_status", delivery ? "pending" : "");
        order.add("setting", setting);
        JsonArray entries = new JsonArray();
        for (JsonElement element : cart.getAsJsonArray("entries")) {
            entries.add(orderEntry(element.getAsJsonObject()));
        }
        order.add("entries", entries);
        JsonObject purchaser = new JsonObject();
        purchaser.addProperty("purchaser_name", call.string("purchaser_name"));
        purchaser.addProperty("purchaser_mobile", call.string("purchaser_mobile"));
        purchaser.addProperty("purchaser_tax_id_number", call.string("purchaser_tax_id_number"));
        purchaser.add("remark", call.has("remark") ? call.parameters().get("remark").deepCopy() : new JsonArray());
        order.add("purchaser", purchaser);
        order.addProperty("subtotal", String.valueOf(ShopApi.subtotal(cart)));
        order.addProperty("shipping_fee", String.valueOf(shop.shippingFee(cart)));
        order.addProperty("payment_amount", String.valueOf(amount));
        for (String field : new String[]{"order_discount", "packaging_fee", "point_redemption"}) {
            if (extras.has(field)) {
                order.add(field, extras.get(field));
            }
        }
        order.addProperty("einvoice_carrier_no", call.string("einvoice_carrier_no"));
        order.add("estimated_datetime", cart.get("estimated_datetime"));
        order.addProperty("created_time", Dates.now());
        order.addProperty("updated_time", Dates.now());
        JsonObject info = new JsonObject();
        info.add("order", order);
        JsonObject payment = new JsonObject();
        payment.addProperty("payment_number", "");
        payment.add("external_meta", new JsonArray());
        info.add("payment", payment);
        if (amount == 0) {
            markPaid(info, "", "");
        }
        return info;
    }

    /**
     * A cart entry as an order's entry: {id, merchandise (as chosen, with its title), amount,
     * original_price, discounted_price, promotional_activity_applied, privilege_applied, status
     * "normal"}.
     */
    private JsonObject orderEntry(JsonObject cartEntry) {
        JsonObject entry = new JsonObject();
        entry.add("id", cartEntry.get("id"));
        JsonObject merchandise = cartEntry.getAsJsonObject("merchandise").deepCopy();
        merchandise.addProperty("title", shop.title(merchandise.get("id").getAsInt()));
        entry.add("merchandise", merchandise);
        entry.add("amount", cartEntry.get("amount"));
        entry.add("original_price", cartEntry.get("original_price"));
        entry.add("discounted_price", cartEntry.get("discounted_price"));
        entry.add("promotional_activity_applied", cartEntry.get("promotional_activity_applied").deepCopy());
        entry.add("privilege_applied", cartEntry.get("privilege_applied").deepCopy());
        entry.addProperty("status", "normal");
        return entry;
    }

    /**
     * The delivery address as one line: "address, district, city".
     */
    private static String address(JsonObject deliverySetting) {
        List<String> parts = new ArrayList<>();
        for (String field : new String[]{"address", "district", "city"}) {
            if (deliverySetting.has(field) && !deliverySetting.get(field).getAsString().isEmpty()) {
                parts.add(deliverySetting.get(field).getAsString());
            }
        }
        return String.join(", ", parts);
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
