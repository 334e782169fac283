package com.ixvovo.mmrmbase.model.local;

/**
 * The search drawer of a point's history.
 */
public class SearchPoint extends SearchModel {
}
