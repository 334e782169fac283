/*
 * Fills the ARouter route table for the "mission" group: loadInto writes fifteen entries into the
 * map it receives, each keyed by a path and holding a RouteMeta with the target class and route
 * type. The router calls it the first time a path in this group misses its shared route map, and
 * later lookups read that map directly, so the class keeps no state of its own.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.mmrmmission.TaskRewardActivity;
import com.ixvovo.mmrmmission.provider.MissionProvider;
import com.ixvovo.mmrmmission.view.MilestoneProgressDetailActivity;
import com.ixvovo.mmrmmission.view.MissionActivity;
import com.ixvovo.mmrmmission.view.MissionDetailActivity;
import com.ixvovo.mmrmmission.view.MissionListFragment;
import com.ixvovo.mmrmmission.view.MissionProgressRewardActivity;
import com.ixvovo.mmrmmission.view.MissionWithCategoryListFragment;
import com.ixvovo.mmrmmission.view.MyMissionListFragment;
import com.ixvovo.mmrmmission.view.TaskDetailActivity;

import java.util.Map;

import app.mission.MissionDetailFragment;
import app.mission.MissionInformationFragment;
import app.mission.MyAchievementFragment;
import app.mission.TaskInformationFragment;
import app.mission.TaskProgressFragment;

/**
 * The router creates this class by reflection from its group index, which relies on the implicit
 * public no-argument constructor.
 */
public class ARouter$$Group$$mission implements IRouteGroup {
  /**
   * Only adds to the caller's map. Map.put would replace an earlier value under the same key, but
   * all fifteen keys here differ, so the order of the calls does not matter.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lookup goes by the mixed-case key, not the lower-case path stored in RouteMeta:
    // "/mission/MilestoneProgressDetailActivity" finds this entry and
    // "/mission/milestoneprogressdetailactivity" does not.
    atlas.put("/mission/MilestoneProgressDetailActivity", RouteMeta.build(RouteType.ACTIVITY, MilestoneProgressDetailActivity.class, "/mission/milestoneprogressdetailactivity", "mission", null, -1, -2147483648));
    // The arguments are route type, target class, stored path, group, parameter-type map, priority
    // and extra. A null map means no query value becomes a typed extra, and -1 and
    // Integer.MIN_VALUE repeat on every route here.
    atlas.put("/mission/MissionActivity", RouteMeta.build(RouteType.ACTIVITY, MissionActivity.class, "/mission/missionactivity", "mission", null, -1, -2147483648));
    atlas.put("/mission/MissionDetailActivity", RouteMeta.build(RouteType.ACTIVITY, MissionDetailActivity.class, "/mission/missiondetailactivity", "mission", null, -1, -2147483648));
    // A FRAGMENT route is instantiated rather than started, so navigating here returns a new
    // fragment for the caller to attach.
    atlas.put("/mission/MissionDetailFragment", RouteMeta.build(RouteType.FRAGMENT, MissionDetailFragment.class, "/mission/missiondetailfragment", "mission", null, -1, -2147483648));
    atlas.put("/mission/MissionInformationFragment", RouteMeta.build(RouteType.FRAGMENT, MissionInformationFragment.class, "/mission/missioninformationfragment", "mission", null, -1, -2147483648));
    atlas.put("/mission/MissionListFragment", RouteMeta.build(RouteType.FRAGMENT, MissionListFragment.class, "/mission/missionlistfragment", "mission", null, -1, -2147483648));
    atlas.put("/mission/MissionProgressRewardActivity", RouteMeta.build(RouteType.ACTIVITY, MissionProgressRewardActivity.class, "/mission/missionprogressrewardactivity", "mission", null, -1, -2147483648));
    // A PROVIDER route is created once and then kept by the router, so later navigations to this
    // path return the same MissionProvider.
    atlas.put("/mission/MissionProvider", RouteMeta.build(RouteType.PROVIDER, MissionProvider.class, "/mission/missionprovider", "mission", null, -1, -2147483648));
    atlas.put("/mission/MissionWithCategoryListFragment", RouteMeta.build(RouteType.FRAGMENT, MissionWithCategoryListFragment.class, "/mission/missionwithcategorylistfragment", "mission", null, -1, -2147483648));
    atlas.put("/mission/MyAchievementFragment", RouteMeta.build(RouteType.FRAGMENT, MyAchievementFragment.class, "/mission/myachievementfragment", "mission", null, -1, -2147483648));
    atlas.put("/mission/MyMissionListFragment", RouteMeta.build(RouteType.FRAGMENT, MyMissionListFragment.class, "/mission/mymissionlistfragment", "mission", null, -1, -2147483648));
    atlas.put("/mission/TaskDetailActivity", RouteMeta.build(RouteType.ACTIVITY, TaskDetailActivity.class, "/mission/taskdetailactivity", "mission", null, -1, -2147483648));
    atlas.put("/mission/TaskInformationFragment", RouteMeta.build(RouteType.FRAGMENT, TaskInformationFragment.class, "/mission/taskinformationfragment", "mission", null, -1, -2147483648));
    atlas.put("/mission/TaskProgressFragment", RouteMeta.build(RouteType.FRAGMENT, TaskProgressFragment.class, "/mission/taskprogressfragment", "mission", null, -1, -2147483648));
    atlas.put("/mission/TaskRewardActivity", RouteMeta.build(RouteType.ACTIVITY, TaskRewardActivity.class, "/mission/taskrewardactivity", "mission", null, -1, -2147483648));
  }
}
