/*
 * Registers the two "setting" activity routes into the router's shared map the first time a path
 * in that group is looked up.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.mmrmsetting.MemberVoidActivity;
import com.ixvovo.mmrmsetting.SettingHomeActivity;

import java.util.Map;

public class ARouter$$Group$$setting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each entry's group argument must equal its first path segment, "setting", which is the group
    // this class is loaded for.
    atlas.put("/setting/MemberVoidActivity", RouteMeta.build(RouteType.ACTIVITY, MemberVoidActivity.class, "/setting/membervoidactivity", "setting", null, -1, -2147483648));
    atlas.put("/setting/SettingHomeActivity", RouteMeta.build(RouteType.ACTIVITY, SettingHomeActivity.class, "/setting/settinghomeactivity", "setting", null, -1, -2147483648));
  }
}
