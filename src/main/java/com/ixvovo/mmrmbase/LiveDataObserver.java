package com.ixvovo.mmrmbase;

import viewmodel.DefaultLiveData;

/**
 * A screen that shows what a view model posts through its common LiveData: alerts, toasts,
 * progress state, page status and login checks.
 */
public interface LiveDataObserver {

    void observeDefaultLiveData(DefaultLiveData defaultLiveData);
}
