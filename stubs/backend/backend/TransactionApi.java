package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Transaction module: the member's purchases (the member's "transactions", each with its line
 * items in "transaction_entries"), listed newest first within a date range and shown one by one.
 */
final class TransactionApi implements ApiModule {
    static final int PAGE_SIZE = 10;

    private final Members members;

    TransactionApi(Members members) {
        this.members = members;
        for (JsonObject member : members.all().values()) {
            if (member.has("transactions")) {
                member.getAsJsonArray("transactions").forEach(element -> Dates.resolve(element.getAsJsonObject()));
            }
        }
    }

    @Override
    public void register(BackendServer server) {
        server.register("transaction/transaction_history", this::transactionHistory);
        server.register("transaction/transaction_detail", this::transactionDetail);
    }

    /**
     * {transactions, next}: one page (from "offset") of the member's transactions between
     * query_start_datetime and query_end_datetime (either may be left out), newest first, without
     * their line items; next is past the offset only when more follow.
     */
    private Object transactionHistory(Call call) throws ApiError {
        String start = call.string("query_start_datetime");
        String end = call.string("query_end_datetime");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject transaction : transactions(members.require(call))) {
            String datetime = transaction.get("datetime").getAsString();
            if ((start.isEmpty() || datetime.compareTo(start) >= 0) && (end.isEmpty() || datetime.compareTo(end) <= 0)) {
                JsonObject summary = transaction.deepCopy();
                summary.remove("transaction_entries");
                found.add(summary);
            }
        }
        found.sort(Comparator.comparing((JsonObject transaction) -> transaction.get("datetime").getAsString()).reversed());
        int offset = call.has("offset") ? call.parameters().get("offset").getAsInt() : 0;
        JsonArray page = new JsonArray();
        for (int i = offset; i < found.size() && page.size() < PAGE_SIZE; i++) {
            page.add(found.get(i));
        }
        JsonObject results = new JsonObject();
        results.add("transactions", page);
        results.addProperty("next", offset + PAGE_SIZE < found.size() ? offset + PAGE_SIZE : offset);
        return results;
    }

    /**
     * The member's transaction (transaction_id) with its line items.
     */
    private Object transactionDetail(Call call) throws ApiError {
        int transactionId = call.has("transaction_id") ? call.parameters().get("transaction_id").getAsInt() : 0;
        for (JsonObject transaction : transactions(members.require(call))) {
            if (transaction.get("transaction_id").getAsInt() == transactionId) {
                return transaction;
            }
        }
        throw new ApiError("TRANSACTION_NOT_FOUND", "This transaction could not be found.");
    }

    private static List<JsonObject> transactions(JsonObject member) {
        List<JsonObject> list = new ArrayList<>();
        if (member.has("transactions")) {
            for (JsonElement element : member.getAsJsonArray("transactions")) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }
}
