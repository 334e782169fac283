/*
 * Turns a configured button's numeric id into a screen change, with one static entry point per
 * button area: member main page, login, login third-party, portal and portal third-party. Each
 * method switches on ButtonBean.getButton_id() and does one of three things: builds an ARouter
 * route from a MemberRouteStrings string resource, calls an open method on a helper singleton, or
 * runs the caller's ActionCallback. Any id a method does not handle falls to its default branch.
 * That branch routes to an interceptor page with is_intercept set to true, a per-area
 * intercept_route_code, and the unhandled id under an area-specific key. No state is kept between
 * calls.
 */
package cyrolor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.buttonid.BaseButtonIdManager;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MissionHelper;
import com.ixvovo.mmrmbase.helper.PointReflectHelper;
import com.ixvovo.mmrmbase.helper.RegularReflectHelper;
import com.ixvovo.mmrmbase.helper.SubscriptionReflectHelper;
import com.ixvovo.mmrmbase.helper.TSWalletReflectHelper;
import com.ixvovo.mmrmbase.helper.TapPayReflectHelper;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmmember.MemberRouteStrings;

import settings.AppSettings;
import com.alibaba.android.arouter.launcher.ARouter;
import utils.WebLinkHandler;

public class MemberButtonNavigator extends BaseButtonIdManager {

    /**
     * Lets the caller supply the action for ids that need screen-local work instead of a route;
     * the navigator only invokes it, and a null callback makes those ids do nothing.
     */
    public interface ActionCallback {
        void onAction();
    }

    /**
     * Dispatches a member main page button. Ids 1 to 24 each map to one fixed destination. Ids 97
     * and 98 hand the button and the WebLinkHandler to openWebView and openBrowser. Every other
     * id, for example 25 or 99, goes to the main interceptor route with intercept_route_code 4.
     * The handler is only read by cases 97 and 98.
     */
    public static void navigateByButtonId(Context context, ButtonBean buttonBean, WebLinkHandler handler) {
        switch (buttonBean.getButton_id()) {
            case 1:
                // Cases 1, 3, 4, 5, 21 and 22 call ARouter's no-argument navigation(), which
                // starts from ARouter's own context. Cases 7, 8, 10, 11, 14 and 18 instead pass
                // the caller's context to navigation(context).
                ARouter.getInstance()
                        .build(context.getString(MemberRouteStrings.mainButton1Route))
                        .navigation();
                break;
            case 2:
                PointReflectHelper.getInstance().openMyPointPage(context);
                break;
            case 3:
                ARouter.getInstance()
                        .build(context.getString(MemberRouteStrings.mainButton3Route))
                        .navigation();
                break;
            case 4:
                ARouter.getInstance()
                        .build(context.getString(MemberRouteStrings.mainButton4Route))
                        .navigation();
                break;
            case 5:
                ARouter.getInstance()
                        .build(context.getString(MemberRouteStrings.mainButton5Route))
                        .navigation();
                break;
            case 6:
                TSWalletReflectHelper.getInstance().openWalletCardListPage(context);
                break;
            case 7:
                ARouter.getInstance()
                        .build(context.getString(MemberRouteStrings.mainButton7Route))
                        .navigation(context);
                break;
            case 8:
                ARouter.getInstance()
                        .build(context.getString(MemberRouteStrings.mainButton8Route))
                        .navigation(context);
                break;
            case 9:
                SubscriptionReflectHelper.getInstance().openMySubscriptionPage(context);
                break;
            case 10:
                ARouter.getInstance()
                        .build(context.getString(MemberRouteStrings.mainButton10Route))
                        .navigation(context);
                break;
            case 11:
                ARouter.getInstance()
                        .build(context.getString(MemberRouteStrings.mainButton11Route))
                        .navigation(context);
                break;
            case 12:
                TapPayReflectHelper.getInstance().openTapPayCardListPage(context);
                break;
            case 13:
                MemberReflectHelper.getInstance().showMemberCard(context);
                break;
            case 14:
                ARouter.getInstance()
                        .build(context.getString(MemberRouteStrings.mainButton14Route))
                        .navigation(context);
                break;
            case 15:
                MissionHelper.getInstance().openMissionList(context);
                break;
            case 16:
                MissionHelper.getInstance().openMyMission(context);
                break;
            case 17:
                MissionHelper.getInstance().openMyAchievement(context);
                break;
            case 18:
                ARouter.getInstance()
                        .build(context.getString(MemberRouteStrings.mainButton18Route))
                        .navigation(context);
                break;
            case 19:
                RegularReflectHelper.getInstance().openOrderHistoryPage(context);
                break;
            case 20:
                SubscriptionReflectHelper.getInstance().openSubscriptionMyOrderHistoryPage(context);
                break;
            case 21:
                ARouter.getInstance()
                        .build(context.getString(MemberRouteStrings.mainButton21Route))
                        .navigation();
                break;
            case 22:
                ARouter.getInstance()
                        .build(context.getString(MemberRouteStrings.mainButton22Route))
                        .navigation();
                break;
            case 23:
                // Unlike the routed cases, id 23 does not navigate itself; it passes its route
                // string to LoginChecker.loginCheck.
                LoginChecker.loginCheck(context, context.getString(MemberRouteStrings.mainButton23Route));
                break;
            case 24:
                SubscriptionReflectHelper.getInstance().openSubscriptionPage(context);
                break;
            case 97:
                openWebView(context, buttonBean, handler);
                break;
            case 98:
                openBrowser(context, buttonBean, handler);
                break;
            default:
                // The interceptor receives the original id under
                // member_interceptor_main_button_id. This method uses mainInterceptorRoute, while
                // the other four methods use memberInterceptorRoute.
                ARouter.getInstance()
                        .build(context.getString(MemberRouteStrings.mainInterceptorRoute))
                        .withBoolean("is_intercept", true)
                        .withInt("intercept_route_code", 4)
                        .withInt("member_interceptor_main_button_id", buttonBean.getButton_id())
                        .navigation();
                break;
        }
    }

