package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * CMS module: list items (home_ad, modal_ad, faq, news, ...), the public and member message
 * inboxes, and the CMS categories, seeded from the seed's "cms" section.
 */
final class CmsApi implements ApiModule {
    private final List<JsonObject> listItems;
    private final List<JsonObject> publicMessages;
    private final List<JsonObject> memberMessages;
    private final List<JsonObject> categories;

    CmsApi(JsonObject seed) {
        JsonObject cms = seed.getAsJsonObject("cms");
        listItems = objects(cms, "list_items");
        publicMessages = objects(cms, "public_messages");
        memberMessages = objects(cms, "member_messages");
        categories = objects(cms, "categories");
    }

    @Override
    public void register(BackendServer server) {
        server.register("cms/search_list_item", this::searchListItem);
        server.register("cms/public_message_inbox", this::publicMessageInbox);
        server.register("cms/member_message_inbox", this::memberMessageInbox);
        server.register("cms/list_category_information", this::listCategoryInformation);
    }

    /**
     * The items of the requested type (all types when none is given), of the requested brands
     * (brand_ids) if any, newest first.
     */
    private Object searchListItem(Call call) {
        String type = call.string("type");
        List<Integer> brandIds = call.ints("brand_ids");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : listItems) {
            if ((type.isEmpty() || type.equals(item.get("type").getAsString()))
                    && (brandIds.isEmpty() || brandIds.contains(item.get("brand_id").getAsInt()))) {
                found.add(item);
            }
        }
        return call.page(newestFirst(found));
    }

    /**
     * Every public message, newest first.
     */
    private Object publicMessageInbox(Call call) {
        return call.page(newestFirst(publicMessages));
    }

    /**
     * The member messages, newest first; only for a signed-in member.
     */
    private Object memberMessageInbox(Call call) throws ApiError {
        call.requireToken();
        return call.page(newestFirst(memberMessages));
    }

    /**
     * The categories, narrowed to the requested ids and type when given.
     */
    private Object listCategoryInformation(Call call) {
        List<Integer> ids = call.ints("ids");
        String type = call.string("type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject category : categories) {
            if ((ids.isEmpty() || ids.contains(category.get("id").getAsInt()))
                    && (type.isEmpty() || type.equals(category.get("type").getAsString()))) {
                found.add(category);
            }
        }
        return call.page(found);
    }

    /**
     * Sorted by "datetime" ("yyyy/MM/dd HH:mm:ss" sorts as text), latest first.
     */
    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        List<JsonObject> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparing((JsonObject item) -> item.get("datetime").getAsString()).reversed());
        return sorted;
    }

    private static List<JsonObject> objects(JsonObject section, String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : section.getAsJsonArray(name)) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }
}
