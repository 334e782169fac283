/*
 * Registers the subscription route group with ARouter. loadInto puts thirteen RouteMeta entries
 * into the atlas map passed in: twelve open activities and one resolves the subscription provider.
 * Each entry pairs a path key with its target class, the lowercase form of the path and the group
 * name. The null, -1 and -2147483648 arguments are the same in every entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.mmrmsubscription.MySubscriptionOrderListActivity;
import com.ixvovo.mmrmsubscription.MySubscriptionOrderRecordActivity;
import com.ixvovo.mmrmsubscription.MySubscriptionPrivilegeDetailActivity;
import com.ixvovo.mmrmsubscription.MySubscriptionProgramDetailActivity;
import com.ixvovo.mmrmsubscription.MySubscriptionProgramListActivity;
import com.ixvovo.mmrmsubscription.SubscriptionActivityCategoryListActivity;
import com.ixvovo.mmrmsubscription.SubscriptionActivityCheckoutResultActivity;
import com.ixvovo.mmrmsubscription.SubscriptionCheckoutActivity;
import com.ixvovo.mmrmsubscription.SubscriptionCodeActivity;
import com.ixvovo.mmrmsubscription.SubscriptionPrivilegeDetailActivity;
import com.ixvovo.mmrmsubscription.SubscriptionProgramDetailActivity;
import com.ixvovo.mmrmsubscription.SubscriptionProgramListActivity;
import com.ixvovo.mmrmsubscription.provider.SubscriptionProvider;

import java.util.Map;

/**
 * Route table for the "subscription" group: the plans, their checkout and result, the member's
 * subscriptions, privileges and codes, the orders, and the subscription provider.
 */
public class ARouter$$Group$$subscription implements IRouteGroup {
  /**
   * Entries are only added. Map.put replaces the value for a key already in the atlas, so a path
   * listed twice would keep its last class.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and the stored path name SubscriptionActivityListActivity, but the class opened is
    // SubscriptionActivityCategoryListActivity, so callers must use this key, not the class name,
    // to reach it.
    atlas.put("/subscription/SubscriptionActivityListActivity", RouteMeta.build(RouteType.ACTIVITY, SubscriptionActivityCategoryListActivity.class, "/subscription/subscriptionactivitylistactivity", "subscription", null, -1, -2147483648));
    // The literal -2147483648 is the same int as Integer.MIN_VALUE, which the store and tappay
    // groups write in its place.
    atlas.put("/subscription/SubscriptionProgramListActivity", RouteMeta.build(RouteType.ACTIVITY, SubscriptionProgramListActivity.class, "/subscription/subscriptionprogramlistactivity", "subscription", null, -1, -2147483648));
    atlas.put("/subscription/SubscriptionProgramDetailActivity", RouteMeta.build(RouteType.ACTIVITY, SubscriptionProgramDetailActivity.class, "/subscription/subscriptionprogramdetailactivity", "subscription", null, -1, -2147483648));
    atlas.put("/subscription/SubscriptionPrivilegeDetailActivity", RouteMeta.build(RouteType.ACTIVITY, SubscriptionPrivilegeDetailActivity.class, "/subscription/subscriptionprivilegedetailactivity", "subscription", null, -1, -2147483648));
    // From here on, each key's last segment equals the simple name of its class; only the first
    // entry differs.
    atlas.put("/subscription/SubscriptionActivityCheckoutResultActivity", RouteMeta.build(RouteType.ACTIVITY, SubscriptionActivityCheckoutResultActivity.class, "/subscription/subscriptionactivitycheckoutresultactivity", "subscription", null, -1, -2147483648));
    atlas.put("/subscription/MySubscriptionProgramListActivity", RouteMeta.build(RouteType.ACTIVITY, MySubscriptionProgramListActivity.class, "/subscription/mysubscriptionprogramlistactivity", "subscription", null, -1, -2147483648));
    atlas.put("/subscription/MySubscriptionProgramDetailActivity", RouteMeta.build(RouteType.ACTIVITY, MySubscriptionProgramDetailActivity.class, "/subscription/mysubscriptionprogramdetailactivity", "subscription", null, -1, -2147483648));
    atlas.put("/subscription/MySubscriptionPrivilegeDetailActivity", RouteMeta.build(RouteType.ACTIVITY, MySubscriptionPrivilegeDetailActivity.class, "/subscription/mysubscriptionprivilegedetailactivity", "subscription", null, -1, -2147483648));
    atlas.put("/subscription/SubscriptionCodeActivity", RouteMeta.build(RouteType.ACTIVITY, SubscriptionCodeActivity.class, "/subscription/subscriptioncodeactivity", "subscription", null, -1, -2147483648));
    atlas.put("/subscription/SubscriptionCheckoutActivity", RouteMeta.build(RouteType.ACTIVITY, SubscriptionCheckoutActivity.class, "/subscription/subscriptioncheckoutactivity", "subscription", null, -1, -2147483648));
    atlas.put("/subscription/MySubscriptionOrderListActivity", RouteMeta.build(RouteType.ACTIVITY, MySubscriptionOrderListActivity.class, "/subscription/mysubscriptionorderlistactivity", "subscription", null, -1, -2147483648));
    atlas.put("/subscription/MySubscriptionOrderRecordActivity", RouteMeta.build(RouteType.ACTIVITY, MySubscriptionOrderRecordActivity.class, "/subscription/mysubscriptionorderrecordactivity", "subscription", null, -1, -2147483648));
    // This is the only PROVIDER entry; its path resolves the subscription service object rather
    // than starting a screen.
    atlas.put("/subscription/SubscriptionProvider", RouteMeta.build(RouteType.PROVIDER, SubscriptionProvider.class, "/subscription/subscriptionprovider", "subscription", null, -1, -2147483648));
  }
}
