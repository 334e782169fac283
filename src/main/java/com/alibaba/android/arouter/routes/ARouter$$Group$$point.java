/*
 * Registers the five "point" routes into the router's shared map on the group's first lookup. Four
 * are activities launched on navigation, and one is a provider that is created once and then
 * reused.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.mmrmpoint.MyPointActivity;
import com.ixvovo.mmrmpoint.MyPointDetailActivity;
import com.ixvovo.mmrmpoint.PointInformationActivity;
import com.ixvovo.mmrmpoint.PointSearchResultActivity;
import com.ixvovo.mmrmpoint.provider.PointInfoProvider;

import java.util.Map;

public class ARouter$$Group$$point implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/point/MyPointActivity", RouteMeta.build(RouteType.ACTIVITY, MyPointActivity.class, "/point/mypointactivity", "point", null, -1, -2147483648));
    atlas.put("/point/MyPointDetailActivity", RouteMeta.build(RouteType.ACTIVITY, MyPointDetailActivity.class, "/point/mypointdetailactivity", "point", null, -1, -2147483648));
    // The key names MyPointSearchResultActivity while the target class is
    // PointSearchResultActivity. Callers must navigate with this key, because the router matches
    // only the key string and never the class name.
    atlas.put("/point/MyPointSearchResultActivity", RouteMeta.build(RouteType.ACTIVITY, PointSearchResultActivity.class, "/point/mypointsearchresultactivity", "point", null, -1, -2147483648));
    atlas.put("/point/PointInfoProvider", RouteMeta.build(RouteType.PROVIDER, PointInfoProvider.class, "/point/pointinfoprovider", "point", null, -1, -2147483648));
    atlas.put("/point/PointInformationActivity", RouteMeta.build(RouteType.ACTIVITY, PointInformationActivity.class, "/point/pointinformationactivity", "point", null, -1, -2147483648));
  }
}
