/*
 * Sets up networking when the app is created and registers a listener that resets brand state on
 * each later app-create event.
 */
package com.ixvovo.mmrmbrand.helper;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.common.BuildConfigManager;
import com.ixvovo.mmrmbase.helper.BaseAppCreateObserver;
import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmbase.provider.BaseBrandInfoProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;
import a9.BrandSearchService;
import w8.StringResources;
import y8.NetworkInitializer;

public class BrandAppCreateObserver extends BaseAppCreateObserver {

    @Override
    public void onAppCreate() {
        // Initializes the network layer with the settings context, the app id, the app name, the
        // debug flag and the base API's default response-code handler.
        NetworkInitializer.init(AppSettings.getInstance().getContext(), AppSettings.getInstance().getAppId(),
                BaseMyApplication.getContext().getString(StringResources.APP_NAME),
                BuildConfigManager.isDebug(), MMRMBase_API::defaultMMRMResponseCodeHandler);

        // On each event, the network context is replaced, the brand search service instance is
        // reset, and the brand info cache is cleared through a provider looked up by route. A null
        // lookup skips only the cache clear.
        AppSettings.getInstance().addAppCreateListener(event -> {
            NetworkInitializer.setContext(event.getContext());
            BrandSearchService.getInstance().resetInstance();

            BaseBrandInfoProvider brandInfoProvider = (BaseBrandInfoProvider) ARouter.getInstance().
                    build(AppSettings.getInstance().getContext().getString(StringResources.BRAND_INFO_PROVIDER_ROUTE))
                    .navigation();
            if (brandInfoProvider != null) {
                brandInfoProvider.clearBrandInfoCache();
            }
        });
    }

}
