/*
 * Registers the two "reward" activity routes, "/reward/MyRewardDetailActivity" and
 * "/reward/MyRewardListActivity", into the router's shared map on the group's first lookup.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.mmrmreward.MyRewardDetailActivity;
import com.ixvovo.mmrmreward.MyRewardListActivity;

import java.util.Map;

public class ARouter$$Group$$reward implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Both entries are ACTIVITY routes, so navigating to either launches a screen and returns no
    // object.
    atlas.put("/reward/MyRewardDetailActivity", RouteMeta.build(RouteType.ACTIVITY, MyRewardDetailActivity.class, "/reward/myrewarddetailactivity", "reward", null, -1, -2147483648));
    atlas.put("/reward/MyRewardListActivity", RouteMeta.build(RouteType.ACTIVITY, MyRewardListActivity.class, "/reward/myrewardlistactivity", "reward", null, -1, -2147483648));
  }
}
