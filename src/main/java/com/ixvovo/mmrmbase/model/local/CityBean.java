/*
 * A null name reads as an empty string, and null districts read as a new, unstored empty list.
 */
package com.ixvovo.mmrmbase.model.local;

import java.util.ArrayList;
import java.util.List;

/**
 * A city and its districts.
 */
public class CityBean {
    private String name;
    private List<String> districts;

    public String getName() {
        return name == null ? "" : name;
    }

    public List<String> getDistricts() {
        return districts == null ? new ArrayList<>() : districts;
    }
}
