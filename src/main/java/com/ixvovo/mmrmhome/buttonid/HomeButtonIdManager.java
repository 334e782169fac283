/*
 * Maps the numeric button_id of a ButtonBean to an action on three home surfaces: bottom main
 * buttons, navigation bar buttons and drawer items. Each click method first reports the click to
 * HomeModuleEventHelper. It then switches on the id to build an ARouter route from a string
 * resource, hand a route to LoginChecker, call a singleton reflect helper, or call a listener the
 * caller supplies. The same number means different actions on each surface, and any id a surface
 * does not list falls through to a shared intercept route tagged with a per-surface code.
 */
package com.ixvovo.mmrmhome.buttonid;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.buttonid.BaseButtonIdManager;
import com.ixvovo.mmrmbase.helper.MissionHelper;
import com.ixvovo.mmrmbase.helper.PointReflectHelper;
import com.ixvovo.mmrmbase.helper.SubscriptionReflectHelper;
import com.ixvovo.mmrmbase.helper.TSWalletReflectHelper;
import com.ixvovo.mmrmbase.helper.TapPayReflectHelper;
import com.ixvovo.mmrmbase.helper.VoucherReflectHelper;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmbase.widget.MoreButtonPopupMenu;
import com.ixvovo.mmrmhome.helper.HomeModuleEventHelper;
import com.ixvovo.mmrmhome.HomeStringIds;

import com.alibaba.android.arouter.launcher.ARouter;

import utils.WebLinkHandler;

import settings.AppSettings;

import java.util.List;

/**
 * Declares no fields; all dispatch is in static methods, so surfaces can call in any order.
 */
public class HomeButtonIdManager extends BaseButtonIdManager {

    /**
     * Only onPointDetailClick is called from bottomButtonsItemClick (id 9); onMemberCardClick is
     * never called there.
     */
    public interface MainButtonItemClickListener {
        void onPointDetailClick();

        void onMemberCardClick();
    }

