/*
 * Adds the six activity routes of the "base" group to the route table passed to loadInto. Each key
 * is "/base/" plus the activity's simple class name. Each RouteMeta carries that key lowercased,
 * the group name, no parameter-type map, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.mmrmbase.OAuthWebActivity;
import com.ixvovo.mmrmbase.TermActivity;
import com.ixvovo.mmrmbase.TermsUpdateActivity;
import com.ixvovo.mmrmbase.WalkthroughActivity;
import com.ixvovo.mmrmbase.WebActivity;
import com.ixvovo.mmrmbase.WebContentActivity;

import java.util.Map;

public class ARouter$$Group$$base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map.put replaces any entry with an equal key, so each path must stay unique within the table
    // the router fills from all groups.
    atlas.put("/base/OAuthWebActivity", RouteMeta.build(RouteType.ACTIVITY, OAuthWebActivity.class, "/base/oauthwebactivity", "base", null, -1, Integer.MIN_VALUE));
    atlas.put("/base/TermActivity", RouteMeta.build(RouteType.ACTIVITY, TermActivity.class, "/base/termactivity", "base", null, -1, Integer.MIN_VALUE));
    atlas.put("/base/TermsUpdateActivity", RouteMeta.build(RouteType.ACTIVITY, TermsUpdateActivity.class, "/base/termsupdateactivity", "base", null, -1, Integer.MIN_VALUE));
    atlas.put("/base/WalkthroughActivity", RouteMeta.build(RouteType.ACTIVITY, WalkthroughActivity.class, "/base/walkthroughactivity", "base", null, -1, Integer.MIN_VALUE));
    atlas.put("/base/WebActivity", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/base/webactivity", "base", null, -1, Integer.MIN_VALUE));
    // The key "/base/WebContentActivity" and the stored path "/base/webcontentactivity" differ
    // only in case.
    atlas.put("/base/WebContentActivity", RouteMeta.build(RouteType.ACTIVITY, WebContentActivity.class, "/base/webcontentactivity", "base", null, -1, Integer.MIN_VALUE));
  }
}
