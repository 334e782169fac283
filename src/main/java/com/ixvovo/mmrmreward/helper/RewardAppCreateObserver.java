/*
 * Runs when the app is created and registers an AppSettings listener that calls
 * RewardAPI.getInstance().resetInstance() on each later app-create event.
 */
package com.ixvovo.mmrmreward.helper;

import com.ixvovo.mmrmbase.helper.BaseAppCreateObserver;
import com.ixvovo.mmrmreward.network.RewardAPI;

import settings.AppSettings;

public class RewardAppCreateObserver extends BaseAppCreateObserver {
    @Override
    public void onAppCreate() {
        AppSettings.getInstance().addAppCreateListener(appCreateEvent ->
                RewardAPI.getInstance().resetInstance());
    }
}
