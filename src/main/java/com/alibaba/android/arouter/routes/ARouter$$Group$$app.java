/*
 * Adds the three activity routes of the "app" group, one put per activity class, to the route
 * table the router hands to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.miacucina.CustomShopCheckoutActivity;
import com.ixvovo.miacucina.OrderHistoryActivity;
import com.ixvovo.miacucina.OrderWebActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Every entry here keeps one rule. The key keeps the class name's capitals, as in
    // "/app/CustomShopCheckoutActivity". The stored path is that key lowercased,
    // "/app/customshopcheckoutactivity". The group is the path's first segment.
    atlas.put("/app/CustomShopCheckoutActivity", RouteMeta.build(RouteType.ACTIVITY, CustomShopCheckoutActivity.class, "/app/customshopcheckoutactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/OrderHistoryActivity", RouteMeta.build(RouteType.ACTIVITY, OrderHistoryActivity.class, "/app/orderhistoryactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/OrderWebActivity", RouteMeta.build(RouteType.ACTIVITY, OrderWebActivity.class, "/app/orderwebactivity", "app", null, -1, Integer.MIN_VALUE));
  }
}