    /**
     * Handles a click on a bottom main button, or on a sub-button picked from the id 99 popup.
     * clickListener may be null, and webLinkHandler is only passed through for ids 97 and 98.
     */
    public static void bottomButtonsItemClick(final Context ctx,
                                              ButtonBean buttonBean,
                                              MainButtonItemClickListener clickListener,
                                              WebLinkHandler webLinkHandler) {
        // Logged before the switch, so every click is reported, including unknown ids and the id
        // 99 parent that only opens a popup.
        HomeModuleEventHelper.getInstance().homeClickMainButton(buttonBean);

        Postcard postcard;
        // Ids 1, 2, 3, 5, 10, 12 and 13 share one pattern: the string resource is read as an
        // ARouter path and navigated without a context.
        switch (buttonBean.getButton_id()) {
            case 1:
                postcard = ARouter.getInstance()
                        .build(ctx.getString(HomeStringIds.homeButton1));
                postcard.navigation();
                break;
            case 2:
                postcard = ARouter.getInstance()
                        .build(ctx.getString(HomeStringIds.homeButton2));
                postcard.navigation();
                break;
            case 3:
                postcard = ARouter.getInstance()
                        .build(ctx.getString(HomeStringIds.homeButton3));
                postcard.navigation();
                break;
            case 4:
                // Ids 4, 6, 8, 16 and 17 do not build a route; the resolved route string is passed
                // to LoginChecker together with the context.
                LoginChecker.loginCheck(ctx, ctx.getString(HomeStringIds.homeButton4));
                break;
            case 5:
                postcard = ARouter.getInstance()
                        .build(ctx.getString(HomeStringIds.homeButton5));
                postcard.navigation();
                break;
            case 6:
                LoginChecker.loginCheck(ctx, ctx.getString(HomeStringIds.homeButton6));
                break;
            case 7:
                // Ids 7 and 18 to 21 delegate to singleton helpers, passing only the context.
                PointReflectHelper.getInstance().openMyPointPage(ctx);
                break;
            case 8:
                LoginChecker.loginCheck(ctx, ctx.getString(HomeStringIds.homeButton8));
                break;
            case 9:
                // Null-guarded, so without a listener this id does nothing beyond the click event
                // logged above.
                if (clickListener != null) {
                    clickListener.onPointDetailClick();
                }
                break;
            case 10:
                postcard = ARouter.getInstance()
                        .build(ctx.getString(HomeStringIds.homeButton10));
                postcard.navigation();
                break;
            case 11:
                // 依設定的菜單樣式決定路由
                String style = AppSettings.getInstance().getConfig().getMenuListStyle();
                String route = "";
                // Only "discrete" and "fusion" pick a route. For example, style "fusion" reads
                // homeMenuFusionTitle, and that string becomes the ARouter path. Any other value
                // leaves route as the empty string set above.
                switch (style) {
                    case "discrete":
                        route = ctx.getString(HomeStringIds.homeMenuDiscreteTitle);
                        break;
                    case "fusion":
                        route = ctx.getString(HomeStringIds.homeMenuFusionTitle);
                        break;
                }

                postcard = ARouter.getInstance()
                        .build(route);
                postcard.navigation();
                break;
            case 12:
                postcard = ARouter.getInstance()
                        .build(ctx.getString(HomeStringIds.homeButton12));
                postcard.navigation();
                break;
            case 13:
                postcard = ARouter.getInstance()
                        .build(ctx.getString(HomeStringIds.homeButton13));
                postcard.navigation();
                break;
            case 14:
                postcard = ARouter.getInstance()
                        .build(ctx.getString(HomeStringIds.homeButton14));
                // Ids 14 and 15 pass ctx to navigation, so ARouter starts the page from this
                // context instead of its default one.
                postcard.navigation(ctx);
                break;
            case 15:
                postcard = ARouter.getInstance()
                        .build(ctx.getString(HomeStringIds.homeButton15));
                postcard.navigation(ctx);
                break;
            case 16:
                LoginChecker.loginCheck(ctx, ctx.getString(HomeStringIds.homeButton16));
                break;
            case 17:
                LoginChecker.loginCheck(ctx, ctx.getString(HomeStringIds.homeButton17));
                break;
            case 18:
                MissionHelper.getInstance().openMissionList(ctx);
                break;
            case 19:
                MissionHelper.getInstance().openMyMission(ctx);
                break;
            case 20:
                MissionHelper.getInstance().openMyAchievement(ctx);
                break;
            case 21:
                SubscriptionReflectHelper.getInstance().openSubscriptionPage(ctx);
                break;
            // Ids 97 and 98 pass the whole ButtonBean and webLinkHandler to the base manager's
            // openWebView and openBrowser.
            case 97:
                BaseButtonIdManager.openWebView(ctx, buttonBean, webLinkHandler);
                break;
            case 98:
                BaseButtonIdManager.openBrowser(ctx, buttonBean, webLinkHandler);
                break;
            case 99:
                // 更多按鈕, 以下拉選單顯示子按鈕
                final List<ButtonBean> buttonBeanList = buttonBean.getSub_buttons();
                // Picking an entry re-enters this method with the sub-button at that position and
                // the same listener and handler. Sub-buttons therefore use this same id table and
                // are logged again, and a sub-button with id 99 opens a further popup.
                new MoreButtonPopupMenu(ctx)
                        .setLinkBeanList(buttonBeanList)
                        .setOnPopMenuClickListener(position -> bottomButtonsItemClick(ctx,
                                buttonBeanList.get(position), clickListener, webLinkHandler))
                        .build()
                        .show();
                break;
            // The unknown id goes along as an extra. For example, id 50 yields is_intercept true,
            // intercept_route_code 1 and home_interceptor_main_button_button_id 50. Code 1 marks
            // bottom buttons, 3 the nav bar and 2 the drawer.
            default:
                // 未知的按鈕交由首頁攔截路由處理
                postcard = ARouter.getInstance().build(ctx.getString(HomeStringIds.homeInterceptRoute))
                        .withBoolean("is_intercept", true)
                        .withInt("intercept_route_code", 1)
                        .withInt("home_interceptor_main_button_button_id", buttonBean.getButton_id());
                postcard.navigation();
        }
    }

    /**
     * Nav-bar id 1 calls onDrawerClick and id 2 calls onMemberCardClick; both calls are skipped
     * when the listener is null.
     */
    public interface NavBarItemClickListener {
        void onDrawerClick();

        void onMemberCardClick();
    }

