package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * One decoded request: its request_parameter object and member access token.
 */
public final class Call {
    private final JsonObject parameters;
    private final String token;

    public Call(JsonObject parameters, String token) {
        this.parameters = parameters;
        this.token = token;
    }

    /**
     * Decodes a request body {"represent": "<base64 of the body JSON>.<signature>"}; the signature
     * is not checked. Throws a RuntimeException when the body is not of that form.
     */
    static Call decode(String body) {
        String represent = JsonParser.parseString(body).getAsJsonObject().get("represent").getAsString();
        int dot = represent.indexOf('.');
        String payload = dot < 0 ? represent : represent.substring(0, dot);
        String json = new String(Base64.getDecoder().decode(payload), StandardCharsets.UTF_8);
        JsonObject parameterBody = JsonParser.parseString(json).getAsJsonObject();
        JsonElement parameters = parameterBody.get("request_parameter");
        JsonElement token = parameterBody.get("member_access_token");
        return new Call(parameters != null && parameters.isJsonObject() ? parameters.getAsJsonObject() : new JsonObject(),
                token != null && token.isJsonPrimitive() ? token.getAsString() : "");
    }

    public JsonObject parameters() {
        return parameters;
    }

    /**
     * The member access token, or "" when the request has none.
     */
    public String token() {
        return token;
    }

    /**
     * The member access token; a request without one is answered TOKEN_IS_NOT_EXIST.
     */
    public String requireToken() throws ApiError {
        if (token.isEmpty()) {
            throw new ApiError("TOKEN_IS_NOT_EXIST", "Please log in again.", "member_access_token is missing");
        }
        return token;
    }

    public boolean has(String name) {
        JsonElement value = parameters.get(name);
        return value != null && !value.isJsonNull();
    }

    /**
     * The string parameter, or "" when absent.
     */
    public String string(String name) {
        return has(name) ? parameters.get(name).getAsString() : "";
    }

    /**
     * The parameter as a list of strings: an array's items, a single value as a one-item list,
     * or an empty list when absent.
     */
    public List<String> strings(String name) {
        List<String> values = new ArrayList<>();
        if (has(name)) {
            JsonElement value = parameters.get(name);
            if (value.isJsonArray()) {
                for (JsonElement item : value.getAsJsonArray()) {
                    values.add(item.getAsString());
                }
            } else {
                values.add(value.getAsString());
            }
        }
        return values;
    }

    /**
     * The parameter as a list of ints, read like {@link #strings(String)}.
     */
    public List<Integer> ints(String name) {
        List<Integer> values = new ArrayList<>();
        for (String value : strings(name)) {
            values.add(Integer.parseInt(value));
        }
        return values;
    }

    /**
     * The page of items the request's "offset" and "limit" select; without them, every item.
     */
    public JsonArray page(List<JsonObject> items) {
        int offset = has("offset") ? Math.max(0, parameters.get("offset").getAsInt()) : 0;
        int limit = has("limit") ? Math.max(0, parameters.get("limit").getAsInt()) : Integer.MAX_VALUE;
        JsonArray page = new JsonArray();
        for (int i = offset; i < items.size() && page.size() < limit; i++) {
            page.add(items.get(i));
        }
        return page;
    }
}
