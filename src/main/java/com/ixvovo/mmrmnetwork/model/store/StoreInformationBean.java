/*
 * Holds one store's contact details, location, images and metadata. Its string, list, image and
 * location getters return "", a new empty list or a new default object in place of null. Those
 * defaults are not written back, so changes made to them do not reach the bean. The boxed Integer
 * ids are returned as stored and may be null. External metadata can be read as a map or by key,
 * and the two treat duplicate keys differently.
 */
package com.ixvovo.mmrmnetwork.model.store;

import android.text.TextUtils;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.LocationBean;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreInformationBean {
    private String city;
    private String district;
    private String address;
    private String tel;
    private String email;
    private LocationBean location;
    /**
     * brand_id, store_book_id and store_menu_id are boxed, so an absent value stays null, unlike
     * store_id, which defaults to 0.
     */
    private Integer brand_id;
    private int store_id;
    private String code;
    private String title;
    private String content;
    private List<FeatureImage> images;
    private FeatureImage feature_image;
    private List<KeyValueBean> meta;
    private List<KeyValueBean> external_meta;
    private Integer store_book_id;
    private Integer store_menu_id;

    public String getAddress() {
        return address == null ? "" : address;
    }

    public Integer getBrand_id() {
        // This can return null, and unboxing it into an int throws NullPointerException.
        return brand_id;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getDistrict() {
        return district == null ? "" : district;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public Map<String, String> getExternalMetaMap() {
        // A new map is built on every call, so edits to it never change external_meta.
        Map<String, String> metaMap = new HashMap<>();
        // HashMap.put overwrites, so the last duplicate key wins. For example, [{a,1},{a,2}] maps
        // a to "2", while getExternalMetaValue("a") returns "1".
        Stream.of(getExternal_meta()).forEach(bean -> metaMap.put(bean.getKey(), bean.getValue()));
        return metaMap;
    }

    public String getExternalMetaValue(String key) {
        // This does a linear scan that stops at the first key match; with no match the value comes
        // from a fresh KeyValueBean.
        return Stream.of(getExternal_meta()).filter(bean -> TextUtils.equals(bean.getKey(), key)).findFirst().orElse(new KeyValueBean()).getValue();
    }

    public List<KeyValueBean> getExternal_meta() {
        return external_meta == null ? new ArrayList<>() : external_meta;
    }

    public FeatureImage getFeature_image() {
        // A new FeatureImage is created on each call when the field is null, and it is not kept.
        return feature_image == null ? new FeatureImage() : feature_image;
    }

    public List<FeatureImage> getImages() {
        return images == null ? new ArrayList<>() : images;
    }

    public LocationBean getLocation() {
        // As with the image, a null location yields a new unstored LocationBean on each call.
        return location == null ? new LocationBean() : location;
    }

    public List<KeyValueBean> getMeta() {
        return meta == null ? new ArrayList<>() : meta;
    }

    public Integer getStore_book_id() {
        return store_book_id;
    }

    public int getStore_id() {
        return store_id;
    }

    public Integer getStore_menu_id() {
        return store_menu_id;
    }

    public String getTel() {
        return tel == null ? "" : tel;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBrand_id(Integer brand_id) {
        this.brand_id = brand_id;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExternal_meta(List<KeyValueBean> external_meta) {
        this.external_meta = external_meta;
    }

    public void setFeature_image(FeatureImage feature_image) {
        this.feature_image = feature_image;
    }

    public void setImages(List<FeatureImage> images) {
        this.images = images;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public void setMeta(List<KeyValueBean> meta) {
        this.meta = meta;
    }

    public void setStore_book_id(Integer store_book_id) {
        this.store_book_id = store_book_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public void setStore_menu_id(Integer store_menu_id) {
        this.store_menu_id = store_menu_id;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
