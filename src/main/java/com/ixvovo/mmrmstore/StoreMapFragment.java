package com.ixvovo.mmrmstore;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovo.mmrmbase.BaseFragment;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.model.local.StoreListData;

import java.util.ArrayList;
import java.util.List;

/**
 * The store map: one pin for each store, with its brand's pin image and the store's name, the
 * selected store's pin highlighted, and the user's position when known. Tapping a pin selects
 * its store. It reports when it is ready to show stores.
 */
public class StoreMapFragment extends BaseFragment {

    /**
     * Told when the map is ready and when the user selects a store's pin. The screens name the
     * two events differently; each name reaches the same event.
     */
    public interface MapCallback {
        default void onMapReady() {
            onMapLoaded();
        }

        default void onMapLoaded() {
        }

        default void onStoreSelected(int storeId) {
            onMarkerSelected(storeId);
        }

        default void onMarkerSelected(int storeId) {
        }
    }

    /**
     * The store picker's name for {@link MapCallback}.
     */
    public interface Callback extends MapCallback {
    }

    private MapCallback callback;
    private final List<StoreListData> stores = new ArrayList<>();
    private int selectedStoreId;
    private Location userLocation;

    private TextView locationText;
    private LinearLayout pinLayout;

    @Override
    protected int getContentView() {
        return R.layout.fragment_store_map;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        locationText = view.findViewById(R.id.store_map_location);
        pinLayout = view.findViewById(R.id.store_map_pins);
        showUserLocation();
        showPins();
        if (callback != null) {
            callback.onMapReady();
        }
    }

    public void setMapCallback(MapCallback callback) {
        this.callback = callback;
    }

    public void setCallback(Callback callback) {
        setMapCallback(callback);
    }

    /**
     * Marks the user's position on the map.
     */
    public void setUserLocation(Location location) {
        userLocation = location;
        showUserLocation();
    }

    public void setCurrentLocation(Location location) {
        setUserLocation(location);
    }

    /**
     * Puts the stores' pins on the map, the given store's selected.
     */
    public void setStores(List<? extends StoreListData> stores, int selectedStoreId) {
        this.stores.clear();
        this.stores.addAll(stores);
        this.selectedStoreId = selectedStoreId;
        showPins();
    }

    public void showStores(List<? extends StoreListData> stores, int selectedStoreId) {
        setStores(stores, selectedStoreId);
    }

    public void setStoreList(List<? extends StoreListData> stores, int selectedStoreId) {
        setStores(stores, selectedStoreId);
    }

    private void showUserLocation() {
        if (locationText == null) {
            return;
        }
        if (userLocation == null) {
            locationText.setVisibility(View.GONE);
        } else {
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(getString(R.string.store_map_user_location, userLocation.getLatitude(), userLocation.getLongitude()));
        }
    }

    private void showPins() {
        if (pinLayout == null) {
            return;
        }
        pinLayout.removeAllViews();
        for (StoreListData store : stores) {
            View pin = LayoutInflater.from(mContext).inflate(R.layout.item_store_map_pin, pinLayout, false);
            boolean selected = store.getStoreId() == selectedStoreId;
            pin.setSelected(selected);
            ((TextView) pin.findViewById(R.id.store_map_pin_name)).setText(store.getStoreName());
            ImageView pinImage = pin.findViewById(R.id.store_map_pin_image);
            String pinUrl = selected ? store.getMapPinSelected().getUrl() : store.getMapPinUnselect().getUrl();
            if (!TextUtils.isEmpty(pinUrl)) {
                ImageHelper.loadImage(mContext, pinImage, pinUrl);
            }
            pin.setOnClickListener(v -> onPinClick(store));
            pinLayout.addView(pin);
        }
    }

    private void onPinClick(StoreListData store) {
        selectedStoreId = store.getStoreId();
        showPins();
        if (callback != null) {
            callback.onStoreSelected(selectedStoreId);
        }
    }
}
