/*
 * Adds the single route of the "news" group, an activity keyed "/news/NewsListActivity", to the
 * router's shared map when that group is first needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.mmrmnews.NewsListActivity;

import java.util.Map;

public class ARouter$$Group$$news implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/news/NewsListActivity", RouteMeta.build(RouteType.ACTIVITY, NewsListActivity.class, "/news/newslistactivity", "news", null, -1, -2147483648));
  }
}
