/*
 * Registers the "couponactivity" group, four activity routes and one PROVIDER route, in the route
 * table given to loadInto. The group string equals the first path segment. A new entry therefore
 * needs both a key starting with "/couponactivity/" and the group "couponactivity" to match the
 * others.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.mmrmcouponactivity.CouponActivityDetailActivity;
import com.ixvovo.mmrmcouponactivity.CouponActivityListActivity;
import com.ixvovo.mmrmcouponactivity.CouponDetailActivity;
import com.ixvovo.mmrmcouponactivity.CouponRedeemResultActivity;
import com.ixvovo.mmrmcouponactivity.provider.CouponActivityInfoProvider;

import java.util.Map;

public class ARouter$$Group$$couponactivity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Priority -1, extra Integer.MIN_VALUE and the null parameter-type map are the same for all
    // five entries.
    atlas.put("/couponactivity/CouponActivityDetailActivity", RouteMeta.build(RouteType.ACTIVITY, CouponActivityDetailActivity.class, "/couponactivity/couponactivitydetailactivity", "couponactivity", null, -1, Integer.MIN_VALUE));
    // CouponActivityInfoProvider is the group's only PROVIDER route; the rest are ACTIVITY routes.
    atlas.put("/couponactivity/CouponActivityInfoProvider", RouteMeta.build(RouteType.PROVIDER, CouponActivityInfoProvider.class, "/couponactivity/couponactivityinfoprovider", "couponactivity", null, -1, Integer.MIN_VALUE));
    atlas.put("/couponactivity/CouponActivityListActivity", RouteMeta.build(RouteType.ACTIVITY, CouponActivityListActivity.class, "/couponactivity/couponactivitylistactivity", "couponactivity", null, -1, Integer.MIN_VALUE));
    atlas.put("/couponactivity/CouponDetailActivity", RouteMeta.build(RouteType.ACTIVITY, CouponDetailActivity.class, "/couponactivity/coupondetailactivity", "couponactivity", null, -1, Integer.MIN_VALUE));
    // As everywhere in this group, the stored path is the key lowercased, so
    // "/couponactivity/CouponRedeemResultActivity" becomes
    // "/couponactivity/couponredeemresultactivity".
    atlas.put("/couponactivity/CouponRedeemResultActivity", RouteMeta.build(RouteType.ACTIVITY, CouponRedeemResultActivity.class, "/couponactivity/couponredeemresultactivity", "couponactivity", null, -1, Integer.MIN_VALUE));
  }
}
