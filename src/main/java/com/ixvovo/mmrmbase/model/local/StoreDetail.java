package com.ixvovo.mmrmbase.model.local;

/**
 * The buttons of the store detail screen.
 */
public class StoreDetail extends ButtonModel {
}
