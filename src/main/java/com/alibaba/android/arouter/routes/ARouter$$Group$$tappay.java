/*
 * Registers the tappay route group with ARouter. loadInto puts thirteen activity routes into the
 * atlas map passed in, one per screen class, with no provider entry. Each key is the path in the
 * class's own case, the stored path is its lowercase form, and the group argument is "tappay". The
 * null, -1 and Integer.MIN_VALUE arguments are shared by all entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.mmrmtappay.JumpControlActivity;
import com.ixvovo.mmrmtappay.TapPayAuthPasswordActivity;
import com.ixvovo.mmrmtappay.TapPayBindCardActivity;
import com.ixvovo.mmrmtappay.TapPayCardListActivity;
import com.ixvovo.mmrmtappay.TapPayDirectPayActivity;
import com.ixvovo.mmrmtappay.TapPayHistoryActivity;
import com.ixvovo.mmrmtappay.TapPayOnlineListActivity;
import com.ixvovo.mmrmtappay.TapPayOnlinePayActivity;
import com.ixvovo.mmrmtappay.TapPayResetPasswordActivity;
import com.ixvovo.mmrmtappay.TapPaySettingPasswordActivity;
import com.ixvovo.mmrmtappay.TapPayTermsActivity;
import com.ixvovo.mmrmtappay.TapPayUpdatePasswordActivity;
import com.ixvovo.mmrmtappay.TapPayWebviewActivity;

import java.util.Map;

/**
 * The "tappay" routes: the card wallet and card payment screens.
 */
public class ARouter$$Group$$tappay implements IRouteGroup {
  /**
   * Each call adds one entry, or replaces it when the key is already present. The method removes
   * nothing and returns nothing, so its only result is in the atlas.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Every key's last segment equals the simple name of its class, so the route for a screen
    // follows from the class name.
    atlas.put("/tappay/JumpControlActivity", RouteMeta.build(RouteType.ACTIVITY, JumpControlActivity.class, "/tappay/jumpcontrolactivity", "tappay", null, -1, Integer.MIN_VALUE));
    atlas.put("/tappay/TapPayAuthPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, TapPayAuthPasswordActivity.class, "/tappay/tappayauthpasswordactivity", "tappay", null, -1, Integer.MIN_VALUE));
    atlas.put("/tappay/TapPayBindCardActivity", RouteMeta.build(RouteType.ACTIVITY, TapPayBindCardActivity.class, "/tappay/tappaybindcardactivity", "tappay", null, -1, Integer.MIN_VALUE));
    atlas.put("/tappay/TapPayCardListActivity", RouteMeta.build(RouteType.ACTIVITY, TapPayCardListActivity.class, "/tappay/tappaycardlistactivity", "tappay", null, -1, Integer.MIN_VALUE));
    atlas.put("/tappay/TapPayDirectPayActivity", RouteMeta.build(RouteType.ACTIVITY, TapPayDirectPayActivity.class, "/tappay/tappaydirectpayactivity", "tappay", null, -1, Integer.MIN_VALUE));
    atlas.put("/tappay/TapPayHistoryActivity", RouteMeta.build(RouteType.ACTIVITY, TapPayHistoryActivity.class, "/tappay/tappayhistoryactivity", "tappay", null, -1, Integer.MIN_VALUE));
    atlas.put("/tappay/TapPayOnlineListActivity", RouteMeta.build(RouteType.ACTIVITY, TapPayOnlineListActivity.class, "/tappay/tappayonlinelistactivity", "tappay", null, -1, Integer.MIN_VALUE));
    atlas.put("/tappay/TapPayOnlinePayActivity", RouteMeta.build(RouteType.ACTIVITY, TapPayOnlinePayActivity.class, "/tappay/tappayonlinepayactivity", "tappay", null, -1, Integer.MIN_VALUE));
    atlas.put("/tappay/TapPayResetPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, TapPayResetPasswordActivity.class, "/tappay/tappayresetpasswordactivity", "tappay", null, -1, Integer.MIN_VALUE));
    atlas.put("/tappay/TapPaySettingPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, TapPaySettingPasswordActivity.class, "/tappay/tappaysettingpasswordactivity", "tappay", null, -1, Integer.MIN_VALUE));
    atlas.put("/tappay/TapPayTermsActivity", RouteMeta.build(RouteType.ACTIVITY, TapPayTermsActivity.class, "/tappay/tappaytermsactivity", "tappay", null, -1, Integer.MIN_VALUE));
    atlas.put("/tappay/TapPayUpdatePasswordActivity", RouteMeta.build(RouteType.ACTIVITY, TapPayUpdatePasswordActivity.class, "/tappay/tappayupdatepasswordactivity", "tappay", null, -1, Integer.MIN_VALUE));
    // This uses RouteType.ACTIVITY like every other entry here, so navigating to any tappay path
    // starts a screen.
    atlas.put("/tappay/TapPayWebviewActivity", RouteMeta.build(RouteType.ACTIVITY, TapPayWebviewActivity.class, "/tappay/tappaywebviewactivity", "tappay", null, -1, Integer.MIN_VALUE));
  }
}
