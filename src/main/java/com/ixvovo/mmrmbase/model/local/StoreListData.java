package com.ixvovo.mmrmbase.model.local;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.miacucina.app.R;
import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.LocationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;

/**
 * One store as a store list shows it: the store's information, its brand's name and images, and
 * its distance from the user once known.
 */
public class StoreListData {
    private static final float NO_DISTANCE = -1;

    private final StoreInformationBean storeInformationBean;
    private String brandName;
    private String brandImageUrl;
    private FeatureImage mapPinSelected;
    private FeatureImage mapPinUnselect;
    private String storeImageType;
    private float distance = NO_DISTANCE;

    /**
     * An empty store: no name, address or phone, and no distance.
     */
    public StoreListData() {
        this(new StoreInformationBean());
    }

    public StoreListData(StoreInformationBean storeInformationBean) {
        this.storeInformationBean = storeInformationBean;
    }

    /**
     * The distance in meters between the user and a store's location.
     */
    public static float getDistanceNumber(Location userLocation, LocationBean storeLocation) {
        float[] results = new float[1];
        Location.distanceBetween(userLocation.getLatitude(), userLocation.getLongitude(),
                storeLocation.getLatitude(), storeLocation.getLongitude(), results);
        return results[0];
    }

    public StoreInformationBean getStoreInformationBean() {
        return storeInformationBean;
    }

    public int getStoreId() {
        return storeInformationBean.getStore_id();
    }

    public String getStoreName() {
        return storeInformationBean.getTitle();
    }

    public String getStoreTel() {
        return storeInformationBean.getTel();
    }

    public String getStoreAddress() {
        return storeInformationBean.getAddress();
    }

    public LocationBean getStoreLocation() {
        return storeInformationBean.getLocation();
    }

    public Integer getBrandId() {
        return storeInformationBean.getBrand_id();
    }

    public String getBrandName() {
        return brandName == null ? "" : brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandImageUrl() {
        return brandImageUrl == null ? "" : brandImageUrl;
    }

    public void setBrandImageUrl(String brandImageUrl) {
        this.brandImageUrl = brandImageUrl;
    }

    public void setMapPinSelected(FeatureImage mapPinSelected) {
        this.mapPinSelected = mapPinSelected;
    }

    public void setMapPinUnselect(FeatureImage mapPinUnselect) {
        this.mapPinUnselect = mapPinUnselect;
    }

    /**
     * Which image the list shows: "store" (the store's), "brand" (its brand's) or "none".
     */
    public void setStoreImageType(String storeImageType) {
        this.storeImageType = storeImageType;
    }

    /**
     * The image the list shows for the store, as its image type says; "" for none.
     */
    public String getDisplayImageUrl() {
        if (TextUtils.equals(storeImageType, "store")) {
            return storeInformationBean.getFeature_image().getUrl();
        }
        if (TextUtils.equals(storeImageType, "brand")) {
            return getBrandImageUrl();
        }
        return "";
    }

    /**
     * In meters; negative while unknown.
     */
    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * The distance to show: meters below one kilometer, else kilometers; "" while unknown.
     */
    public String getDistanceText(Context context) {
        if (distance < 0) {
            return "";
        }
        if (distance < 1000) {
            return context.getString(R.string.store_distance_meters, Math.round(distance));
        }
        return context.getString(R.string.store_distance_kilometers, distance / 1000);
    }
}