    /**
     * Dispatches a login screen button. Id 1 opens the login accessory route, id 2 opens a
     * forgot-password screen chosen from the member settings, and any other id goes to the member
     * interceptor with code 12.
     */
    public static void navigateLoginButton(Context context, ButtonBean buttonBean) {
        switch (buttonBean.getButton_id()) {
            case 1:
                ARouter.getInstance()
                        .build(context.getString(MemberRouteStrings.loginAccessoryRoute))
                        .navigation();
                break;
            case 2:
                // The style string picks the forgot-password screen: "sq" opens the question route
                // and "sms" opens the SMS route. Any other value matches no case, so pressing the
                // button then does nothing.
                String style = AppSettings.getInstance().getMemberSetting().getMemberForgetPasswordStyle();
                switch (style) {
                    case "sq":
                        ARouter.getInstance()
                                .build(context.getString(MemberRouteStrings.forgetPasswordQuestionRoute))
                                .navigation();
                        break;
                    case "sms":
                        ARouter.getInstance()
                                .build(context.getString(MemberRouteStrings.forgetPasswordSmsRoute))
                                .navigation();
                        break;
                }
                break;
            default:
                ARouter.getInstance()
                        .build(context.getString(MemberRouteStrings.memberInterceptorRoute))
                        .withBoolean("is_intercept", true)
                        .withInt("intercept_route_code", 12)
                        .withInt("member_login_accessory_button_id", buttonBean.getButton_id())
                        .navigation();
        }
    }

    /**
     * Only id 2 is handled here, by running the callback; every other id, including 1, goes to the
     * member interceptor with code 13 and key member_login_third_party_button_id.
     */
    public static void navigateLoginThirdParty(Context context, ButtonBean buttonBean, ActionCallback callback) {
        switch (buttonBean.getButton_id()) {
            case 2:
                if (callback != null) callback.onAction();
                break;
            default:
                ARouter.getInstance()
                        .build(context.getString(MemberRouteStrings.memberInterceptorRoute))
                        .withBoolean("is_intercept", true)
                        .withInt("intercept_route_code", 13)
                        .withInt("member_login_third_party_button_id", buttonBean.getButton_id())
                        .navigation();
        }
    }

    /**
     * Id 1 opens the portal button route, and id 2 opens the same login accessory route as login
     * button 1. Id 3 runs the callback, and any other id goes to the member interceptor with code
     * 5.
     */
    public static void navigatePortalButton(Context context, ButtonBean buttonBean, ActionCallback callback) {
        switch (buttonBean.getButton_id()) {
            case 1:
                ARouter.getInstance()
                        .build(context.getString(MemberRouteStrings.portalButtonRoute))
                        .navigation();
                break;
            case 2:
                ARouter.getInstance()
                        .build(context.getString(MemberRouteStrings.loginAccessoryRoute))
                        .navigation();
                break;
            case 3:
                if (callback != null) callback.onAction();
                break;
            default:
                ARouter.getInstance()
                        .build(context.getString(MemberRouteStrings.memberInterceptorRoute))
                        .withBoolean("is_intercept", true)
                        .withInt("intercept_route_code", 5)
                        .withInt("member_portal_button_id", buttonBean.getButton_id())
                        .navigation();
                break;
        }
    }

    /**
     * Only id 1 runs the callback, whereas navigateLoginThirdParty handles id 2 instead, so the
     * same third-party id behaves differently in the two areas. Other ids get interceptor code 11.
     */
    public static void navigatePortalThirdParty(Context context, ButtonBean buttonBean, ActionCallback callback) {
        switch (buttonBean.getButton_id()) {
            case 1:
                if (callback != null) callback.onAction();
                break;
            default:
                ARouter.getInstance()
                        .build(context.getString(MemberRouteStrings.memberInterceptorRoute))
                        .withBoolean("is_intercept", true)
                        .withInt("intercept_route_code", 11)
                        .withInt("member_portal_third_party_button_id", buttonBean.getButton_id())
                        .navigation();
        }
    }
}
