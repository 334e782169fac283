/*
 * On application start, configures the shared API layer from AppSettings: base URL, key, app name
 * from resources, debug flag and the default response-code handler. It then registers a listener
 * for each later app-create event, which carries a base URL and a system prefix. The listener
 * points ApiInitializer and ThirdPartyLogin at that URL and resets the cached instances of
 * MemberDataApi, MemberAPI and ThirdPartyLoginAPI.
 */
package com.ixvovo.mmrmmember.helper;

import com.ixvovo.mmrm3rdlogin.ThirdPartyLogin;
import com.ixvovo.mmrm3rdlogin.network.ThirdPartyLoginAPI;
import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.common.BuildConfigManager;
import com.ixvovo.mmrmbase.helper.BaseAppCreateObserver;
import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmmember.MemberStrings;
import com.ixvovo.mmrmmember.network.MemberAPI;

import ea.ApiInitializer;
import memberdata.MemberDataApi;

import settings.AppSettings;

public class MemberAppCreateObserver extends BaseAppCreateObserver {
    @Override
    public void onAppCreate() {
        //Api Initializer
        ApiInitializer.initialize(
                AppSettings.getInstance().getApiBaseUrl(),
                AppSettings.getInstance().getApiKey(),
                BaseMyApplication.getContext().getString(MemberStrings.APP_NAME),
                BuildConfigManager.isDebug(),
                MMRMBase_API::defaultMMRMResponseCodeHandler
        );

        //APP create listener
        AppSettings.getInstance().addAppCreateListener(appCreateEvent -> {
            String baseUrl = appCreateEvent.getBaseUrl();
            ApiInitializer.setBaseUrl(baseUrl);
            MemberDataApi.getInstance().resetInstance();
            MemberAPI.getInstance().resetInstance();
            ThirdPartyLogin.setAPIUrl(baseUrl);
            // The URL and the system prefix come from the same event, so the third-party login
            // settings change together with the member APIs.
            ThirdPartyLogin.setsCurrentMMRMSystemPrefix(appCreateEvent.getSystemPrefix());
            ThirdPartyLoginAPI.getInstance().resetInstance();
        });
    }
}
