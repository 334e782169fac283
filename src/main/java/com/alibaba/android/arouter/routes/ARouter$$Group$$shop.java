/*
 * Registers the twenty-nine routes of the "shop" group into the router's shared map the first time
 * a path in that group is looked up. Every one is an ACTIVITY route, so navigating to any of them
 * launches a screen and none returns an object. Each entry pairs a mixed-case key, which is what
 * callers must pass, with a RouteMeta that holds the target class and a lower-case copy of the
 * path. The class keeps no state, and once it is loaded, lookups read the shared map directly.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.mmrmshop.MyPrivaRenActivity;
import com.ixvovo.mmrmshop.MyShopOrderRecordActivity;
import com.ixvovo.mmrmshop.MyShopOrderReturnInfoActivity;
import com.ixvovo.mmrmshop.ShopAdditionalMerchandiseListActivity;
import com.ixvovo.mmrmshop.ShopCartActivity;
import com.ixvovo.mmrmshop.ShopCheckoutActivity;
import com.ixvovo.mmrmshop.ShopCheckoutResultActivity;
import com.ixvovo.mmrmshop.ShopDeliveryAddressActivity;
import com.ixvovo.mmrmshop.ShopDeliveryStoreListActivity;
import com.ixvovo.mmrmshop.ShopEntryCouponActivity;
import com.ixvovo.mmrmshop.ShopEntryPrivilegeActivity;
import com.ixvovo.mmrmshop.ShopMaintainAddressActivity;
import com.ixvovo.mmrmshop.ShopMerchandiseItemDetailActivity;
import com.ixvovo.mmrmshop.ShopMerchandiseItemSpecDetailActivity;
import com.ixvovo.mmrmshop.ShopMerchandiseListActivity;
import com.ixvovo.mmrmshop.ShopMerchandiseSingleItemDetailActivity;
import com.ixvovo.mmrmshop.ShopOrderCouponActivity;
import com.ixvovo.mmrmshop.ShopOrderRatingActivity;
import com.ixvovo.mmrmshop.ShopOutOfStockCheckActivity;
import com.ixvovo.mmrmshop.ShopPromotionActivityMerchandiseListActivity;
import com.ixvovo.mmrmshop.ShopPromotionalActivityDetailActivity;
import com.ixvovo.mmrmshop.ShopPromotionalActivityListActivity;
import com.ixvovo.mmrmshop.ShopRecommendMerchandiseListActivity;
import com.ixvovo.mmrmshop.ShopSearchMerchandiseListActivity;
import com.ixvovo.mmrmshop.ShopServiceActivity;
import com.ixvovo.mmrmshop.ShopStoreHistoryListActivity;
import com.ixvovo.mmrmshop.ShopStoreListActivity;
import com.ixvovo.mmrmshop.ShopUpdateAddressActivity;
import com.ixvovo.mmrmshop.ShopUpdateMerchandiseItemDetailActivity;

import java.util.Map;

/**
 * The router creates this class by reflection from its group index, so it relies on the implicit
 * public no-argument constructor. loadInto is its only work.
 */
