package com.ixvovo.mmrmbase.model.local;

/**
 * The buttons of the brand home screen.
 */
public class BrandHome extends ButtonModel {
}
