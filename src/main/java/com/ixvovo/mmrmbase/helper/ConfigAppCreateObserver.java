/*
 * When the app is created, this initialises ConfigManager with the config URL, the server key, the
 * debug flag and the shared response-code handler. It then registers a listener on AppSettings
 * that feeds each later app-create config into ConfigManager.
 */
package com.ixvovo.mmrmbase.helper;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.StringIds;
import com.ixvovo.mmrmbase.common.BuildConfigManager;
import com.ixvovo.mmrmbase.network.MMRMBase_API;

import appconfig.ConfigManager;

import configrepository.ConfigRepository;

import settings.AppSettings;

/**
 * 初始化config環境所需要的資料
 * 設定 config 環境設定
 */
public class ConfigAppCreateObserver extends BaseAppCreateObserver {
    @Override
    public void onAppCreate() {

        ConfigManager.init(
                BaseMyApplication.getContext(),
                AppSettings.getInstance().getConfigUrl(),
                BaseMyApplication.getContext().getString(StringIds.CONFIG_SERVER_KEY),
                BuildConfigManager.isDebug(),
                MMRMBase_API::defaultMMRMResponseCodeHandler
        );

        // The new config is set in ConfigManager before ConfigRepository's resetInstance is
        // called, so the reset happens after the new values are in place.
        AppSettings.getInstance().setOnAppCreateListener(onAppCreateEvent -> {
            ConfigManager.setConfig(onAppCreateEvent.getConfig());
            ConfigRepository.getInstance().resetInstance();
        });
    }
}
