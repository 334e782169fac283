package com.ixvovo.mmrmbase.model.local;

/**
 * The search drawer of the transaction history.
 */
public class SearchTransaction extends SearchModel {
}
