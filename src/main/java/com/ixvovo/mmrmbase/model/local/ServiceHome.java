package com.ixvovo.mmrmbase.model.local;

/**
 * The buttons of the service home screen.
 */
public class ServiceHome extends ButtonModel {
}
