package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Brand module: the brand search and the brands' information, seeded from the seed's "brands".
 */
final class BrandApi implements ApiModule {
    /** Brands by id, in display (seed) order. */
    private final Map<Integer, JsonObject> brands = new LinkedHashMap<>();

    BrandApi(JsonObject seed) {
        for (JsonElement element : seed.getAsJsonArray("brands")) {
            JsonObject brand = element.getAsJsonObject();
            brands.put(brand.get("brand_id").getAsInt(), brand);
        }
    }

    @Override
    public void register(BackendServer server) {
        server.register("brand/search_brand", this::searchBrand);
        server.register("brand/brand_information", this::brandInformation);
    }

    /**
     * {brand_ids, total_page}: every brand's id, in display order, on one page.
     */
    private Object searchBrand(Call call) {
        JsonArray ids = new JsonArray();
        brands.keySet().forEach(ids::add);
        JsonObject results = new JsonObject();
        results.add("brand_ids", ids);
        results.addProperty("total_page", 1);
        return results;
    }

    /**
     * The requested brands (brand_ids) that exist, in the requested order.
     */
    private Object brandInformation(Call call) {
        List<Integer> ids = call.ints("brand_ids");
        JsonArray found = new JsonArray();
        for (Integer id : ids) {
            if (brands.containsKey(id)) {
                found.add(brands.get(id));
            }
        }
        return found;
    }
}
