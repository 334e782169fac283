/*
 * Serves the CMS paths from seed data held in memory: the constructor copies the seed's cms lists
 * and indexes books by id and pages by page_id, and register maps each path to a handler and takes
 * the server's Members, which the member inbox needs, so register must run before that call. List
 * handlers filter by request parameters, sort newest first by datetime where messages or list
 * items apply, and slice through Call.page.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * CMS module: list items (home_ad, modal_ad, faq, news, edm, ...), the public and member message
 * inboxes, the CMS categories, and the CMS books (chapters of pages) with their pages, seeded
 * from the seed's "cms" section.
 */
final class CmsApi implements ApiModule {
    private final List<JsonObject> listItems;
    private final List<JsonObject> publicMessages;
    private final List<JsonObject> memberMessages;
    private final List<JsonObject> categories;
    private final Map<Integer, JsonObject> books = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> pages = new LinkedHashMap<>();
    private Members members;

    CmsApi(JsonObject seed) {
        JsonObject cms = seed.getAsJsonObject("cms");
        listItems = objects(cms, "list_items");
        publicMessages = objects(cms, "public_messages");
        memberMessages = objects(cms, "member_messages");
        categories = objects(cms, "categories");
        for (JsonObject book : objects(cms, "books")) {
            books.put(book.get("id").getAsInt(), book);
        }
        for (JsonObject page : objects(cms, "pages")) {
            pages.put(page.get("page_id").getAsInt(), page);
        }
    }

    @Override
    public void register(BackendServer server) {
        server.register("cms/search_list_item", this::searchListItem);
        server.register("cms/public_message_inbox", this::publicMessageInbox);
        server.register("cms/member_message_inbox", this::memberMessageInbox);
        server.register("cms/list_category_information", this::listCategoryInformation);
        server.register("cms/book", this::book);
        server.register("cms/book_page", this::bookPage);
        members = server.members();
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
     * The messages sent to the calling member, newest first.
     */
    private Object memberMessageInbox(Call call) throws ApiError {
        int memberId = members.require(call).get("member_id").getAsInt();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : memberMessages) {
            if (message.get("member_id").getAsInt() == memberId) {
                found.add(message);
            }
        }
        return call.page(newestFirst(found));
    }

    /**
     * The book "book_id": {title, chapters: [{title, pages: [page, ...]}]}, each chapter's page
     * ids replaced by the pages themselves.
     */
    private Object book(Call call) throws ApiError {
        JsonObject book = books.get(call.has("book_id") ? call.parameters().get("book_id").getAsInt() : 0);
        if (book == null) {
            throw new ApiError("BOOK_NOT_FOUND", "This content is no longer available.", "no book " + call.string("book_id"));
        }
        JsonArray chapters = new JsonArray();
        for (JsonElement element : book.getAsJsonArray("chapters")) {
            JsonObject chapter = element.getAsJsonObject();
            JsonArray chapterPages = new JsonArray();
            for (JsonElement pageId : chapter.getAsJsonArray("page_ids")) {
                chapterPages.add(pages.get(pageId.getAsInt()));
            }
            JsonObject answerChapter = new JsonObject();
            answerChapter.add("title", chapter.get("title"));
            answerChapter.add("pages", chapterPages);
            chapters.add(answerChapter);
        }
        JsonObject answer = new JsonObject();
        answer.add("title", book.get("title"));
        answer.add("chapters", chapters);
        return answer;
    }

    /**
     * The page "page_id".
     */
    private Object bookPage(Call call) throws ApiError {
        JsonObject page = pages.get(call.has("page_id") ? call.parameters().get("page_id").getAsInt() : 0);
        if (page == null) {
            throw new ApiError("PAGE_NOT_FOUND", "This page is no longer available.", "no page " + call.string("page_id"));
        }
        return page;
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
