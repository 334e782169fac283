package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Shop module: whether online ordering is open and each brand's shop settings, the stores' order
 * days and hours, the shop menus, merchandise (with its sets' blocks, items, specs and options) and
 * promotions, and the members' carts, priced from the stored prices, with the coupons, privileges
 * and past orders (to reorder) of the seed's "shop" section. At checkout it offers the brand's
 * running order promotion (a promotion with an "order_rule"), the member's order-wide coupons
 * ("order_wide"), the brand's packaging fee rules and the point redemption rules; delivery carts
 * pay the brand's shipping fee below its free-delivery subtotal. Dates are the brand's
 * (Asia/Taipei).
 */
public final class ShopApi implements ApiModule {
    static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Taipei");

    private final Members members;
    private final JsonObject systemSetting;
    private final List<JsonObject> brands = new ArrayList<>();
    private final Map<Integer, JsonObject> stores = new LinkedHashMap<>();
    /** The brand of each store, from the seed's stores. */
    private final Map<Integer, Integer> storeBrands = new HashMap<>();
    private final List<JsonObject> menus = new ArrayList<>();
    private final Map<Integer, JsonObject> merchandise = new LinkedHashMap<>();
    private final List<JsonObject> related = new ArrayList<>();
    private final List<JsonObject> promotions = new ArrayList<>();
    private final List<JsonObject> coupons = new ArrayList<>();
    private final List<JsonObject> privileges = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> pointRules = new ArrayList<>();
    private final int orderDays;
    /** Carts by id; each member has the one it started last. */
    private final Map<Integer, JsonObject> carts = new HashMap<>();
    private final Map<Integer, Integer> memberCarts = new HashMap<>();
    private int nextCartId = 1;
    private int nextEntryId = 1;

    ShopApi(JsonObject seed, Members members) {
        this.members = members;
        JsonObject shop = seed.getAsJsonObject("shop");
        systemSetting = shop.getAsJsonObject("system_setting");
        shop.getAsJsonArray("brands").forEach(e -> brands.add(e.getAsJsonObject()));
        seed.getAsJsonArray("stores").forEach(e -> storeBrands.put(e.getAsJsonObject().get("store_id").getAsInt(), e.getAsJsonObject().get("brand_id").getAsInt()));
        shop.getAsJsonArray("stores").forEach(e -> stores.put(e.getAsJsonObject().get("store_id").getAsInt(), e.getAsJsonObject()));
        shop.getAsJsonArray("menus").forEach(e -> menus.add(e.getAsJsonObject()));
        shop.getAsJsonArray("merchandise").forEach(e -> merchandise.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject()));
        shop.getAsJsonArray("related_merchandise").forEach(e -> related.add(e.getAsJsonObject()));
        shop.getAsJsonArray("promotions").forEach(e -> promotions.add(e.getAsJsonObject()));
        shop.getAsJsonArray("coupons").forEach(e -> coupons.add(e.getAsJsonObject()));
        shop.getAsJsonArray("privileges").forEach(e -> privileges.add(e.getAsJsonObject()));
        shop.getAsJsonArray("orders").forEach(e -> orders.add(e.getAsJsonObject()));
        shop.getAsJsonArray("point_redemption_rules").forEach(e -> pointRules.add(e.getAsJsonObject()));
        orderDays = shop.get("order_days").getAsInt();
    }

    @Override
    public void register(BackendServer server) {
        server.register("shop/service_check", call -> serviceCheck());
        server.register("shop/get_shop_store_setting", this::storeSetting);
        server.register("shop/get_shop_menu", this::shopMenu);
        server.register("shop/get_shop_merchandise_information", this::merchandiseInformation);
        server.register("shop/search_merchandise", this::searchMerchandise);
        server.register("shop/search_related_merchandise", this::relatedMerchandise);
        server.register("shop/get_shop_additional_merchandise_list", this::additionalMerchandise);
        server.register("shop/search_promotional_activities", this::searchPromotions);
        server.register("shop/get_promotional_activity_information", this::promotionInformation);
        server.register("shop/search_promotional_activity_applicable_merchandise", this::promotionMerchandise);
        server.register("shop/init_cart", this::initCart);
        server.register("shop/get_cart", this::getCart);
        server.register("shop/add_to_cart", this::addToCart);
        server.register("shop/update_cart", this::updateCart);
        server.register("shop/delete_cart", this::deleteCart);
        server.register("shop/add_to_cart_from_historical_order", this::reorder);
        server.register("shop/search_cart_entry_applicable_coupon", call -> applicable(call, coupons, "coupon"));
        server.register("shop/apply_cart_entry_coupon", call -> apply(call, coupons, "coupon_id", "coupon"));
        server.register("shop/search_cart_applicable_privilege", call -> applicable(call, privileges, "privilege"));
        server.register("shop/apply_cart_entry_privilege", call -> apply(call, privileges, "privilege_id", "privilege"));
        server.register("shop/pre_apply_cart_available_order_promotional_activity", this::preApplyOrderPromotion);
        server.register("shop/search_cart_applicable_order_promotional_activity_coupon", this::orderCoupons);
        server.register("shop/get_packaging_fee_rules", this::packagingFeeRules);
        server.register("shop/get_point_redemption_rules", call -> ApiModule.result("point_redemption_rules", array(pointRules)));
    }

    /**
     * The member's cart, as the app reads it (for tests: what the backend now holds).
     */
    public JsonObject cartOf(int memberId) {
        Integer cartId = memberCarts.get(memberId);
        return cartId == null ? null : answerCart(carts.get(cartId));
    }

    /**
     * Marks an item of a set (e.g. 10011) sold out, or back in stock, as the store's staff would:
     * carts holding it can no longer be checked out.
     */
    public void setSoldOut(int itemId, boolean soldOut) {
        for (JsonObject item : merchandise.values()) {
            for (JsonElement block : item.getAsJsonArray("item_combination")) {
                for (JsonElement choice : block.getAsJsonObject().getAsJsonArray("item")) {
                    if (choice.getAsJsonObject().get("id").getAsInt() == itemId) {
                        choice.getAsJsonObject().addProperty("out_of_stock", soldOut);
                    }
                }
            }
        }
    }

    /**
     * Takes the merchandise off (or back on) a store's menu, as the store's staff would when it
     * sells out.
     */
    public void setAvailable(int merchandiseId, int storeId, boolean available) {
        JsonArray unavailable = merchandise.get(merchandiseId).getAsJsonArray("unavailable_store_ids");
        unavailable.remove(new JsonPrimitive(storeId));
        if (!available) {
            unavailable.add(storeId);
        }
    }

    // ---- settings, stores, menus

    private Object serviceCheck() {
        JsonObject results = new JsonObject();
        results.add("system_setting", systemSetting);
        JsonArray available = new JsonArray();
        for (JsonObject brand : brands) {
            JsonObject shown = brand.deepCopy();
            shown.remove("packaging_fee_rules");
            available.add(shown);
        }
        results.add("available_brands", available);
        return results;
    }

    private JsonObject brand(int brandId) throws ApiError {
        for (JsonObject brand : brands) {
            if (brand.get("brand_id").getAsInt() == brandId) {
                return brand;
            }
        }
        throw new ApiError("0x00230001", "This brand does not take online orders.");
    }

    /**
     * Per order day (today and the next ones), the brand's stores that offer the service type,
     * each with its state that day, its busy time and its ordering hours.
     */
    private Object storeSetting(Call call) throws ApiError {
        int brandId = call.parameters().get("brand_id").getAsInt();
        String type = call.string("type");
        JsonObject service = brand(brandId).getAsJsonObject("service").getAsJsonObject(type);
        if (service == null || !service.get("is_enabled").getAsBoolean()) {
            throw new ApiError("0x00230002", "This service is not available.");
        }
        JsonArray packs = new JsonArray();
        for (String date : orderDates()) {
            JsonArray dayStores = new JsonArray();
            for (Map.Entry<Integer, JsonObject> entry : stores.entrySet()) {
                JsonObject store = entry.getValue();
                if (storeBrand(entry.getKey()) == brandId && store.get(type).getAsBoolean()) {
                    JsonObject day = new JsonObject();
                    day.addProperty("store_id", entry.getKey());
                    day.addProperty("current_status", store.get("status").getAsString());
                    day.addProperty("busy_extra_time", store.get("busy_extra_time").getAsInt());
                    day.add("available_time_period", store.get("available_time_period"));
                    dayStores.add(day);
                }
            }
            JsonObject pack = new JsonObject();
            pack.addProperty("date", date);
            pack.add("store", dayStores);
            packs.add(pack);
        }
        return packs;
    }

    private List<String> orderDates() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        format.setTimeZone(ZONE);
        Calendar day = Calendar.getInstance(ZONE);
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < orderDays; i++) {
            dates.add(format.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    private int storeBrand(int storeId) {
        return storeBrands.getOrDefault(storeId, 0);
    }

    private JsonObject menuOfBrand(int brandId) throws ApiError {
        for (JsonObject menu : menus) {
            if (menu.get("brand_id").getAsInt() == brandId) {
                return menu;
            }
        }
        throw new ApiError("0x00230003", "This brand has no online menu.");
    }

    private JsonObject menu(int menuId) throws ApiError {
        for (JsonObject menu : menus) {
            if (menu.get("id").getAsInt() == menuId) {
                return menu;
            }
        }
        throw new ApiError("0x00230003", "There is no such menu.");
    }

    private Object shopMenu(Call call) throws ApiError {
        JsonObject menu = menuOfBrand(call.parameters().get("brand_id").getAsInt());
        JsonObject answer = new JsonObject();
        answer.add("id", menu.get("id"));
        answer.add("category", menu.get("category"));
        return answer;
    }

    private static List<Integer> menuMerchandiseIds(JsonObject menu) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement category : menu.getAsJsonArray("category")) {
            for (JsonElement id : category.getAsJsonObject().getAsJsonArray("merchandise_ids")) {
                if (!ids.contains(id.getAsInt())) {
                    ids.add(id.getAsInt());
                }
            }
        }
        return ids;
    }

    private boolean availableAt(JsonObject item, int storeId) {
        for (JsonElement id : item.getAsJsonArray("unavailable_store_ids")) {
            if (id.getAsInt() == storeId) {
                return false;
            }
        }
        return true;
    }

    /**
     * A merchandise as the app reads it: whether the store sells it now, and the promotion it is
     * sold under.
     */
    private JsonObject answerMerchandise(JsonObject item, int storeId) {
        JsonObject answer = item.deepCopy();
        answer.remove("unavailable_store_ids");
        String promotion = answer.remove("promotion_title").getAsString();
        JsonObject applied = new JsonObject();
        applied.addProperty("type", "merchandise");
        applied.addProperty("title", promotion);
        answer.add("promotional_activity_applied", applied);
        answer.addProperty("available", storeId == 0 || availableAt(item, storeId));
        return answer;
    }

    private Object merchandiseInformation(Call call) {
        int storeId = call.has("store_id") ? call.parameters().get("store_id").getAsInt() : 0;
        JsonArray found = new JsonArray();
        for (Integer id : call.ints("merchandise_ids")) {
            if (merchandise.containsKey(id)) {
                found.add(answerMerchandise(merchandise.get(id), storeId));
            }
        }
        return found;
    }

    /**
     * The ids of the menu's merchandise sold at the store whose title or description holds the
     * keyword (any case); every one for an empty keyword.
     */
    private Object searchMerchandise(Call call) throws ApiError {
        String keyword = call.string("search_string").trim().toLowerCase();
        int storeId = call.parameters().get("store_id").getAsInt();
        JsonArray ids = new JsonArray();
        for (Integer id : menuMerchandiseIds(menu(call.parameters().get("menu_id").getAsInt()))) {
            JsonObject item = merchandise.get(id);
            String text = (item.get("title").getAsString() + " " + item.get("description").getAsString()).toLowerCase();
            if (availableAt(item, storeId) && text.contains(keyword)) {
                ids.add(id);
            }
        }
        return ids;
    }

    private Object relatedMerchandise(Call call) {
        List<Integer> wanted = call.ints("merchandise_ids");
        JsonArray found = new JsonArray();
        for (JsonObject entry : related) {
            if (wanted.contains(entry.get("merchandise_id").getAsInt())) {
                found.add(entry);
            }
        }
        return found;
    }

    /**
     * The menu's add-ons sold at the store (the request names no member).
     */
    private Object additionalMerchandise(Call call) throws ApiError {
        int storeId = call.parameters().get("store_id").getAsInt();
        JsonArray ids = new JsonArray();
        for (JsonElement id : menu(call.parameters().get("menu_id").getAsInt()).getAsJsonArray("additional_merchandise_ids")) {
            if (availableAt(merchandise.get(id.getAsInt()), storeId)) {
                ids.add(id);
            }
        }
        return ids;
    }

    // ---- promotions

    private Object searchPromotions(Call call) {
        List<Integer> brandIds = call.ints("brand_ids");
        JsonArray found = new JsonArray();
        for (JsonObject promotion : promotions) {
            if (brandIds.contains(promotion.get("brand_id").getAsInt())) {
                found.add(answerPromotion(promotion, false));
            }
        }
        return found;
    }

    private static JsonObject answerPromotion(JsonObject promotion, boolean withDetail) {
        JsonObject answer = promotion.deepCopy();
        answer.remove("merchandise_ids");
        answer.remove("order_rule");
        if (!withDetail) {
            answer.remove("content");
            answer.remove("meta");
        }
        return answer;
    }

    private JsonObject promotion(int id) throws ApiError {
        for (JsonObject promotion : promotions) {
            if (promotion.get("id").getAsInt() == id) {
                return promotion;
            }
        }
        throw new ApiError("0x00230004", "This promotion has ended.");
    }

    private Object promotionInformation(Call call) throws ApiError {
        boolean withDetail = call.has("with_detail") && call.parameters().get("with_detail").getAsBoolean();
        return answerPromotion(promotion(call.parameters().get("promotional_activity_id").getAsInt()), withDetail);
    }

    /**
     * The promotion's merchandise; with a store, only what the store sells.
     */
    private Object promotionMerchandise(Call call) throws ApiError {
        int storeId = call.has("store_id") ? call.parameters().get("store_id").getAsInt() : 0;
        JsonArray ids = new JsonArray();
        for (JsonElement id : promotion(call.parameters().get("promotional_activity_id").getAsInt()).getAsJsonArray("merchandise_ids")) {
            if (storeId == 0 || availableAt(merchandise.get(id.getAsInt()), storeId)) {
                ids.add(id);
            }
        }
        return ids;
    }

    // ---- carts

    /**
     * Starts the member's cart for a store of the brand that offers the service, at an order time
     * (g_datetime pattern) in the store's hours on one of its order days; delivery carts carry the
     * address and its distance, which must be within the brand's delivery range.
     */
    private Object initCart(Call call) throws ApiError {
        JsonObject member = members.require(call);
        JsonObject p = call.parameters();
        int brandId = p.get("brand_id").getAsInt();
        int storeId = p.get("store_id").getAsInt();
        String type = call.string("type");
        JsonObject service = brand(brandId).getAsJsonObject("service").getAsJsonObject(type);
        JsonObject store = stores.get(storeId);
        if (service == null || !service.get("is_enabled").getAsBoolean() || store == null || storeBrand(storeId) != brandId
                || !store.get(type).getAsBoolean() || !"available".equals(store.get("status").getAsString())) {
            throw new ApiError("0x00230005", "This store is not taking orders for this service.");
        }
        String datetime = call.string("estimated_datetime");
        if (!inStoreHours(store, datetime)) {
            throw new ApiError("0x00230006", "The store does not take orders for this time.");
        }
        JsonObject setting = new JsonObject();
        setting.addProperty("brand_id", brandId);
        setting.addProperty("store_id", storeId);
        setting.addProperty("type", type);
        if ("delivery".equals(type)) {
            if (!p.has("delivery_setting") || p.get("distance").getAsInt() > service.get("delivery_longest_distance").getAsInt()) {
                throw new ApiError("0x00230007", "This address is outside the delivery area.");
            }
            setting.add("delivery_setting", p.get("delivery_setting"));
        }
        JsonObject cart = new JsonObject();
        cart.addProperty("cart_id", nextCartId++);
        cart.addProperty("member_id", member.get("member_id").getAsInt());
        cart.add("setting", setting);
        if ("delivery".equals(type)) {
            cart.addProperty("distance", p.get("distance").getAsInt());
        }
        cart.add("entries", new JsonArray());
        cart.addProperty("estimated_datetime", datetime);
        carts.put(cart.get("cart_id").getAsInt(), cart);
        memberCarts.put(member.get("member_id").getAsInt(), cart.get("cart_id").getAsInt());
        return cartResult(cart, new JsonArray());
    }

    private boolean inStoreHours(JsonObject store, String datetime) {
        if (datetime.length() < 16 || !orderDates().contains(datetime.substring(0, 10))) {
            return false;
        }
        String time = datetime.substring(11, 16);
        for (JsonElement period : store.getAsJsonArray("available_time_period")) {
            JsonObject hours = period.getAsJsonObject();
            if (time.compareTo(hours.get("begin_time").getAsString()) >= 0 && time.compareTo(hours.get("end_time").getAsString()) <= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The member's cart the request names.
     */
    private JsonObject cart(Call call) throws ApiError {
        JsonObject member = members.require(call);
        JsonObject cart = carts.get(call.has("cart_id") ? call.parameters().get("cart_id").getAsInt() : 0);
        if (cart == null || cart.get("member_id").getAsInt() != member.get("member_id").getAsInt()) {
            throw new ApiError("0x00230008", "Your cart has expired. Please start your order again.");
        }
        return cart;
    }

    /**
     * The cart; entries whose merchandise the store no longer sells are taken out and named, with
     * response code 0x0023003E.
     */
    private Object getCart(Call call) throws ApiError {
        JsonObject cart = cart(call);
        int storeId = cart.getAsJsonObject("setting").get("store_id").getAsInt();
        JsonArray removed = new JsonArray();
        JsonArray kept = new JsonArray();
        for (JsonElement element : cart.getAsJsonArray("entries")) {
            JsonObject item = merchandise.get(element.getAsJsonObject().getAsJsonObject("merchandise").get("id").getAsInt());
            if (availableAt(item, storeId)) {
                kept.add(element);
            } else {
                JsonObject name = new JsonObject();
                name.addProperty("name", item.get("title").getAsString());
                removed.add(name);
            }
        }
        cart.add("entries", kept);
        if (removed.size() > 0) {
            return new Reply("0x0023003E", "Some items were taken out of your cart.", cartResult(cart, removed));
        }
        return cartResult(cart, removed);
    }

    private Object addToCart(Call call) throws ApiError {
        JsonObject cart = cart(call);
        JsonObject entry = new JsonObject();
        entry.addProperty("id", nextEntryId++);
        fillEntry(cart, entry, call.parameters().getAsJsonObject("merchandise"), call.parameters().get("amount").getAsInt());
        cart.getAsJsonArray("entries").add(entry);
        return cartResult(cart, new JsonArray());
    }

    private Object updateCart(Call call) throws ApiError {
        JsonObject cart = cart(call);
        JsonObject entry = entry(cart, call.parameters().get("entry_id").getAsInt());
        fillEntry(cart, entry, call.parameters().getAsJsonObject("merchandise"), call.parameters().get("amount").getAsInt());
        return cartResult(cart, new JsonArray());
    }

    private Object deleteCart(Call call) throws ApiError {
        JsonObject cart = cart(call);
        cart.getAsJsonArray("entries").remove(entry(cart, call.parameters().get("entry_id").getAsInt()));
        return cartResult(cart, new JsonArray());
    }

    private static JsonObject entry(JsonObject cart, int entryId) throws ApiError {
        for (JsonElement element : cart.getAsJsonArray("entries")) {
            if (element.getAsJsonObject().get("id").getAsInt() == entryId) {
                return element.getAsJsonObject();
            }
        }
        throw new ApiError("0x00230009", "This item is no longer in your cart.");
    }

    /**
     * Checks a chosen merchandise against the stored one (sold at the cart's store, quantity in its
     * range, the right number of items of each block and options of each spec) and prices it from
     * the stored prices: the unit price is the merchandise's price plus the extra prices of the
     * chosen items and options. A change drops the coupon and privilege the entry used.
     */
    private void fillEntry(JsonObject cart, JsonObject entry, JsonObject chosen, int amount) throws ApiError {
        JsonObject item = merchandise.get(chosen.get("id").getAsInt());
        if (item == null || !availableAt(item, cart.getAsJsonObject("setting").get("store_id").getAsInt())) {
            throw new ApiError("0x00230010", "This item is not sold at this store now.");
        }
        if (amount < item.get("shop_min").getAsInt() || amount > item.get("shop_max").getAsInt()) {
            throw new ApiError("0x00230011", "Please choose between " + item.get("shop_min").getAsInt() + " and " + item.get("shop_max").getAsInt() + ".");
        }
        int addPrice = 0;
        for (JsonElement blockElement : item.getAsJsonArray("item_combination")) {
            JsonObject block = blockElement.getAsJsonObject();
            JsonArray chosenItems = chosenOf(chosen.getAsJsonArray("item_combination"), block.get("id").getAsInt(), "item");
            if (chosenItems.size() < block.get("min_count").getAsInt() || chosenItems.size() > block.get("max_count").getAsInt()) {
                throw new ApiError("0x00230012", "Please choose " + block.get("title").getAsString() + ".");
            }
            for (JsonElement chosenItem : chosenItems) {
                addPrice += itemPrice(block, chosenItem.getAsJsonObject());
            }
        }
        int original = Integer.parseInt(item.get("original_price").getAsString()) + addPrice;
        String discounted = item.get("discounted_price").getAsString();
        entry.add("merchandise", chosen);
        entry.addProperty("amount", amount);
        entry.addProperty("original_price", String.valueOf(original));
        entry.addProperty("discounted_price", discounted.isEmpty() ? "" : String.valueOf(Integer.parseInt(discounted) + addPrice));
        entry.add("promotional_activity_applied", new JsonArray());
        entry.add("privilege_applied", new JsonArray());
    }

    private static JsonArray chosenOf(JsonArray chosenBlocks, int id, String field) {
        if (chosenBlocks != null) {
            for (JsonElement element : chosenBlocks) {
                if (element.getAsJsonObject().get("id").getAsInt() == id) {
                    return element.getAsJsonObject().getAsJsonArray(field);
                }
            }
        }
        return new JsonArray();
    }

    private static int itemPrice(JsonObject block, JsonObject chosenItem) throws ApiError {
        for (JsonElement itemElement : block.getAsJsonArray("item")) {
            JsonObject item = itemElement.getAsJsonObject();
            if (item.get("id").getAsInt() != chosenItem.get("id").getAsInt()) {
                continue;
            }
            if (item.get("out_of_stock").getAsBoolean()) {
                throw new ApiError("0x00230013", item.get("title").getAsString() + " is sold out.");
            }
            int price = Integer.parseInt(item.get("add_price").getAsString());
            for (JsonElement specElement : item.getAsJsonArray("spec")) {
                JsonObject spec = specElement.getAsJsonObject();
                JsonArray options = chosenOf(chosenItem.getAsJsonArray("spec"), spec.get("id").getAsInt(), "option");
                if (options.size() < spec.get("min_count").getAsInt() || options.size() > spec.get("max_count").getAsInt()) {
                    throw new ApiError("0x00230012", "Please choose " + spec.get("title").getAsString() + ".");
                }
                for (JsonElement optionId : options) {
                    price += optionPrice(spec, optionId.getAsInt());
                }
            }
            return price;
        }
        throw new ApiError("0x00230012", "Please choose " + block.get("title").getAsString() + ".");
    }

    private static int optionPrice(JsonObject spec, int optionId) throws ApiError {
        for (JsonElement option : spec.getAsJsonArray("option")) {
            if (option.getAsJsonObject().get("id").getAsInt() == optionId) {
                return Integer.parseInt(option.getAsJsonObject().get("add_price").getAsString());
            }
        }
        throw new ApiError("0x00230012", "Please choose " + spec.get("title").getAsString() + ".");
    }

    /**
     * Puts the merchandise of one of the member's past orders into the cart; what can no longer be
     * ordered at the cart's store is left out and named as the order names it, with response code
     * 0x0023005F.
     */
    private Object reorder(Call call) throws ApiError {
        JsonObject cart = cart(call);
        JsonObject order = null;
        for (JsonObject candidate : orders) {
            if (candidate.get("order_no").getAsString().equals(call.string("order_no"))
                    && candidate.get("member_id").getAsInt() == cart.get("member_id").getAsInt()) {
                order = candidate;
            }
        }
        for (JsonElement candidate : ShopOrderApi.orders(members.require(call))) {
            if (candidate.getAsJsonObject().getAsJsonObject("order").get("order_no").getAsString().equals(call.string("order_no"))) {
                order = candidate.getAsJsonObject().getAsJsonObject("order");
            }
        }
        if (order == null) {
            throw new ApiError("0x00230014", "This order cannot be found.");
        }
        JsonArray removed = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("entries")) {
            JsonObject past = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            try {
                fillEntry(cart, entry, past.getAsJsonObject("merchandise").deepCopy(), past.get("amount").getAsInt());
                entry.addProperty("id", nextEntryId++);
                cart.getAsJsonArray("entries").add(entry);
            } catch (ApiError e) {
                JsonObject name = new JsonObject();
                name.add("name", past.getAsJsonObject("merchandise").get("title"));
                removed.add(name);
            }
        }
        if (removed.size() > 0) {
            return new Reply("0x0023005F", "Some items of this order could not be added.", cartResult(cart, removed));
        }
        return cartResult(cart, removed);
    }

    /**
     * The member's coupons or privileges of the kind, each with the cart entries it applies to:
     * entries of its merchandise not using another one of the kind.
     */
    private Object applicable(Call call, List<JsonObject> kind, String field) throws ApiError {
        JsonObject cart = cart(call);
        JsonArray found = new JsonArray();
        for (JsonObject discount : kind) {
            if (discount.get("member_id").getAsInt() != cart.get("member_id").getAsInt() || orderWide(discount)) {
                continue;
            }
            JsonArray entryIds = new JsonArray();
            for (JsonElement element : cart.getAsJsonArray("entries")) {
                JsonObject entry = element.getAsJsonObject();
                int usedBy = usedBy(cart, field, discount.get("id").getAsInt());
                if (contains(discount.getAsJsonArray("merchandise_ids"), entry.getAsJsonObject("merchandise").get("id").getAsInt())
                        && (usedBy == 0 || usedBy == entry.get("id").getAsInt())) {
                    entryIds.add(entry.get("id").getAsInt());
                }
            }
            if (entryIds.size() > 0) {
                JsonObject answer = new JsonObject();
                answer.add("id", discount.get("id"));
                answer.add("title", discount.get("title"));
                answer.add("discount", discount.get("discount"));
                answer.add("entry_ids", entryIds);
                found.add(answer);
            }
        }
        return found;
    }

    /**
     * The entry that uses the coupon or privilege, or 0.
     */
    private static int usedBy(JsonObject cart, String field, int discountId) {
        for (JsonElement element : cart.getAsJsonArray("entries")) {
            JsonObject entry = element.getAsJsonObject();
            for (JsonElement applied : entry.getAsJsonArray("coupon".equals(field) ? "promotional_activity_applied" : "privilege_applied")) {
                if (applied.getAsJsonObject().get("id").getAsInt() == discountId) {
                    return entry.get("id").getAsInt();
                }
            }
        }
        return 0;
    }

    private static boolean contains(JsonArray ids, int id) {
        for (JsonElement element : ids) {
            if (element.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses one of the member's coupons or privileges on a cart entry (id 0: none). It takes its
     * price off one unit of the entry, at most the entry's selling total.
     */
    private Object apply(Call call, List<JsonObject> kind, String idField, String field) throws ApiError {
        JsonObject cart = cart(call);
        JsonObject entry = entry(cart, call.parameters().get("entry_id").getAsInt());
        int discountId = call.parameters().get(idField).getAsInt();
        String appliedField = "coupon".equals(field) ? "promotional_activity_applied" : "privilege_applied";
        JsonArray applied = new JsonArray();
        if (discountId != 0) {
            JsonObject discount = null;
            for (JsonObject candidate : kind) {
                if (candidate.get("id").getAsInt() == discountId && candidate.get("member_id").getAsInt() == cart.get("member_id").getAsInt()
                        && !orderWide(candidate)) {
                    discount = candidate;
                }
            }
            int usedBy = usedBy(cart, field, discountId);
            if (discount == null || !contains(discount.getAsJsonArray("merchandise_ids"), entry.getAsJsonObject("merchandise").get("id").getAsInt())
                    || (usedBy != 0 && usedBy != entry.get("id").getAsInt())) {
                throw new ApiError("0x00230015", "This cannot be used on this item.");
            }
            JsonObject use = new JsonObject();
            use.add("id", discount.get("id"));
            use.addProperty("type", field);
            use.add("title", discount.get("title"));
            use.addProperty("amount", 1);
            use.addProperty("discount", Math.min(discount.get("discount").getAsInt(), sellingUnitPrice(entry)));
            applied.add(use);
        }
        entry.add(appliedField, applied);
        return cartResult(cart, new JsonArray());
    }

    private static int sellingUnitPrice(JsonObject entry) {
        String discounted = entry.get("discounted_price").getAsString();
        return Integer.parseInt(discounted.isEmpty() ? entry.get("original_price").getAsString() : discounted);
    }

    /**
     * An entry's selling total: its selling unit price times its quantity, less its coupon and
     * privilege.
     */
    private static int sellingTotal(JsonObject entry) {
        int total = sellingUnitPrice(entry) * entry.get("amount").getAsInt();
        for (String field : new String[]{"promotional_activity_applied", "privilege_applied"}) {
            for (JsonElement applied : entry.getAsJsonArray(field)) {
                total -= applied.getAsJsonObject().get("discount").getAsInt();
            }
        }
        return total;
    }

    /**
     * The cart as the app reads it: without its member and distance, with its subtotal and, for
     * delivery, its shipping fee.
     */
    JsonObject answerCart(JsonObject cart) {
        JsonObject answer = cart.deepCopy();
        answer.remove("member_id");
        answer.remove("distance");
        answer.addProperty("subtotal", String.valueOf(subtotal(cart)));
        if (isDelivery(cart)) {
            answer.addProperty("shipping_fee", String.valueOf(shippingFee(cart)));
        }
        return answer;
    }

    /**
     * The selling totals of the cart's entries.
     */
    static int subtotal(JsonObject cart) {
        int subtotal = 0;
        for (JsonElement entry : cart.getAsJsonArray("entries")) {
            subtotal += sellingTotal(entry.getAsJsonObject());
        }
        return subtotal;
    }

    private static boolean isDelivery(JsonObject cart) {
        return "delivery".equals(cart.getAsJsonObject("setting").get("type").getAsString());
    }

    /**
     * A delivery cart's shipping fee: the brand's fee, or 0 from the free-delivery subtotal of the
     * cart's distance range; 0 for takeaway.
     */
    int shippingFee(JsonObject cart) {
        if (!isDelivery(cart)) {
            return 0;
        }
        JsonObject delivery = null;
        for (JsonObject brand : brands) {
            if (brand.get("brand_id").getAsInt() == brandOf(cart)) {
                delivery = brand.getAsJsonObject("service").getAsJsonObject("delivery");
            }
        }
        int distance = cart.get("distance").getAsInt();
        for (JsonElement element : delivery.getAsJsonArray("delivery_distance_of_shipping_fees")) {
            JsonObject range = element.getAsJsonObject();
            if (distance >= range.get("delivery_lower_limit").getAsInt() && distance <= range.get("delivery_upper_limit").getAsInt()) {
                return subtotal(cart) >= Integer.parseInt(range.get("shipping_free_min_subtotal").getAsString()) ? 0 : delivery.get("shipping_fee").getAsInt();
            }
        }
        return delivery.get("shipping_fee").getAsInt();
    }

    private static int brandOf(JsonObject cart) {
        return cart.getAsJsonObject("setting").get("brand_id").getAsInt();
    }

    private JsonObject cartResult(JsonObject cart, JsonArray removed) {
        JsonObject results = new JsonObject();
        results.add("shop_cart", answerCart(cart));
        results.add("remove_merchandises", removed);
        return results;
    }

    // ---- checkout

    /**
     * The member's cart the request names, for the checkout (see {@link ShopOrderApi}).
     */
    JsonObject checkoutCart(Call call) throws ApiError {
        return cart(call);
    }

    /**
     * Drops the cart once its order is made.
     */
    void removeCart(JsonObject cart) {
        carts.remove(cart.get("cart_id").getAsInt());
        memberCarts.remove(cart.get("member_id").getAsInt(), cart.get("cart_id").getAsInt());
    }

    /**
     * {promotional_activity: {promotional_activity_id, brand_id, title}, is_eligible, discount,
     * shipping_fee (delivery only)}: the brand's running order promotion, eligible from its
     * minimum subtotal; {} when the brand runs none.
     */
    private Object preApplyOrderPromotion(Call call) throws ApiError {
        JsonObject cart = cart(call);
        JsonObject results = new JsonObject();
        JsonObject promotion = orderPromotion(brandOf(cart));
        if (promotion != null) {
            JsonObject shown = new JsonObject();
            shown.add("promotional_activity_id", promotion.get("id"));
            shown.add("brand_id", promotion.get("brand_id"));
            shown.add("title", promotion.get("title"));
            results.add("promotional_activity", shown);
            results.addProperty("is_eligible", orderPromotionDiscount(promotion, cart) > 0);
            results.addProperty("discount", orderPromotionDiscount(promotion, cart));
            if (isDelivery(cart)) {
                results.addProperty("shipping_fee", shippingFee(cart));
            }
        }
        return results;
    }

    /**
     * The brand's running order promotion (one with an "order_rule"), or null.
     */
    JsonObject orderPromotion(int brandId) {
        for (JsonObject promotion : promotions) {
            if (promotion.get("brand_id").getAsInt() == brandId && promotion.has("order_rule")) {
                return promotion;
            }
        }
        return null;
    }

    /**
     * What the order promotion takes off the cart: its discount from its minimum subtotal, else 0.
     */
    static int orderPromotionDiscount(JsonObject promotion, JsonObject cart) {
        JsonObject rule = promotion.getAsJsonObject("order_rule");
        return subtotal(cart) >= rule.get("min_subtotal").getAsInt() ? rule.get("discount").getAsInt() : 0;
    }

    private static boolean orderWide(JsonObject coupon) {
        return coupon.has("order_wide") && coupon.get("order_wide").getAsBoolean();
    }

    /**
     * {coupons: [{id, title, discount}]}: the member's coupons for a whole order of the cart's brand.
     */
    private Object orderCoupons(Call call) throws ApiError {
        JsonObject cart = cart(call);
        JsonArray found = new JsonArray();
        for (JsonObject coupon : coupons) {
            if (orderCoupon(cart, coupon.get("id").getAsInt()) != null) {
                JsonObject answer = new JsonObject();
                answer.add("id", coupon.get("id"));
                answer.add("title", coupon.get("title"));
                answer.add("discount", coupon.get("discount"));
                found.add(answer);
            }
        }
        return ApiModule.result("coupons", found);
    }

    /**
     * The cart member's order-wide coupon of the cart's brand with the id, or null.
     */
    JsonObject orderCoupon(JsonObject cart, int couponId) {
        for (JsonObject coupon : coupons) {
            if (coupon.get("id").getAsInt() == couponId && orderWide(coupon)
                    && coupon.get("member_id").getAsInt() == cart.get("member_id").getAsInt()
                    && coupon.get("brand_id").getAsInt() == brandOf(cart)) {
                return coupon;
            }
        }
        return null;
    }

    /**
     * Uses up the coupon: it is offered no more.
     */
    void spend(JsonObject coupon) {
        coupons.remove(coupon);
    }

    /**
     * {packaging_fee_rules: [{packaging_fee_rule_id, name, fee}]}: the cart's brand's rules.
     */
    private Object packagingFeeRules(Call call) throws ApiError {
        return ApiModule.result("packaging_fee_rules", packagingRules(cart(call)));
    }

    private JsonArray packagingRules(JsonObject cart) throws ApiError {
        JsonObject brand = brand(brandOf(cart));
        return brand.has("packaging_fee_rules") ? brand.getAsJsonArray("packaging_fee_rules").deepCopy() : new JsonArray();
    }

    /**
     * The cart's brand's packaging fee rule with the id, or null.
     */
    JsonObject packagingRule(JsonObject cart, int ruleId) throws ApiError {
        for (JsonElement rule : packagingRules(cart)) {
            if (rule.getAsJsonObject().get("packaging_fee_rule_id").getAsInt() == ruleId) {
                return rule.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The point redemption rule with the id, or null.
     */
    JsonObject pointRule(int ruleId) {
        for (JsonObject rule : pointRules) {
            if (rule.get("point_redemption_rule_id").getAsInt() == ruleId) {
                return rule;
            }
        }
        return null;
    }

    /**
     * The merchandise's title.
     */
    String title(int merchandiseId) {
        return merchandise.get(merchandiseId).get("title").getAsString();
    }

    /**
     * [{name, merchandise_inventory}]: the cart's merchandise with a chosen item now sold out (its
     * inventory is 0).
     */
    JsonArray understock(JsonObject cart) {
        JsonArray found = new JsonArray();
        for (JsonElement element : cart.getAsJsonArray("entries")) {
            JsonObject chosen = element.getAsJsonObject().getAsJsonObject("merchandise");
            JsonObject item = merchandise.get(chosen.get("id").getAsInt());
            if (soldOutChoice(item, chosen)) {
                JsonObject name = new JsonObject();
                name.addProperty("name", item.get("title").getAsString());
                name.addProperty("merchandise_inventory", 0);
                found.add(name);
            }
        }
        return found;
    }

    private static boolean soldOutChoice(JsonObject item, JsonObject chosen) {
        for (JsonElement blockElement : item.getAsJsonArray("item_combination")) {
            JsonObject block = blockElement.getAsJsonObject();
            for (JsonElement chosenItem : chosenOf(chosen.getAsJsonArray("item_combination"), block.get("id").getAsInt(), "item")) {
                for (JsonElement option : block.getAsJsonArray("item")) {
                    if (option.getAsJsonObject().get("id").getAsInt() == chosenItem.getAsJsonObject().get("id").getAsInt()
                            && option.getAsJsonObject().get("out_of_stock").getAsBoolean()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }
}
