package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Term module: the terms by type (seed's "terms": id, type, title, content, version) and, per
 * member, which terms the member has read in which version (kept across the member's sessions).
 */
final class TermApi implements ApiModule {
    /** Terms by id, in seed order. */
    private final Map<Integer, JsonObject> terms = new LinkedHashMap<>();

    /** The members and their sessions: a member's read terms need a live session. */
    private Members members;

    /** Member id → (term id → version read). */
    private final Map<Integer, Map<Integer, String>> readVersions = new HashMap<>();

    TermApi(JsonObject seed) {
        for (JsonElement element : seed.getAsJsonArray("terms")) {
            JsonObject term = element.getAsJsonObject();
            terms.put(term.get("id").getAsInt(), term);
        }
    }

    @Override
    public void register(BackendServer server) {
        members = server.members();
        server.register("term/brief_term", this::briefTerm);
        server.register("term/my_read_term", this::myReadTerm);
        server.register("term/read_term", this::readTerm);
    }

    /**
     * [{type, terms: [{id, title, content, version}]}] for each requested type that has terms
     * (every type when none is requested).
     */
    private Object briefTerm(Call call) {
        JsonArray answer = new JsonArray();
        for (String type : requestedTypes(call)) {
            JsonArray ofType = new JsonArray();
            for (JsonObject term : terms.values()) {
                if (type.equals(term.get("type").getAsString())) {
                    ofType.add(publicTerm(term, term.get("version").getAsString()));
                }
            }
            if (ofType.size() > 0) {
                answer.add(entry(type, ofType));
            }
        }
        return answer;
    }

    /**
     * [{type, terms}] for each requested type: the terms of that type the member has read, each
     * with the version read.
     */
    private Object myReadTerm(Call call) throws ApiError {
        Map<Integer, String> read = readVersions.getOrDefault(memberId(call), Map.of());
        JsonArray answer = new JsonArray();
        for (String type : requestedTypes(call)) {
            JsonArray ofType = new JsonArray();
            for (Map.Entry<Integer, String> readTerm : read.entrySet()) {
                JsonObject term = terms.get(readTerm.getKey());
                if (type.equals(term.get("type").getAsString())) {
                    ofType.add(publicTerm(term, readTerm.getValue()));
                }
            }
            answer.add(entry(type, ofType));
        }
        return answer;
    }

    /**
     * Records the terms of "term_ids", in their current versions, as read by the member.
     */
    private Object readTerm(Call call) throws ApiError {
        int memberId = memberId(call);
        List<Integer> ids = call.ints("term_ids");
        for (Integer id : ids) {
            if (!terms.containsKey(id)) {
                throw new ApiError("TERM_NOT_FOUND", "This term no longer exists.", "no term with id " + id);
            }
        }
        Map<Integer, String> read = readVersions.computeIfAbsent(memberId, key -> new LinkedHashMap<>());
        for (Integer id : ids) {
            read.put(id, terms.get(id).get("version").getAsString());
        }
        return null;
    }

    /**
     * Records every term of the type, in its current version, as read by the member: a new
     * member agreed to the register terms on the registration form.
     */
    void agree(int memberId, String type) {
        Map<Integer, String> read = readVersions.computeIfAbsent(memberId, key -> new LinkedHashMap<>());
        for (JsonObject term : terms.values()) {
            if (type.equals(term.get("type").getAsString())) {
                read.put(term.get("id").getAsInt(), term.get("version").getAsString());
            }
        }
    }

    private int memberId(Call call) throws ApiError {
        return members.require(call).get("member_id").getAsInt();
    }

    /**
     * The requested "type" values, or every type of the seeded terms when none is given.
     */
    private List<String> requestedTypes(Call call) {
        List<String> types = call.strings("type");
        if (!types.isEmpty()) {
            return types;
        }
        Set<String> all = new LinkedHashSet<>();
        for (JsonObject term : terms.values()) {
            all.add(term.get("type").getAsString());
        }
        return new ArrayList<>(all);
    }

    private static JsonObject publicTerm(JsonObject term, String version) {
        JsonObject copy = new JsonObject();
        copy.add("id", term.get("id"));
        copy.add("title", term.get("title"));
        copy.add("content", term.get("content"));
        copy.addProperty("version", version);
        return copy;
    }

    private static JsonObject entry(String type, JsonArray ofType) {
        JsonObject entry = new JsonObject();
        entry.addProperty("type", type);
        entry.add("terms", ofType);
        return entry;
    }
}
