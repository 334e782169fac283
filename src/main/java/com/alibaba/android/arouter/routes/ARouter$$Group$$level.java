/*
 * Registers the two routes of the "level" group, a PROVIDER and an activity, each keyed by
 * "/level/" plus the simple class name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.mmrmlevel.MemberLevelInformationActivity;
import com.ixvovo.mmrmlevel.provider.LevelInfoProvider;

import java.util.Map;

public class ARouter$$Group$$level implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Entries run in alphabetical key order, which puts the provider first. Each stored path is
    // its key lowercased, as in "/level/levelinfoprovider".
    atlas.put("/level/LevelInfoProvider", RouteMeta.build(RouteType.PROVIDER, LevelInfoProvider.class, "/level/levelinfoprovider", "level", null, -1, Integer.MIN_VALUE));
    atlas.put("/level/MemberLevelInformationActivity", RouteMeta.build(RouteType.ACTIVITY, MemberLevelInformationActivity.class, "/level/memberlevelinformationactivity", "level", null, -1, Integer.MIN_VALUE));
  }
}
