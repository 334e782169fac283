package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Store module: the store search, the stores' information, and the stores where a coupon, a
 * voucher or a subscription privilege can be used, seeded from the seed's "stores" (each store
 * lists the coupon_ids, voucher_ids and privilege_ids it takes).
 */
final class StoreApi implements ApiModule {
    /** What the "summary" information leaves out; "all" gives everything. */
    private static final String[] DETAIL_FIELDS = {"content", "images", "meta", "external_meta"};
    /** What the store tells the backend only: which coupons, vouchers and privileges it takes. */
    private static final String[] AVAILABILITY_FIELDS = {"coupon_ids", "voucher_ids", "privilege_ids"};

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
        server.register("store/search_coupon_available_store", call -> searchAvailableStore(call, "coupon_ids", "all_brands_avaliable"));
        server.register("store/search_voucher_available_store", call -> searchAvailableStore(call, "voucher_ids", "all_brands_avaliable"));
        server.register("store/search_privilege_available_store", call -> searchAvailableStore(call, "privilege_ids", "all_brands_available"));
    }

    /**
     * {store_ids}: the stores of the requested brands (every brand when none is given), in the
     * requested city and district when given, in display order.
     */
    private Object searchStore(Call call) {
        JsonArray ids = new JsonArray();
        for (JsonObject store : stores.values()) {
            if (matches(call, store)) {
                ids.add(store.get("store_id").getAsInt());
            }
        }
        JsonObject results = new JsonObject();
        results.add("store_ids", ids);
        return results;
    }

    /**
     * {store_ids, all brands flag}: the stores that take the item coupon_id (a coupon, voucher or
     * privilege id, by the store's list of that kind), narrowed as the store search narrows; the
     * flag is true when every store takes it.
     */
    private Object searchAvailableStore(Call call, String itemsField, String allBrandsField) {
        int itemId = call.has("coupon_id") ? call.parameters().get("coupon_id").getAsInt() : 0;
        JsonArray ids = new JsonArray();
        boolean everyStore = true;
        for (JsonObject store : stores.values()) {
            boolean takesItem = false;
            for (JsonElement item : store.getAsJsonArray(itemsField)) {
                takesItem |= item.getAsInt() == itemId;
            }
            everyStore &= takesItem;
            if (takesItem && matches(call, store)) {
                ids.add(store.get("store_id").getAsInt());
            }
        }
        JsonObject results = new JsonObject();
        results.add("store_ids", ids);
        results.addProperty(allBrandsField, everyStore);
        return results;
    }

    /**
     * Whether the store is of the requested brands (every brand when none is given), in the
     * requested city and district when given.
     */
    private static boolean matches(Call call, JsonObject store) {
        List<Integer> brandIds = call.ints("brand_ids");
        String city = call.string("city");
        String district = call.string("district");
        return (brandIds.isEmpty() || brandIds.contains(store.get("brand_id").getAsInt()))
                && (city.isEmpty() || city.equals(store.get("city").getAsString()))
                && (district.isEmpty() || district.equals(store.get("district").getAsString()));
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
                for (String field : AVAILABILITY_FIELDS) {
                    store.remove(field);
                }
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
