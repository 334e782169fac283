package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.mmrmstore.provider.StoreProvider;

import java.util.Map;

/**
 * The "store" routes.
 */
public class ARouter$$Group$$store implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/store/StoreProvider", RouteMeta.build(RouteType.PROVIDER, StoreProvider.class, "/store/storeprovider", "store", null, -1, Integer.MIN_VALUE));
  }
}
