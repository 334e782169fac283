/*
 * Registers the "brand" group, an activity route and a PROVIDER route, each keyed by "/brand/"
 * plus the simple class name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.mmrmbrand.BrandHomeActivity;
import com.ixvovo.mmrmbrand.provider.BrandInfoProvider;

import java.util.Map;

public class ARouter$$Group$$brand implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/brand/BrandHomeActivity", RouteMeta.build(RouteType.ACTIVITY, BrandHomeActivity.class, "/brand/brandhomeactivity", "brand", null, -1, Integer.MIN_VALUE));
    // PROVIDER rather than ACTIVITY tells the router this class is served as a provider, not
    // launched as a screen.
    atlas.put("/brand/BrandInfoProvider", RouteMeta.build(RouteType.PROVIDER, BrandInfoProvider.class, "/brand/brandinfoprovider", "brand", null, -1, Integer.MIN_VALUE));
  }
}
