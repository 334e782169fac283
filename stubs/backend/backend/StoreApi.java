package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Store module: the store search, the stores' information and the stores that accept a coupon,
 * seeded from the seed's "stores".
 */
final class StoreApi implements ApiModule {
    /** What the "summary" information leaves out; "all" gives everything. */
    private static final String[] DETAIL_FIELDS = {"content", "images", "meta", "external_meta"};

    /** Stores by id, in display (seed) order. */
    private final Map<Integer, JsonObject> stores = new LinkedHashMap<>();

    StoreApi(JsonObject seed) {
        for (JsonElement element : seed.getAsJsonArray("stores")) {
            JsonObject store = element.getAsJsonObject();
            stores.put(store.get("store_id").getAsInt(), store);
        }
    }

    @Override
    public void register(BackendServer server) {
        server.register("store/search_store", this::searchStore);
        server.register("store/store_information", this::storeInformation);
        server.register("store/search_coupon_available_store", this::searchCouponAvailableStore);
    }

    /**
     * {store_ids}: the stores of the requested brands (every brand when none is given), in the
     * requested city and district when given, in display order.
     */
    private Object searchStore(Call call) {
        List<Integer> brandIds = call.ints("brand_ids");
        String city = call.string("city");
        String district = call.string("district");
        JsonArray ids = new JsonArray();
        for (JsonObject store : stores.values()) {
            if ((brandIds.isEmpty() || brandIds.contains(store.get("brand_id").getAsInt()))
                    && (city.isEmpty() || city.equals(store.get("city").getAsString()))
                    && (district.isEmpty() || district.equals(store.get("district").getAsString()))) {
                ids.add(store.get("store_id").getAsInt());
            }
        }
        JsonObject results = new JsonObject();
        results.add("store_ids", ids);
        return results;
    }

    /**
     * {store_ids, all_brands_avaliable}: the stores that accept coupon_id (their "coupon_ids"),
     * of the requested brands, city and district when given; all_brands_avaliable when every
     * store accepts it.
     */
    private Object searchCouponAvailableStore(Call call) {
        int couponId = call.has("coupon_id") ? call.parameters().get("coupon_id").getAsInt() : 0;
        List<Integer> brandIds = call.ints("brand_ids");
        String city = call.string("city");
        String district = call.string("district");
        JsonArray ids = new JsonArray();
        int accepting = 0;
        for (JsonObject store : stores.values()) {
            if (store.has("coupon_ids") && store.getAsJsonArray("coupon_ids").contains(new JsonPrimitive(couponId))) {
                accepting++;
                if ((brandIds.isEmpty() || brandIds.contains(store.get("brand_id").getAsInt()))
                        && (city.isEmpty() || city.equals(store.get("city").getAsString()))
                        && (district.isEmpty() || district.equals(store.get("district").getAsString()))) {
                    ids.add(store.get("store_id").getAsInt());
                }
            }
        }
        JsonObject results = new JsonObject();
        results.add("store_ids", ids);
        results.addProperty("all_brands_avaliable", accepting > 0 && accepting == stores.size());
        return results;
    }

    /**
     * The requested stores (store_ids) that exist, in the requested order; with brand_code
     * "summary" without their content, images and details.
     */
    private Object storeInformation(Call call) {
        boolean summary = "summary".equals(call.string("brand_code"));
        JsonArray found = new JsonArray();
        for (Integer id : call.ints("store_ids")) {
            if (stores.containsKey(id)) {
                JsonObject store = stores.get(id).deepCopy();
                if (summary) {
                    for (String field : DETAIL_FIELDS) {
                        store.remove(field);
                    }
                }
                found.add(store);
            }
        }
        return found;
    }
}
