package com.ixvovo.mmrmmemberdataapi.model.backend;

/**
 * A saved address of the member: city, district, street address and a remark (e.g. "3rd floor").
 */
public class MyCustomAddressBean {
    private int my_custom_address_id;
    private String city;
    private String district;
    private String address;
    private String remark;

    public int getMy_custom_address_id() {
        return my_custom_address_id;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public String getDistrict() {
        return district == null ? "" : district;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }
}
