/*
 * Registers the four "pointactivity" routes on the group's first lookup. Three are activities
 * launched by navigation, and one is a provider that the router creates once and returns on every
 * later request.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.mmrmpointactivity.PointActivityDetailActivity;
import com.ixvovo.mmrmpointactivity.PointActivityListActivity;
import com.ixvovo.mmrmpointactivity.PointRedeemResultActivity;
import com.ixvovo.mmrmpointactivity.provider.PointActivityInfoProvider;

import java.util.Map;

public class ARouter$$Group$$pointactivity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group is taken from the first path segment, so a key such as
    // "/pointactivity/PointActivityDetailActivity" loads from here and not from the "point" group,
    // even though both names share a prefix.
    atlas.put("/pointactivity/PointActivityDetailActivity", RouteMeta.build(RouteType.ACTIVITY, PointActivityDetailActivity.class, "/pointactivity/pointactivitydetailactivity", "pointactivity", null, -1, -2147483648));
    atlas.put("/pointactivity/PointActivityInfoProvider", RouteMeta.build(RouteType.PROVIDER, PointActivityInfoProvider.class, "/pointactivity/pointactivityinfoprovider", "pointactivity", null, -1, -2147483648));
    atlas.put("/pointactivity/PointActivityListActivity", RouteMeta.build(RouteType.ACTIVITY, PointActivityListActivity.class, "/pointactivity/pointactivitylistactivity", "pointactivity", null, -1, -2147483648));
    atlas.put("/pointactivity/PointRedeemResultActivity", RouteMeta.build(RouteType.ACTIVITY, PointRedeemResultActivity.class, "/pointactivity/pointredeemresultactivity", "pointactivity", null, -1, -2147483648));
  }
}
