package com.ixvovo.mmrmbase.model.local;

/**
 * The search drawer of the store list.
 */
public class SearchStore extends SearchModel {
}
