/*
 * Holds a delivery address in three parts that can be both set and read. Each getter returns an
 * empty string when its field is null, so callers can join or display the parts without null
 * checks.
 */
package com.ixvovo.mmrmshopapi.model.shop;

/**
 * Where an order is delivered: city, district and street address.
 */
public class DeliverySettingBean {
    private String city;
    private String district;
    private String address;

    public String getCity() {
        return city == null ? "" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district == null ? "" : district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
