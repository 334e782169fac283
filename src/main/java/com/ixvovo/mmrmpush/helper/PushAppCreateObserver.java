/*
 * At app creation, registers the notification channels through `PushModuleReflectHelper` and
 * subscribes to app-mode changes. Each mode change calls `PushAPI.resetInstance()`.
 */
package com.ixvovo.mmrmpush.helper;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.helper.BaseAppCreateObserver;
import com.ixvovo.mmrmbase.helper.PushModuleReflectHelper;
import com.ixvovo.mmrmpush.network.PushAPI;

import settings.AppSettings;

public class PushAppCreateObserver extends BaseAppCreateObserver {

    @Override
    public void onAppCreate() {
        PushModuleReflectHelper.getInstance().registerChannel(BaseMyApplication.getContext());
        AppSettings.getInstance().addChangeListener(appModeChangeEvent -> PushAPI.getInstance().resetInstance());
    }
}
