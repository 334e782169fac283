package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Menu module: the brands' menus, each menu's categories and the menu items, seeded from the
 * seed's "menu" section (menus, categories with their menu_id, items).
 */
final class MenuApi implements ApiModule {
    /** What a list's (summary) item leaves out; with_detail gives everything. */
    private static final String[] DETAIL_FIELDS = {"images", "meta", "content"};

    private final List<JsonObject> menus = new ArrayList<>();
    private final List<JsonObject> categories = new ArrayList<>();
    /** Items by id. */
    private final Map<Integer, JsonObject> items = new LinkedHashMap<>();

    MenuApi(JsonObject seed) {
        JsonObject menu = seed.getAsJsonObject("menu");
        menu.getAsJsonArray("menus").forEach(element -> menus.add(element.getAsJsonObject()));
        menu.getAsJsonArray("categories").forEach(element -> categories.add(element.getAsJsonObject()));
        for (JsonElement element : menu.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            items.put(item.get("menu_item_id").getAsInt(), item);
        }
    }

    @Override
    public void register(BackendServer server) {
        server.register("menu/brief_menu_list", this::briefMenuList);
        server.register("menu/brief_menu_item_category", this::briefMenuItemCategory);
        server.register("menu/menu_item_information", this::menuItemInformation);
    }

    /**
     * [{menu_id, brand_id, title}] of the requested brands (every brand when none is given).
     */
    private Object briefMenuList(Call call) {
        List<Integer> brandIds = call.ints("brand_ids");
        JsonArray found = new JsonArray();
        for (JsonObject menu : menus) {
            if (brandIds.isEmpty() || brandIds.contains(menu.get("brand_id").getAsInt())) {
                found.add(menu);
            }
        }
        return found;
    }

    /**
     * [{category_id, parent_category_id, title, menu_item_ids}] of the requested menu (menu_id),
     * parents before their children; none for an unknown menu.
     */
    private Object briefMenuItemCategory(Call call) {
        int menuId = call.has("menu_id") ? call.parameters().get("menu_id").getAsInt() : 0;
        JsonArray found = new JsonArray();
        for (JsonObject category : categories) {
            if (category.get("menu_id").getAsInt() == menuId) {
                JsonObject answer = category.deepCopy();
                answer.remove("menu_id");
                found.add(answer);
            }
        }
        return found;
    }

    /**
     * The requested items (menu_item_ids) that exist, in the requested order; without
     * with_detail, without their images, details and content.
     */
    private Object menuItemInformation(Call call) {
        boolean withDetail = call.has("with_detail") && call.parameters().get("with_detail").getAsBoolean();
        JsonArray found = new JsonArray();
        for (Integer id : call.ints("menu_item_ids")) {
            if (items.containsKey(id)) {
                JsonObject item = items.get(id).deepCopy();
                if (!withDetail) {
                    for (String field : DETAIL_FIELDS) {
                        item.remove(field);
                    }
                }
                found.add(item);
            }
        }
        return found;
    }
}
