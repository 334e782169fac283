package com.ixvovo.mmrmbase.model.local;

/**
 * The search drawer of the subscription privilege available store list.
 */
public class SearchPrivilegeAvailableStore extends SearchModel {
}
