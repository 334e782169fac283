/*
 * Registers the four activity routes of the "menu" group. Each is keyed by "/menu/" plus the
 * simple class name and carries that key lowercased as its stored path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.mmrmmenu.MenuCategoryListActivity;
import com.ixvovo.mmrmmenu.MenuDetailActivity;
import com.ixvovo.mmrmmenu.MenuListActivity;
import com.ixvovo.mmrmmenu.MenuProductListActivity;

import java.util.Map;

public class ARouter$$Group$$menu implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // No provider is registered in this group. All four entries use RouteType.ACTIVITY with no
    // parameter-type map, priority -1 and extra Integer.MIN_VALUE.
    atlas.put("/menu/MenuCategoryListActivity", RouteMeta.build(RouteType.ACTIVITY, MenuCategoryListActivity.class, "/menu/menucategorylistactivity", "menu", null, -1, Integer.MIN_VALUE));
    atlas.put("/menu/MenuDetailActivity", RouteMeta.build(RouteType.ACTIVITY, MenuDetailActivity.class, "/menu/menudetailactivity", "menu", null, -1, Integer.MIN_VALUE));
    atlas.put("/menu/MenuListActivity", RouteMeta.build(RouteType.ACTIVITY, MenuListActivity.class, "/menu/menulistactivity", "menu", null, -1, Integer.MIN_VALUE));
    // The key "/menu/MenuProductListActivity" pairs with the stored path
    // "/menu/menuproductlistactivity".
    atlas.put("/menu/MenuProductListActivity", RouteMeta.build(RouteType.ACTIVITY, MenuProductListActivity.class, "/menu/menuproductlistactivity", "menu", null, -1, Integer.MIN_VALUE));
  }
}
