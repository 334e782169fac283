package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.miacucina.OrderHistoryActivity;
import com.ixvovo.miacucina.OrderWebActivity;

import java.util.Map;

/**
 * The "app" group's order routes (order history, online ordering page), the part of
 * ARouter$$Group$$app whose screens are built; the custom checkout joins with that table.
 */
public class AppOrderRouteGroup implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/OrderHistoryActivity", RouteMeta.build(RouteType.ACTIVITY, OrderHistoryActivity.class, "/app/orderhistoryactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/OrderWebActivity", RouteMeta.build(RouteType.ACTIVITY, OrderWebActivity.class, "/app/orderwebactivity", "app", null, -1, Integer.MIN_VALUE));
  }
}
