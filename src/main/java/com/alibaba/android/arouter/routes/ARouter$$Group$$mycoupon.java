/*
 * Registers the five routes of the "mycoupon" group into the router's shared map the first time a
 * path in that group is looked up. Four are activities that navigation launches, and one is a
 * provider that the router creates once and then reuses.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.mmrmmycoupon.CouponCodeActivity;
import com.ixvovo.mmrmmycoupon.CouponTransferTermActivity;
import com.ixvovo.mmrmmycoupon.MyCouponActivity;
import com.ixvovo.mmrmmycoupon.MyCouponDetailActivity;

import java.util.Map;

import mycoupon.MyCouponInfoProvider;

public class ARouter$$Group$$mycoupon implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys keep mixed case, and only an exact match such as "/mycoupon/CouponCodeActivity" finds
    // an entry. The lower-case path inside RouteMeta is not the lookup key.
    atlas.put("/mycoupon/CouponCodeActivity", RouteMeta.build(RouteType.ACTIVITY, CouponCodeActivity.class, "/mycoupon/couponcodeactivity", "mycoupon", null, -1, -2147483648));
    atlas.put("/mycoupon/CouponTransferTermActivity", RouteMeta.build(RouteType.ACTIVITY, CouponTransferTermActivity.class, "/mycoupon/coupontransfertermactivity", "mycoupon", null, -1, -2147483648));
    atlas.put("/mycoupon/MyCouponActivity", RouteMeta.build(RouteType.ACTIVITY, MyCouponActivity.class, "/mycoupon/mycouponactivity", "mycoupon", null, -1, -2147483648));
    atlas.put("/mycoupon/MyCouponDetailActivity", RouteMeta.build(RouteType.ACTIVITY, MyCouponDetailActivity.class, "/mycoupon/mycoupondetailactivity", "mycoupon", null, -1, -2147483648));
    atlas.put("/mycoupon/MyCouponInfoProvider", RouteMeta.build(RouteType.PROVIDER, MyCouponInfoProvider.class, "/mycoupon/mycouponinfoprovider", "mycoupon", null, -1, -2147483648));
  }
}
