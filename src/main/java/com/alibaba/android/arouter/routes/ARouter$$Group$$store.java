/*
 * Registers the store route group with ARouter. loadInto puts one RouteMeta per path into the
 * atlas map passed in, eight in all: seven open activities and one resolves the store provider.
 * Each entry pairs a path key with its route type, target class, lowercase path and the group
 * "store". The remaining arguments are the same in every entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.mmrmstore.CouponApplicableStoreActivity;
import com.ixvovo.mmrmstore.RecommendStoreActivity;
import com.ixvovo.mmrmstore.SimpleStyleStoreDetailActivity;
import com.ixvovo.mmrmstore.StandardStyleStoreDetailActivity;
import com.ixvovo.mmrmstore.StoreActivity;
import com.ixvovo.mmrmstore.SubscriptionPrivilegeAvailableStoreActivity;
import com.ixvovo.mmrmstore.VoucherAvailableStoreActivity;
import com.ixvovo.mmrmstore.provider.StoreProvider;

import java.util.Map;

/**
 * The "store" routes: the store screens and the store provider.
 */
public class ARouter$$Group$$store implements IRouteGroup {
  /**
   * Entries are only added. Map.put replaces the value for a key already in the atlas, and no key
   * is removed.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps the class name's case, while the path stored in the RouteMeta is its
    // all-lowercase form.
    atlas.put("/store/CouponApplicableStoreActivity", RouteMeta.build(RouteType.ACTIVITY, CouponApplicableStoreActivity.class, "/store/couponapplicablestoreactivity", "store", null, -1, Integer.MIN_VALUE));
    atlas.put("/store/RecommendStoreActivity", RouteMeta.build(RouteType.ACTIVITY, RecommendStoreActivity.class, "/store/recommendstoreactivity", "store", null, -1, Integer.MIN_VALUE));
    atlas.put("/store/SimpleStyleStoreDetailActivity", RouteMeta.build(RouteType.ACTIVITY, SimpleStyleStoreDetailActivity.class, "/store/simplestylestoredetailactivity", "store", null, -1, Integer.MIN_VALUE));
    atlas.put("/store/StandardStyleStoreDetailActivity", RouteMeta.build(RouteType.ACTIVITY, StandardStyleStoreDetailActivity.class, "/store/standardstylestoredetailactivity", "store", null, -1, Integer.MIN_VALUE));
    atlas.put("/store/StoreActivity", RouteMeta.build(RouteType.ACTIVITY, StoreActivity.class, "/store/storeactivity", "store", null, -1, Integer.MIN_VALUE));
    // RouteType.PROVIDER marks the one entry that is a service rather than a screen. The null, -1
    // and Integer.MIN_VALUE arguments are shared by all eight entries.
    atlas.put("/store/StoreProvider", RouteMeta.build(RouteType.PROVIDER, StoreProvider.class, "/store/storeprovider", "store", null, -1, Integer.MIN_VALUE));
    atlas.put("/store/SubscriptionPrivilegeAvailableStoreActivity", RouteMeta.build(RouteType.ACTIVITY, SubscriptionPrivilegeAvailableStoreActivity.class, "/store/subscriptionprivilegeavailablestoreactivity", "store", null, -1, Integer.MIN_VALUE));
    atlas.put("/store/VoucherAvailableStoreActivity", RouteMeta.build(RouteType.ACTIVITY, VoucherAvailableStoreActivity.class, "/store/voucheravailablestoreactivity", "store", null, -1, Integer.MIN_VALUE));
  }
}
