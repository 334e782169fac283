/*
 * Holds an extra's name and value; the getters return an empty string for a missing name and -1
 * for a missing value.
 */
package com.ixvovo.miacucina.model.backend;

public class ExtrasBean {
    private String name;
    private Integer value;

    public String getName() {
        return this.name == null ? "" : this.name;
    }

    public Integer getValue() {
        return this.value != null ? this.value : -1;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
