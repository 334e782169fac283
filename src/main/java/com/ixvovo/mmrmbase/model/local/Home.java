package com.ixvovo.mmrmbase.model.local;

/**
 * The buttons of the home screen: its main buttons and its navigation bar.
 */
public class Home extends ButtonModel {
    private NavigationBar navigation_bar = new NavigationBar();

    public NavigationBar getNavigation_bar() {
        return navigation_bar;
    }
}