    /**
     * Handles a nav-bar button click and is the click target HomeNavigationButtonManager sets on
     * each nav ImageView. No web link handler is taken, so ids 97, 98 and 99 are not special here
     * and reach the intercept route like any other unknown id.
     */
    public static void navigationBarItemClick(Context ctx,
                                              ButtonBean buttonBean,
                                              NavBarItemClickListener clickListener) {
        // Reported as a nav-button event, separate from bottom and drawer clicks, before the id is
        // checked.
        HomeModuleEventHelper.getInstance().homeClickNavButton(buttonBean);

        Postcard postcard;
        switch (buttonBean.getButton_id()) {
            case 1:
                if (clickListener != null) {
                    clickListener.onDrawerClick();
                }
                break;
            case 2:
                if (clickListener != null) {
                    clickListener.onMemberCardClick();
                }
                break;
            case 3:
                // Ids differ from the bottom table: nav id 3 uses the route of bottom id 8, and
                // nav id 4 uses that of bottom id 3. The same number must not be assumed to mean
                // the same page across surfaces.
                LoginChecker.loginCheck(ctx, ctx.getString(HomeStringIds.homeButton8));
                break;
            case 4:
                postcard = ARouter.getInstance()
                        .build(ctx.getString(HomeStringIds.homeButton3));
                postcard.navigation();
                break;
            case 5:
                TSWalletReflectHelper.getInstance().openWalletCardListPage(ctx);
                break;
            case 6:
                SubscriptionReflectHelper.getInstance().openMySubscriptionPage(ctx);
                break;
            case 7:
                TapPayReflectHelper.getInstance().openTapPayCardListPage(ctx);
                break;
            // Ids 8 and 9 navigate with ctx, like bottom ids 14 and 15.
            case 8:
                ARouter.getInstance()
                        .build(ctx.getString(HomeStringIds.homeButton2))
                        .navigation(ctx);
                break;
            case 9:
                ARouter.getInstance()
                        .build(ctx.getString(HomeStringIds.homeButton14))
                        .navigation(ctx);
                break;
            // Code 3 and key home_interceptor_main_navigation_button_id mark the nav bar as the
            // source. For example, id 42 is sent as that extra with value 42.
            default:
                // 未知的按鈕交由首頁攔截路由處理
                postcard = ARouter.getInstance().build(ctx.getString(HomeStringIds.homeInterceptRoute))
                        .withBoolean("is_intercept", true)
                        .withInt("intercept_route_code", 3)
                        .withInt("home_interceptor_main_navigation_button_id", buttonBean.getButton_id());
                postcard.navigation();
                break;
        }
    }

    /**
     * onConfigFeatureClick receives a type chosen by drawer id: 18 gives 1, 22 gives 2 and 19
     * gives 3, so type does not follow id order.
     */
    public interface DrawerItemClickListener {
        void onMemberCardClick();

        void onPointDetailClick();

        void onConfigFeatureClick(int type);

        void onFAQClick();
    }

