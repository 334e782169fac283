package com.ixvovo.mmrmbase.model.local;

/**
 * The buttons of the settings home screen.
 */
public class SettingHome extends ButtonModel {
}
