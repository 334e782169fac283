package com.ixvovo.mmrmbase.model.local;

/**
 * The buttons of the my point detail screen.
 */
public class PointDetail extends ButtonModel {
}
