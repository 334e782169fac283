package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.ixvovo.mmrmcms.provider.CMSSearchProvider;

import java.util.Map;

/**
 * The app's providers by the name of the service interface they implement, for look-ups by type
 * (ARouter.navigation(Class)); each entry repeats the provider's route in its group table.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.ixvovo.mmrmbase.provider.BaseCMSSearchProvider", RouteMeta.build(RouteType.PROVIDER, CMSSearchProvider.class, "/cms/CMSSearchProvider", "cms", null, -1, Integer.MIN_VALUE));
  }
}
