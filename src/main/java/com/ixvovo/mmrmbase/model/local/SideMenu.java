package com.ixvovo.mmrmbase.model.local;

/**
 * The buttons of the home side menu (the drawer).
 */
public class SideMenu extends ButtonModel {
}
