package com.ixvovo.mmrmbase.model.local;

/**
 * The search drawer of the coupon activity list.
 */
public class SearchCouponActivity extends SearchModel {
}
