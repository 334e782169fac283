/*
 * Keeps the members' saved addresses in memory, seeded from "custom_addresses", with new ids
 * counting on from the highest seeded id. Every address action first finds the calling member
 * through members.require, so list, update and delete see only that member's addresses. Add
 * refuses once the member has five, and fill trims city, district and street and requires all
 * three to be non-blank. Geocoding matches an address text against the seeded places while
 * ignoring whitespace and case, where the last match wins. It names a "lat,lng" position after the
 * nearest place within 500 metres by haversine distance. It then builds components, a formatted
 * address and a location, and answers ZERO_RESULTS when nothing matches.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The members' saved addresses (member_data custom address actions, at most five a member), and
 * the geocoding function: it knows the places of the seed's "geocoding_places" and answers in the
 * form of a Google Geocoding result (city as administrative_area_level_1, district as level 3).
 */
public final class AddressApi implements ApiModule {
    static final int MAX_ADDRESSES = 5;
    /** How near (metres) a position must be to a known place to be named after it. */
    private static final double NAMING_RADIUS = 500;

    private final Members members;
    private final List<JsonObject> addresses = new ArrayList<>();
    private final List<JsonObject> places = new ArrayList<>();
    private int nextId;

    AddressApi(JsonObject seed, Members members) {
        this.members = members;
        for (JsonElement element : seed.getAsJsonArray("custom_addresses")) {
            addresses.add(element.getAsJsonObject());
            nextId = Math.max(nextId, element.getAsJsonObject().get("my_custom_address_id").getAsInt());
        }
        seed.getAsJsonArray("geocoding_places").forEach(element -> places.add(element.getAsJsonObject()));
    }

    @Override
    public void register(BackendServer server) {
        server.register("member_data/get_my_custom_address", this::list);
        server.register("member_data/add_custom_address", this::add);
        server.register("member_data/update_custom_address", this::update);
        server.register("member_data/delete_custom_address", this::delete);
        server.register("function/geocoding", this::geocode);
    }

    /**
     * The streets of a member's saved addresses, oldest first.
     */
    public List<String> streetsOf(int memberId) {
        List<String> streets = new ArrayList<>();
        for (JsonObject address : addresses) {
            if (address.get("member_id").getAsInt() == memberId) {
                streets.add(address.get("address").getAsString());
            }
        }
        return streets;
    }

    private List<JsonObject> own(Call call) throws ApiError {
        int memberId = members.require(call).get("member_id").getAsInt();
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject address : addresses) {
            if (address.get("member_id").getAsInt() == memberId) {
                own.add(address);
            }
        }
        return own;
    }

    /**
     * The member's addresses, newest first.
     */
    private Object list(Call call) throws ApiError {
        JsonArray found = new JsonArray();
        List<JsonObject> own = own(call);
        for (int i = own.size() - 1; i >= 0; i--) {
            JsonObject answer = own.get(i).deepCopy();
            answer.remove("member_id");
            found.add(answer);
        }
        return found;
    }

    private Object add(Call call) throws ApiError {
        if (own(call).size() >= MAX_ADDRESSES) {
            throw new ApiError("0x00150001", "You can save up to " + MAX_ADDRESSES + " addresses.");
        }
        JsonObject address = new JsonObject();
        address.addProperty("my_custom_address_id", ++nextId);
        address.addProperty("member_id", members.require(call).get("member_id").getAsInt());
        fill(address, call);
        addresses.add(address);
        return null;
    }

    private Object update(Call call) throws ApiError {
        fill(find(call), call);
        return null;
    }

    private Object delete(Call call) throws ApiError {
        addresses.remove(find(call));
        return null;
    }

    private JsonObject find(Call call) throws ApiError {
        int id = call.parameters().get("my_custom_address_id").getAsInt();
        for (JsonObject address : own(call)) {
            if (address.get("my_custom_address_id").getAsInt() == id) {
                return address;
            }
        }
        throw new ApiError("0x00150002", "This address cannot be found.");
    }

    private static void fill(JsonObject address, Call call) throws ApiError {
        for (String field : new String[]{"city", "district", "address"}) {
            if (call.string(field).trim().isEmpty()) {
                throw new ApiError("0x00150003", "Please enter the whole address.");
            }
            address.addProperty(field, call.string(field).trim());
        }
        address.addProperty("remark", call.string("remark"));
    }

    /**
     * An address ("address": city, district and street, as the app joins them) is located when it
     * names a known place (ignoring spaces and case); a position ("latlng": "lat,lng") is named
     * after the known place within 500 metres of it. Otherwise ZERO_RESULTS.
     */
    private Object geocode(Call call) throws ApiError {
        JsonObject place = null;
        if (call.has("address")) {
            String wanted = normalize(call.string("address"));
            for (JsonObject candidate : places) {
                if (normalize(fullAddress(candidate)).equals(wanted)) {
                    place = candidate;
                }
            }
        } else if (call.has("latlng")) {
            String[] latlng = call.string("latlng").split(",");
            double lat = Double.parseDouble(latlng[0]);
            double lng = Double.parseDouble(latlng[1]);
            double nearest = NAMING_RADIUS;
            for (JsonObject candidate : places) {
                double distance = distance(lat, lng, candidate.get("lat").getAsDouble(), candidate.get("lng").getAsDouble());
                if (distance <= nearest) {
                    nearest = distance;
                    place = candidate;
                }
            }
        }
        if (place == null) {
            throw new ApiError("ZERO_RESULTS", "The address could not be found.");
        }
        JsonArray components = new JsonArray();
        components.add(component(place.get("city").getAsString(), "administrative_area_level_1"));
        components.add(component(place.get("district").getAsString(), "administrative_area_level_3"));
        components.add(component(place.get("address").getAsString(), "route"));
        JsonObject location = new JsonObject();
        location.add("lat", place.get("lat"));
        location.add("lng", place.get("lng"));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        JsonObject information = new JsonObject();
        information.add("address_components", components);
        information.addProperty("formatted_address", fullAddress(place));
        information.add("geometry", geometry);
        JsonArray found = new JsonArray();
        found.add(information);
        JsonObject results = new JsonObject();
        results.add("geocoding_information", found);
        return results;
    }

    private static String fullAddress(JsonObject place) {
        return place.get("city").getAsString() + place.get("district").getAsString() + place.get("address").getAsString();
    }

    private static String normalize(String address) {
        return address.replaceAll("\\s", "").toLowerCase();
    }

    private static JsonObject component(String name, String type) {
        JsonObject component = new JsonObject();
        component.addProperty("long_name", name);
        JsonArray types = new JsonArray();
        types.add(type);
        types.add("political");
        component.add("types", types);
        return component;
    }

    /**
     * Metres between two positions (haversine).
     */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
