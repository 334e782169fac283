/*
 * Registers the single "edm" group route, an activity keyed "/edm/EdmListActivity" whose RouteMeta
 * stores the lowercased path "/edm/edmlistactivity" and the group "edm".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.mmrmedm.EdmListActivity;

import java.util.Map;

public class ARouter$$Group$$edm implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/edm/EdmListActivity", RouteMeta.build(RouteType.ACTIVITY, EdmListActivity.class, "/edm/edmlistactivity", "edm", null, -1, Integer.MIN_VALUE));
  }
}
