package com.ixvovo.mmrmbase.model.local;

/**
 * The search drawer of the voucher available store list.
 */
public class SearchVoucherAvailableStore extends SearchModel {
}
