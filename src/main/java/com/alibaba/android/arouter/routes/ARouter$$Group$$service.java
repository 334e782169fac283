/*
 * Registers the two "service" activity routes into the router's shared map when a path in that
 * group is first looked up, so later navigations do not call this class again.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.mmrmservice.ServiceHomeActivity;
import com.ixvovo.mmrmservice.ServiceTermListActivity;

import java.util.Map;

public class ARouter$$Group$$service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lookup needs the exact key, such as "/service/ServiceHomeActivity". A lower-case spelling
    // misses this entry.
    atlas.put("/service/ServiceHomeActivity", RouteMeta.build(RouteType.ACTIVITY, ServiceHomeActivity.class, "/service/servicehomeactivity", "service", null, -1, -2147483648));
    atlas.put("/service/ServiceTermListActivity", RouteMeta.build(RouteType.ACTIVITY, ServiceTermListActivity.class, "/service/servicetermlistactivity", "service", null, -1, -2147483648));
  }
}
