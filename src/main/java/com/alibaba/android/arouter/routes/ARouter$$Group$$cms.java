/*
 * Adds the nine routes of the "cms" group to the router's table: eight activity routes and one
 * PROVIDER route. The three page styles, Picture, Simple and Standard, each get a page activity
 * and a page-list activity, and only the Picture style adds a cover activity. Every key is "/cms/"
 * plus the simple class name. Every RouteMeta stores that key lowercased with group "cms", no
 * parameter-type map, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.mmrmcms.CMSDefaultYoutubeWebActivity;
import com.ixvovo.mmrmcms.PictureStyleCMSPageActivity;
import com.ixvovo.mmrmcms.PictureStyleCMSPageCoverActivity;
import com.ixvovo.mmrmcms.PictureStyleCMSPageListActivity;
import com.ixvovo.mmrmcms.SimpleStyleCMSPageActivity;
import com.ixvovo.mmrmcms.SimpleStyleCMSPageListActivity;
import com.ixvovo.mmrmcms.StandardStyleCMSPageActivity;
import com.ixvovo.mmrmcms.StandardStyleCMSPageListActivity;
import com.ixvovo.mmrmcms.provider.CMSSearchProvider;

import java.util.Map;

public class ARouter$$Group$$cms implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Because the stored path is a full lowercasing, the "CMS" prefix becomes "cms". This gives
    // "/cms/cmsdefaultyoutubewebactivity" beside the key "/cms/CMSDefaultYoutubeWebActivity".
    atlas.put("/cms/CMSDefaultYoutubeWebActivity", RouteMeta.build(RouteType.ACTIVITY, CMSDefaultYoutubeWebActivity.class, "/cms/cmsdefaultyoutubewebactivity", "cms", null, -1, Integer.MIN_VALUE));
    // Entries run in alphabetical key order, which puts the provider among the activities. The
    // order of the puts does not matter, because every key here is distinct.
    atlas.put("/cms/CMSSearchProvider", RouteMeta.build(RouteType.PROVIDER, CMSSearchProvider.class, "/cms/cmssearchprovider", "cms", null, -1, Integer.MIN_VALUE));
    atlas.put("/cms/PictureStyleCMSPageActivity", RouteMeta.build(RouteType.ACTIVITY, PictureStyleCMSPageActivity.class, "/cms/picturestylecmspageactivity", "cms", null, -1, Integer.MIN_VALUE));
    atlas.put("/cms/PictureStyleCMSPageCoverActivity", RouteMeta.build(RouteType.ACTIVITY, PictureStyleCMSPageCoverActivity.class, "/cms/picturestylecmspagecoveractivity", "cms", null, -1, Integer.MIN_VALUE));
    atlas.put("/cms/PictureStyleCMSPageListActivity", RouteMeta.build(RouteType.ACTIVITY, PictureStyleCMSPageListActivity.class, "/cms/picturestylecmspagelistactivity", "cms", null, -1, Integer.MIN_VALUE));
    atlas.put("/cms/SimpleStyleCMSPageActivity", RouteMeta.build(RouteType.ACTIVITY, SimpleStyleCMSPageActivity.class, "/cms/simplestylecmspageactivity", "cms", null, -1, Integer.MIN_VALUE));
    atlas.put("/cms/SimpleStyleCMSPageListActivity", RouteMeta.build(RouteType.ACTIVITY, SimpleStyleCMSPageListActivity.class, "/cms/simplestylecmspagelistactivity", "cms", null, -1, Integer.MIN_VALUE));
    atlas.put("/cms/StandardStyleCMSPageActivity", RouteMeta.build(RouteType.ACTIVITY, StandardStyleCMSPageActivity.class, "/cms/standardstylecmspageactivity", "cms", null, -1, Integer.MIN_VALUE));
    atlas.put("/cms/StandardStyleCMSPageListActivity", RouteMeta.build(RouteType.ACTIVITY, StandardStyleCMSPageListActivity.class, "/cms/standardstylecmspagelistactivity", "cms", null, -1, Integer.MIN_VALUE));
  }
}