public class ARouter$$Group$$shop implements IRouteGroup {
  /**
   * Writes twenty-nine distinct keys, so no put overwrites another and the order of the calls does
   * not matter. Adding a route here with a key already in use would silently replace the earlier
   * entry.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys prefixed "MyShop" sort before the "Shop" ones. The prefix is part of the key, so
    // "/shop/PrivaRenActivity" would not match this entry.
    atlas.put("/shop/MyPrivaRenActivity", RouteMeta.build(RouteType.ACTIVITY, MyPrivaRenActivity.class, "/shop/myprivarenactivity", "shop", null, -1, -2147483648));
    // MyShopOrderRecordActivity and MyShopOrderReturnInfoActivity share the "/shop/MyShopOrder"
    // prefix, but the router matches whole keys and never prefixes, so each needs its full name.
    atlas.put("/shop/MyShopOrderRecordActivity", RouteMeta.build(RouteType.ACTIVITY, MyShopOrderRecordActivity.class, "/shop/myshoporderrecordactivity", "shop", null, -1, -2147483648));
    atlas.put("/shop/MyShopOrderReturnInfoActivity", RouteMeta.build(RouteType.ACTIVITY, MyShopOrderReturnInfoActivity.class, "/shop/myshoporderreturninfoactivity", "shop", null, -1, -2147483648));
    atlas.put("/shop/ShopAdditionalMerchandiseListActivity", RouteMeta.build(RouteType.ACTIVITY, ShopAdditionalMerchandiseListActivity.class, "/shop/shopadditionalmerchandiselistactivity", "shop", null, -1, -2147483648));
    // The RouteMeta arguments follow the same order on every line: type, target class, lower-case
    // path, group "shop", a null parameter-type map so no query value becomes a typed extra,
    // priority -1, and extra Integer.MIN_VALUE.
    atlas.put("/shop/ShopCartActivity", RouteMeta.build(RouteType.ACTIVITY, ShopCartActivity.class, "/shop/shopcartactivity", "shop", null, -1, -2147483648));
    atlas.put("/shop/ShopCheckoutActivity", RouteMeta.build(RouteType.ACTIVITY, ShopCheckoutActivity.class, "/shop/shopcheckoutactivity", "shop", null, -1, -2147483648));
    atlas.put("/shop/ShopCheckoutResultActivity", RouteMeta.build(RouteType.ACTIVITY, ShopCheckoutResultActivity.class, "/shop/shopcheckoutresultactivity", "shop", null, -1, -2147483648));
    // Three keys end in AddressActivity: "/shop/ShopDeliveryAddressActivity" here, plus
    // "/shop/ShopMaintainAddressActivity" and "/shop/ShopUpdateAddressActivity" below. Each one
    // resolves only to its own class.
    atlas.put("/shop/ShopDeliveryAddressActivity", RouteMeta.build(RouteType.ACTIVITY, ShopDeliveryAddressActivity.class, "/shop/shopdeliveryaddressactivity", "shop", null, -1, -2147483648));
    atlas.put("/shop/ShopDeliveryStoreListActivity", RouteMeta.build(RouteType.ACTIVITY, ShopDeliveryStoreListActivity.class, "/shop/shopdeliverystorelistactivity", "shop", null, -1, -2147483648));
    atlas.put("/shop/ShopEntryCouponActivity", RouteMeta.build(RouteType.ACTIVITY, ShopEntryCouponActivity.class, "/shop/shopentrycouponactivity", "shop", null, -1, -2147483648));
    atlas.put("/shop/ShopEntryPrivilegeActivity", RouteMeta.build(RouteType.ACTIVITY, ShopEntryPrivilegeActivity.class, "/shop/shopentryprivilegeactivity", "shop", null, -1, -2147483648));
    atlas.put("/shop/ShopMaintainAddressActivity", RouteMeta.build(RouteType.ACTIVITY, ShopMaintainAddressActivity.class, "/shop/shopmaintainaddressactivity", "shop", null, -1, -2147483648));
    // ShopMerchandiseItemDetailActivity, ShopMerchandiseItemSpecDetailActivity,
    // ShopMerchandiseSingleItemDetailActivity and ShopUpdateMerchandiseItemDetailActivity are four
    // separate keys with four target classes. A near miss such as
    // "/shop/ShopMerchandiseDetailActivity" matches none of them.
    atlas.put("/shop/ShopMerchandiseItemDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ShopMerchandiseItemDetailActivity.class, "/shop/shopmerchandiseitemdetailactivity", "shop", null, -1, -2147483648));
    atlas.put("/shop/ShopMerchandiseItemSpecDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ShopMerchandiseItemSpecDetailActivity.class, "/shop/shopmerchandiseitemspecdetailactivity", "shop", null, -1, -2147483648));
    atlas.put("/shop/ShopMerchandiseListActivity", RouteMeta.build(RouteType.ACTIVITY, ShopMerchandiseListActivity.class, "/shop/shopmerchandiselistactivity", "shop", null, -1, -2147483648));
    atlas.put("/shop/ShopMerchandiseSingleItemDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ShopMerchandiseSingleItemDetailActivity.class, "/shop/shopmerchandisesingleitemdetailactivity", "shop", null, -1, -2147483648));
    atlas.put("/shop/ShopOrderCouponActivity", RouteMeta.build(RouteType.ACTIVITY, ShopOrderCouponActivity.class, "/shop/shopordercouponactivity", "shop", null, -1, -2147483648));
    atlas.put("/shop/ShopOrderRatingActivity", RouteMeta.build(RouteType.ACTIVITY, ShopOrderRatingActivity.class, "/shop/shoporderratingactivity", "shop", null, -1, -2147483648));
    atlas.put("/shop/ShopOutOfStockCheckActivity", RouteMeta.build(RouteType.ACTIVITY, ShopOutOfStockCheckActivity.class, "/shop/shopoutofstockcheckactivity", "shop", null, -1, -2147483648));
    // This key starts "ShopPromotionActivity", while the two after it start
    // "ShopPromotionalActivity". A caller using
    // "/shop/ShopPromotionalActivityMerchandiseListActivity" would find no route.
    atlas.put("/shop/ShopPromotionActivityMerchandiseListActivity", RouteMeta.build(RouteType.ACTIVITY, ShopPromotionActivityMerchandiseListActivity.class, "/shop/shoppromotionactivitymerchandiselistactivity", "shop", null, -1, -2147483648));
    atlas.put("/shop/ShopPromotionalActivityDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ShopPromotionalActivityDetailActivity.class, "/shop/shoppromotionalactivitydetailactivity", "shop", null, -1, -2147483648));
    atlas.put("/shop/ShopPromotionalActivityListActivity", RouteMeta.build(RouteType.ACTIVITY, ShopPromotionalActivityListActivity.class, "/shop/shoppromotionalactivitylistactivity", "shop", null, -1, -2147483648));
    atlas.put("/shop/ShopRecommendMerchandiseListActivity", RouteMeta.build(RouteType.ACTIVITY, ShopRecommendMerchandiseListActivity.class, "/shop/shoprecommendmerchandiselistactivity", "shop", null, -1, -2147483648));
    atlas.put("/shop/ShopSearchMerchandiseListActivity", RouteMeta.build(RouteType.ACTIVITY, ShopSearchMerchandiseListActivity.class, "/shop/shopsearchmerchandiselistactivity", "shop", null, -1, -2147483648));
    atlas.put("/shop/ShopServiceActivity", RouteMeta.build(RouteType.ACTIVITY, ShopServiceActivity.class, "/shop/shopserviceactivity", "shop", null, -1, -2147483648));
    // Keys are listed alphabetically, so ShopStoreHistoryListActivity comes before
    // ShopStoreListActivity. The order only helps reading, since map lookup does not depend on
    // insertion order.
    atlas.put("/shop/ShopStoreHistoryListActivity", RouteMeta.build(RouteType.ACTIVITY, ShopStoreHistoryListActivity.class, "/shop/shopstorehistorylistactivity", "shop", null, -1, -2147483648));
    atlas.put("/shop/ShopStoreListActivity", RouteMeta.build(RouteType.ACTIVITY, ShopStoreListActivity.class, "/shop/shopstorelistactivity", "shop", null, -1, -2147483648));
    atlas.put("/shop/ShopUpdateAddressActivity", RouteMeta.build(RouteType.ACTIVITY, ShopUpdateAddressActivity.class, "/shop/shopupdateaddressactivity", "shop", null, -1, -2147483648));
    // A new route added after this one also needs an import for its class and a key starting
    // "/shop/". Otherwise the router takes the first segment as a different group and looks for
    // the route elsewhere.
    atlas.put("/shop/ShopUpdateMerchandiseItemDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ShopUpdateMerchandiseItemDetailActivity.class, "/shop/shopupdatemerchandiseitemdetailactivity", "shop", null, -1, -2147483648));
  }
}
