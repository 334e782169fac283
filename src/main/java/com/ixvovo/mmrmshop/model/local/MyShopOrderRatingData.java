package com.ixvovo.mmrmshop.model.local;

/**
 * The member's star rating of an order (0 when not rated), and whether the order may still be
 * rated.
 */
public class MyShopOrderRatingData {
    private int rank;
    private boolean updateVisibility;

    public MyShopOrderRatingData(int rank, boolean updateVisibility) {
        this.rank = rank;
        this.updateVisibility = updateVisibility;
    }

    public int getRank() {
        return rank;
    }

    public boolean isUpdateVisibility() {
        return updateVisibility;
    }
}
