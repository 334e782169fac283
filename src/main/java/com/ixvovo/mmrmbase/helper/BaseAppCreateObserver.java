package com.ixvovo.mmrmbase.helper;

/**
 * A module's start-up hook: AppCreateObserveManager creates each configured observer by class name
 * and calls onAppCreate once when the application is created.
 */
public abstract class BaseAppCreateObserver {

    /**
     * Runs the module's initialisation.
     */
    public abstract void onAppCreate();
}
