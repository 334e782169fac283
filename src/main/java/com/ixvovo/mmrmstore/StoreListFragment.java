/*
 * Draws one card per store into a LinearLayout and redraws every card whenever the stores, the
 * checked store or a visibility flag changes. Setters called before the view exists only store
 * their values, and onViewCreated draws them. The fragment works in one of two modes. With a
 * checked listener, a tap checks the store. Otherwise the tap goes to the ListCallback.
 */
package com.ixvovo.mmrmstore;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvovo.mmrmbase.BaseFragment;
import com.ixvovo.mmrmbase.model.local.StoreListData;

import java.util.ArrayList;
import java.util.List;

import storeitem.StoreItemAdapter;

/**
 * The store list: a card for each store. A tap opens the store, or, in the store picker (with
 * an {@link OnStoreCheckedListener}), checks it.
 */
public class StoreListFragment extends BaseFragment {

    /**
     * Told when the list is ready and when a store is tapped. The screens name the ready event
     * differently; each name reaches the same event.
     */
    public interface ListCallback {
        default void onListReady() {
            onReady();
        }

        default void onReady() {
        }

        /**
         * Called only when no OnStoreCheckedListener is set.
         */
        void onItemClick(int storeId);
    }

    /**
     * Told which store the user checked.
     */
    public interface OnStoreCheckedListener {
        void onStoreChecked(int storeId);
    }

    private ListCallback listCallback;
    private OnStoreCheckedListener storeCheckedListener;
    /**
     * Holds its own copy of the stores, so later changes to the caller's list do not reach the
     * cards until setStores is called again.
     */
    private final List<StoreListData> stores = new ArrayList<>();
    /**
     * Stays 0 until a store is checked. Each card compares its store id against this value.
     */
    private int checkedStoreId;
    private boolean imageVisible = true;
    private boolean brandVisible;

    private LinearLayout listLayout;

    @Override
    protected int getContentView() {
        return R.layout.fragment_store_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout is assigned before onListReady runs, so any setters the callback calls during
        // it can already draw.
        listLayout = view.findViewById(R.id.store_list_layout);
        if (listCallback != null) {
            listCallback.onListReady();
        }
        showStores();
    }

    public void setListCallback(ListCallback listCallback) {
        this.listCallback = listCallback;
    }

    public void setOnStoreCheckedListener(OnStoreCheckedListener listener) {
        storeCheckedListener = listener;
    }

    /**
     * Whether the cards show the stores' images.
     */
    public void setImageVisible(boolean visible) {
        // Each visibility setter redraws all cards, so set both flags before setting the stores to
        // avoid extra rebuilds.
        imageVisible = visible;
        showStores();
    }

    public void setShowImage(boolean visible) {
        setImageVisible(visible);
    }

    public void setStoreImageVisible(boolean visible) {
        setImageVisible(visible);
    }

    /**
     * Whether the cards show the stores' brands.
     */
    public void setBrandImageVisible(boolean visible) {
        brandVisible = visible;
        showStores();
    }

    public void setShowBrandName(boolean visible) {
        setBrandImageVisible(visible);
    }

    public void setStores(List<? extends StoreListData> stores) {
        this.stores.clear();
        this.stores.addAll(stores);
        showStores();
    }

    public void setItems(List<? extends StoreListData> stores) {
        setStores(stores);
    }

    public void setStoreList(List<? extends StoreListData> stores) {
        setStores(stores);
    }

    /**
     * Marks the store as the checked one.
     */
    public void setCheckedStore(StoreListData store) {
        // The store must be non-null. Only its id is kept, so any store object with the same id
        // marks the same card.
        checkedStoreId = store.getStoreId();
        showStores();
    }

    private void showStores() {
        // Before onViewCreated there is nowhere to draw. The fields still hold the state for the
        // first draw.
        if (listLayout == null) {
            return;
        }
        // Rebuilds from scratch, so the cost grows with the number of stores on every change.
        listLayout.removeAllViews();
        for (StoreListData store : stores) {
            // A card is selectable only in picker mode and only when its id matches
            // checkedStoreId. For example, with 12 checked, only store 12's card is selectable.
            StoreItemAdapter card = new StoreItemAdapter(mContext)
                    .setImageVisible(imageVisible)
                    .setBrandVisible(brandVisible)
                    .setSelectable(storeCheckedListener != null && store.getStoreId() == checkedStoreId)
                    .setBrandName(store.getBrandName())
                    .setBrandImageUrl(store.getBrandImageUrl())
                    .setStoreName(store.getStoreName())
                    .setStoreAddress(store.getStoreAddress())
                    .setStoreTel(store.getStoreTel())
                    .setDistanceText(store.getDistanceText(mContext))
                    .setStoreImageUrl(store.getDisplayImageUrl())
                    .setItemClickListener(v -> onStoreClick(store));
            listLayout.addView(card.getView());
        }
    }

    private void onStoreClick(StoreListData store) {
        // Picker mode wins: when a checked listener is set, the ListCallback never hears of taps.
        if (storeCheckedListener != null) {
            checkedStoreId = store.getStoreId();
            // Redraws before notifying, so the listener runs with the list already showing the new
            // check.
            showStores();
            storeCheckedListener.onStoreChecked(checkedStoreId);
        } else if (listCallback != null) {
            listCallback.onItemClick(store.getStoreId());
        }
    }
}
