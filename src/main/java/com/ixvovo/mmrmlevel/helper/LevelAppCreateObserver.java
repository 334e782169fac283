/*
 * Hooks the level module into app creation. onAppCreate first configures LevelManager once, with
 * the context, config, API base URL, debug flag and the shared response-code handler. It then
 * registers a listener, so each later app-create event clears the level info cache, switches the
 * app id and resets the level instance holder.
 */
package com.ixvovo.mmrmlevel.helper;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.common.BuildConfigManager;
import com.ixvovo.mmrmbase.helper.BaseAppCreateObserver;
import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmbase.provider.BaseLevelInfoProvider;

import com.alibaba.android.arouter.launcher.ARouter;

import settings.AppSettings;

import levelapi.LevelManager;

import levelholder.LevelInstanceHolder;

import levelres.LevelStrings;

public class LevelAppCreateObserver extends BaseAppCreateObserver {

    @Override
    public void onAppCreate() {
        LevelManager.init(AppSettings.getInstance().getContext(),
                AppSettings.getInstance().getConfig(),
                BaseMyApplication.getContext().getString(LevelStrings.level_api_base_url),
                BuildConfigManager.isDebug(),
                MMRMBase_API::defaultMMRMResponseCodeHandler);
        // Runs for each app-create event after init. It empties the level info cache, switches
        // LevelManager to the event's app id, then resets the held level instance.
        AppSettings.getInstance().addCreateListener(appCreateEvent -> {
            BaseLevelInfoProvider provider = (BaseLevelInfoProvider) ARouter.getInstance().build(AppSettings.getInstance().getContext().getString(LevelStrings.level_info_provider_path)).navigation();
            // ARouter navigation returns null when nothing is registered at that path. In that
            // case only the cache clear is skipped; the app id and holder still update.
            if (provider != null) {
                provider.clearLevelInfoCache();
            }
            LevelManager.setAppId(appCreateEvent.getAppId());
            LevelInstanceHolder.getInstance().resetInstance();
        });
    }
}
