package com.ixvovo.mmrmbase.model.local;

/**
 * The search drawer of the coupon applicable store list.
 */
public class SearchCouponAvailableStore extends SearchModel {
}
