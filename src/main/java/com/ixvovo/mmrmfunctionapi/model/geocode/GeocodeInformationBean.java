package com.ixvovo.mmrmfunctionapi.model.geocode;

import java.util.ArrayList;
import java.util.List;

/**
 * A place found by geocoding, in the form of a Google Geocoding result: the parts of its address
 * (each with its types, e.g. "administrative_area_level_1"), the whole address and its position.
 */
public class GeocodeInformationBean {
    private List<AddressComponent> address_components = new ArrayList<>();
    private String formatted_address;
    private Geometry geometry = new Geometry();

    public List<AddressComponent> getAddress_components() {
        return address_components;
    }

    public String getFormatted_address() {
        return formatted_address == null ? "" : formatted_address;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    /**
     * One part of the address and what kind of part it is.
     */
    public static class AddressComponent {
        private String long_name;
        private List<String> types = new ArrayList<>();

        public String getLong_name() {
            return long_name == null ? "" : long_name;
        }

        public List<String> getTypes() {
            return types;
        }
    }

    public static class Geometry {
        private Location location = new Location();

        public Location getLocation() {
            return location;
        }
    }

    /**
     * A position in degrees.
     */
    public static class Location {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