    /**
     * Handles a drawer item click with the largest table of the three surfaces: ids 1 to 40 plus
     * 97 and 98. There is no id 99 popup here, so a drawer item with id 99 goes to the intercept
     * route with code 2.
     */
    public static void homeDrawerItemClick(Context ctx,
                                           ButtonBean buttonBean,
                                           DrawerItemClickListener clickListener,
                                           WebLinkHandler webLinkHandler) {
        // Logged as a side-menu event before dispatch, so unknown ids are reported too.
        HomeModuleEventHelper.getInstance().sideMenuClickMainButton(buttonBean);

        Postcard postcard;
        // Many drawer ids reuse bottom routes under other numbers; for example, drawer 7 uses
        // homeButton1 and drawer 12 uses homeButton3. Routes navigated without a context use
        // ARouter's default, while ids 21 and 25 pass ctx.
        switch (buttonBean.getButton_id()) {
            case 1:
                LoginChecker.loginCheck(ctx, ctx.getString(HomeStringIds.homeButton4));
                break;
            case 2:
                if (clickListener != null) {
                    clickListener.onMemberCardClick();
                }
                break;
            case 3:
                LoginChecker.loginCheck(ctx, ctx.getString(HomeStringIds.homeButton8));
                break;
            case 4:
                PointReflectHelper.getInstance().openMyPointPage(ctx);
                break;
            case 5:
                LoginChecker.loginCheck(ctx, ctx.getString(HomeStringIds.homeButton6));
                break;
            case 6:
                postcard = ARouter.getInstance()
                        .build(ctx.getString(HomeStringIds.homeButton14));
                postcard.navigation();
                break;
            case 7:
                postcard = ARouter.getInstance()
                        .build(ctx.getString(HomeStringIds.homeButton1));
                postcard.navigation();
                break;
            case 8:
                postcard = ARouter.getInstance()
                        .build(ctx.getString(HomeStringIds.homeButton2));
                postcard.navigation();
                break;
            case 9:
                postcard = ARouter.getInstance()
                        .build(ctx.getString(HomeStringIds.homeButton13));
                postcard.navigation();
                break;
            case 10:
                postcard = ARouter.getInstance()
                        .build(ctx.getString(HomeStringIds.homeButton10));
                postcard.navigation();
                break;
            case 11:
                // 依設定的菜單樣式決定路由
                String style = AppSettings.getInstance().getConfig().getMenuListStyle();
                String route = "";
                // Same style switch as bottom id 11: only "discrete" or "fusion" sets a route, and
                // otherwise the path stays empty.
                switch (style) {
                    case "discrete":
                        route = ctx.getString(HomeStringIds.homeMenuDiscreteTitle);
                        break;
                    case "fusion":
                        route = ctx.getString(HomeStringIds.homeMenuFusionTitle);
                        break;
                }

                postcard = ARouter.getInstance()
                        .build(route);
                postcard.navigation();
                break;
            case 12:
                postcard = ARouter.getInstance()
                        .build(ctx.getString(HomeStringIds.homeButton3));
                postcard.navigation();
                break;
            case 13:
                postcard = ARouter.getInstance()
                        .build(ctx.getString(HomeStringIds.homeButton5));
                postcard.navigation();
                break;
            case 14:
                postcard = ARouter.getInstance()
                        .build(ctx.getString(HomeStringIds.homeButton15));
                postcard.navigation();
                break;
            case 15:
                postcard = ARouter.getInstance()
                        .build(ctx.getString(HomeStringIds.homeDrawerButton15));
                postcard.navigation();
                break;
            case 16:
                if (clickListener != null) {
                    clickListener.onPointDetailClick();
                }
                break;
            case 17:
                TSWalletReflectHelper.getInstance().openWalletCardListPage(ctx);
                break;
            case 18:
                if (clickListener != null) {
                    clickListener.onConfigFeatureClick(1);
                }
                break;
            case 19:
                if (clickListener != null) {
                    clickListener.onConfigFeatureClick(3);
                }
                break;
            case 20:
                if (clickListener != null) {
                    clickListener.onFAQClick();
                }
                break;
            case 21:
                ARouter.getInstance()
                        .build(ctx.getString(HomeStringIds.homeButton21))
                        .navigation(ctx);
                break;
            case 22:
                if (clickListener != null) {
                    clickListener.onConfigFeatureClick(2);
                }
                break;
            case 23:
                LoginChecker.loginCheck(ctx, ctx.getString(HomeStringIds.homeButton23));
                break;
            case 24:
                TSWalletReflectHelper.getInstance().openWalletManageCardPage(ctx);
                break;
            case 25:
                ARouter.getInstance()
                        .build(ctx.getString(HomeStringIds.homeButton12))
                        .navigation(ctx);
                break;
            case 26:
                // homeDrawerButton26 and homeDrawerButton27 are route strings used only by the
                // drawer, and both pass through LoginChecker.
                LoginChecker.loginCheck(ctx, ctx.getString(HomeStringIds.homeDrawerButton26));
                break;
            case 27:
                LoginChecker.loginCheck(ctx, ctx.getString(HomeStringIds.homeDrawerButton27));
                break;
            case 28:
                SubscriptionReflectHelper.getInstance().openSubscriptionPage(ctx);
                break;
            case 29:
                LoginChecker.loginCheck(ctx, ctx.getString(HomeStringIds.homeButton16));
                break;
            case 30:
                LoginChecker.loginCheck(ctx, ctx.getString(HomeStringIds.homeButton17));
                break;
            case 31:
                LoginChecker.loginCheck(ctx, ctx.getString(HomeStringIds.homeButton31));
                break;
            case 32:
                TapPayReflectHelper.getInstance().openTapPayCardListPage(ctx);
                break;
            case 33:
                MissionHelper.getInstance().openMissionList(ctx);
                break;
            case 34:
                MissionHelper.getInstance().openMyMission(ctx);
                break;
            case 35:
                MissionHelper.getInstance().openMyAchievement(ctx);
                break;
            case 36:
                // Voucher pages appear only in the drawer table; neither the bottom nor the
                // nav-bar switch handles them.
                VoucherReflectHelper.getInstance().openMyVoucherBoxExchangeListPage(ctx);
                break;
            case 37:
                VoucherReflectHelper.getInstance().openMyVoucherBoxDistributeListPage(ctx);
                break;
            case 38:
                LoginChecker.loginCheck(ctx, ctx.getString(HomeStringIds.homeButton38));
                break;
            case 39: // 訂閱列表
                SubscriptionReflectHelper.getInstance().openMySubscriptionPage(ctx);
                break;
            case 40: // 續訂歷史訂單
                SubscriptionReflectHelper.getInstance().openSubscriptionMyOrderHistoryPage(ctx);
                break;
            // Here 98 comes before 97, unlike the bottom table; case order does not change which
            // branch runs.
            case 98:
                BaseButtonIdManager.openBrowser(ctx, buttonBean, webLinkHandler);
                break;
            case 97:
                BaseButtonIdManager.openWebView(ctx, buttonBean, webLinkHandler);
                break;
            // Code 2 with key home_interceptor_main_drawer_button_id marks the drawer as the
            // source. For example, id 99 arrives as value 99 with intercept_route_code 2.
            default:
                // 未知的按鈕交由首頁攔截路由處理
                postcard = ARouter.getInstance().build(ctx.getString(HomeStringIds.homeInterceptRoute))
                        .withBoolean("is_intercept", true)
                        .withInt("intercept_route_code", 2)
                        .withInt("home_interceptor_main_drawer_button_id", buttonBean.getButton_id());
                postcard.navigation();
        }
    }
}
