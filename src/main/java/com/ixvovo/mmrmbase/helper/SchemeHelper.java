/*
 * Turns a link URL into navigation inside the app. openScheme sorts the URL first. Links on the
 * app's web host carry the real target in a "scheme" query parameter and are unwrapped. URLs with
 * the app's own scheme go to openMMRMScheme. Other URLs open in an external ACTION_VIEW activity,
 * except links to the web host, which are dropped. openMMRMScheme uses the URI host as a route key
 * and either navigates directly or builds a Postcard that is navigated once after its switch.
 * Targets that load asynchronously report progress through the caller's SchemeLoadListener.
 */
package com.ixvovo.mmrmbase.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmnetwork.model.LinkBean;

import java.net.URLDecoder;

import settings.AppSettings;

import timber.log.Timber;

public class SchemeHelper {

    /**
     * Start and finish events forwarded from CMS and link-block loading, so the caller can show
     * and hide progress; only some hosts produce them.
     */
    public interface SchemeLoadListener {
        void onStartLoad();

        void onFinishLoad();
    }

    public static void openScheme(Context context, String url,
                                  SchemeLoadListener schemeLoadListener) {
        // A null or empty url is ignored, and the listener is never called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A URL whose host is not the app's web host takes this branch: app-scheme links and any
        // external links. Web-host links take the else branch and are unwrapped.
        if (!TextUtils.equals(context.getString(R.string.g_host_mmrm_brs), Uri.parse(url).getHost())) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (TextUtils.equals(context.getString(R.string.g_mmrm_scheme), scheme)) {
                openMMRMScheme(context, url, schemeLoadListener);
            } else {
                String host = uri.getHost();
                uri.getPath();
                if (TextUtils.equals(host, context.getString(R.string.g_host_mmrm_brs))) {
                    // links to the app's own web host are not opened externally
                } else {
                    // ACTION_VIEW lets the system pick a handler. startActivity throws
                    // ActivityNotFoundException when nothing can handle the URI.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
            }
        } else {
            // Web links carry the app scheme URL in the "scheme" query parameter.
            try {
                // If the "scheme" parameter is missing, decode is given null and throws. The
                // exception is logged and url keeps the original web link, which has the web host
                // and so is not opened.
                String params = Uri.parse(url).getQueryParameter("scheme");
                url = URLDecoder.decode(params, "UTF-8");
            } catch (Exception e) {
                Timber.d(e);
            }
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // An unwrapped app-scheme URL is routed the same way as one passed in directly.
            if (TextUtils.equals(context.getString(R.string.g_mmrm_scheme), scheme)) {
                openMMRMScheme(context, url, schemeLoadListener);
            } else {
                String host = uri.getHost();
                uri.getPath();
                if (TextUtils.equals(host, context.getString(R.string.g_host_mmrm_brs))) {
                    // links to the app's own web host are not opened externally
                } else {
                    // An unwrapped link that is neither app scheme nor web host opens externally.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Hosts that start their own navigation return inside the switch. Hosts that only build a
     * postcard break out to the single navigation call at the end. Ids are parsed with
     * Integer.parseInt. A non-numeric id throws NumberFormatException out of this method, except
     * under "mission", which falls back to the mission list.
     */
    protected static void openMMRMScheme(Context context, String url,
                                         SchemeLoadListener schemeLoadListener) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // Without a host there is no route key, so nothing happens.
        if (host == null || TextUtils.isEmpty(host)) {
            return;
        }
        Postcard postcard;
        switch (host) {
            case "home":
                // CLEAR_TOP with SINGLE_TOP reuses an existing home activity and removes the
                // activities above it, instead of stacking another home screen.
                postcard = ARouter.getInstance().build(context.getString(R.string.router_home_url))
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                postcard.navigation(context);
                return;
            case "news":
                String cmsId = uri.getQueryParameter("id");
                // With an id, the content loads through CMSIdDirectHelper in the news style, and
                // its load events are forwarded. schemeLoadListener must be non-null here, or the
                // forwarded callbacks throw NullPointerException. Without an id, the news list
                // route is built.
                if (!TextUtils.isEmpty(cmsId)) {
                    int id = Integer.parseInt(cmsId);
                    CMSIdDirectHelper.getInstance().handleCMSBookId(context, id, AppSettings.getInstance().getStyleSetting().getNewsStyle(), new BaseCMSIdDirectHandler.CMSIdLoadListener() {
                        @Override
                        public void onStartLoad() {
                            schemeLoadListener.onStartLoad();
                        }

                        @Override
                        public void onFinishLoad() {
                            schemeLoadListener.onFinishLoad();
                        }
                    });
                    return;
                } else {
                    postcard = ARouter.getInstance().build(context.getString(R.string.router_news_url));
                }
                break;
            case "edm":
                String edmId = uri.getQueryParameter("id");
                String targetPageId = uri.getQueryParameter("bookmark_page_id");
                // bookmark_page_id counts only when id is present. An id alone opens the book, and
                // an id plus a page id opens that bookmarked page, both in the EDM style. For
                // example, id=12 with bookmark_page_id=3 calls handleBookBookmarkPage with 12 and
                // 3.
                if (!TextUtils.isEmpty(edmId)) {
                    int id = Integer.parseInt(edmId);
                    if (TextUtils.isEmpty(targetPageId)) {
                        CMSIdDirectHelper.getInstance().handleCMSBookId(context, id, AppSettings.getInstance().getStyleSetting().getEDMStyle(), new BaseCMSIdDirectHandler.CMSIdLoadListener() {
                            @Override
                            public void onStartLoad() {
                                schemeLoadListener.onStartLoad();
                            }

                            @Override
                            public void onFinishLoad() {
                                schemeLoadListener.onFinishLoad();
                            }
                        });
                        return;
                    } else {
                        int pageId = Integer.parseInt(targetPageId);
                        CMSIdDirectHelper.getInstance().handleBookBookmarkPage(context, id, pageId, AppSettings.getInstance().getStyleSetting().getEDMStyle(), new BaseCMSIdDirectHandler.CMSIdLoadListener() {
                            @Override
                            public void onStartLoad() {
                                schemeLoadListener.onStartLoad();
                            }

                            @Override
                            public void onFinishLoad() {
                                schemeLoadListener.onFinishLoad();
                            }
                        });
                        return;
                    }
                }
                // Reached only when id is missing, so a page id without a book id is ignored and
                // the EDM list opens.
                postcard = ARouter.getInstance().build(context.getString(R.string.router_edm_url));
                break;
            case "point_activity":
                String pointActivityId = uri.getQueryParameter("id");
                // Point and coupon activities follow the same pattern: an id opens the detail
                // route with an int extra, and no id opens the list route.
                if (!TextUtils.isEmpty(pointActivityId)) {
                    int activityId = Integer.parseInt(pointActivityId);
                    postcard = ARouter.getInstance().build(context.getString(R.string.router_point_activity_detail_url))
                            .withInt("point_activity_detail_activity_id", activityId);
                } else {
                    postcard = ARouter.getInstance().build(context.getString(R.string.router_point_activity_url));
                }
                break;
            case "coupon_activity":
                String couponActivityId = uri.getQueryParameter("id");
                if (!TextUtils.isEmpty(couponActivityId)) {
                    int activityId = Integer.parseInt(couponActivityId);
                    postcard = ARouter.getInstance().build(context.getString(R.string.router_coupon_activity_detail_url))
                            .withInt("coupon_activity_detail_activity_id", activityId);
                } else {
                    postcard = ARouter.getInstance().build(context.getString(R.string.router_coupon_activity_url));
                }
                break;
            case "shop":
                // Login gating for the shop is left to LoginChecker, which receives the route
                // string.
                LoginChecker.loginCheck(context, context.getString(R.string.router_shop_url));
                return;
            case "regular_order":
                RegularReflectHelper.getInstance().openOrderHistoryPage(context);
                return;
            case "regular_bundle_detail":
                RegularReflectHelper.getInstance().openBundleDetailPage(context, uri.getQueryParameter("path"));
                return;
            case "member_home":
                LoginChecker.loginCheck(context, context.getString(R.string.router_member_home_url), null, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                return;
            case "my_point":
                // When logged in, an id builds the detail postcard. Without an id,
                // PointReflectHelper is used, which does nothing if its implementation did not
                // load. When logged out, the whole uri and the listener go to LoginChecker.
                if (LoginChecker.isLogin(context)) {
                    String myPointId = uri.getQueryParameter("id");
                    if (!TextUtils.isEmpty(myPointId)) {
                        int pointId = Integer.parseInt(myPointId);
                        postcard = ARouter.getInstance().build(context.getString(R.string.router_my_point_url_detail_url))
                                .withInt("my_point_detail_point_id", pointId);
                    } else {
                        PointReflectHelper.getInstance().openMyPointPage(context);
                        return;
                    }
                } else {
                    LoginChecker.loginCheck(context, uri, schemeLoadListener);
                    return;
                }
                break;
            case "my_coupon":
                // Unlike my_point, my_coupon has no login check here.
                String myCouponId = uri.getQueryParameter("id");
                if (!TextUtils.isEmpty(myCouponId)) {
                    int couponId = Integer.parseInt(myCouponId);
                    postcard = ARouter.getInstance().build(context.getString(R.string.router_my_coupon_detail_url))
                            .withInt("my_coupon_detail_coupon_id", couponId);
                } else {
                    postcard = ARouter.getInstance().build(context.getString(R.string.router_my_coupon_url));
                }
                break;
            case "my_reward":
                LoginChecker.loginCheck(context, context.getString(R.string.router_my_reward_url));
                return;
            case "mission":
                String missionId = uri.getQueryParameter("id");
                if (!TextUtils.isEmpty(missionId)) {
                    // The only case that tolerates a malformed id: it logs the error and opens the
                    // list instead of throwing.
                    try {
                        int mid = Integer.parseInt(missionId);
                        MissionHelper.getInstance().openMissionDetail(context, mid);
                    } catch (NumberFormatException exception) {
                        Timber.d(exception);
                        MissionHelper.getInstance().openMissionList(context);
                    }
                } else {
                    MissionHelper.getInstance().openMissionList(context);
                }
                return;
            case "home_ad":
                String id = uri.getQueryParameter("id");
                // home_ad with no id does nothing.
                if (!TextUtils.isEmpty(id)) {
                    int aid = Integer.parseInt(id);
                    CMSIdDirectHelper.getInstance().handleCMSBookId(context, aid, AppSettings.getInstance().getStyleSetting().getHomeADStyle(), new BaseCMSIdDirectHandler.CMSIdLoadListener() {
                        @Override
                        public void onStartLoad() {
                            schemeLoadListener.onStartLoad();
                        }

                        @Override
                        public void onFinishLoad() {
                            schemeLoadListener.onFinishLoad();
                        }
                    });
                }
                return;
            case "hyperlink":
                String hyperlinkOpenType = uri.getQueryParameter("open_type");
                String hyperlinkUrl = uri.getQueryParameter("url");
                String hyperlinkOpenWithPassword = uri.getQueryParameter("open_with_password");
                String hyperlinkAlert = uri.getQueryParameter("message");
                String hyperlinkGoWithParams = uri.getQueryParameter("parameters");
                String hyperlinkNativeRedirect = uri.getQueryParameter("link_id");
                // A hyperlink without a "url" parameter is ignored. Boolean.valueOf gives true
                // only for "true" in any letter case, so a missing or other value gives false.
                if (!TextUtils.isEmpty(hyperlinkUrl)) {
                    LinkBean linkBean = new LinkBean();
                    linkBean.setType("hyperlink");
                    linkBean.setHyperlink_open_type(hyperlinkOpenType);
                    linkBean.setHyperlink_url(hyperlinkUrl);
                    linkBean.setHyperlink_open_with_password(Boolean.valueOf(hyperlinkOpenWithPassword));
                    linkBean.setHyperlink_alert(hyperlinkAlert);
                    // The "parameters" flag is honoured only together with link_id, which must be
                    // numeric or Integer.valueOf throws.
                    if (!TextUtils.isEmpty(hyperlinkNativeRedirect)) {
                        linkBean.setLink_id(Integer.valueOf(hyperlinkNativeRedirect));
                        linkBean.setHyperlink_with_parameters(Boolean.valueOf(hyperlinkGoWithParams));
                    } else {
                        linkBean.setHyperlink_with_parameters(false);
                    }
                    // Logs the assembled LinkBean as JSON before it is passed to LinkBlockHelper.
                    Timber.d((new Gson()).toJson(linkBean));
                    LinkBlockHelper.linkBlock(context, linkBean, new LinkBlockHelper.LinkBlockLoadListener() {
                        @Override
                        public void onStartLoad() {
                            schemeLoadListener.onStartLoad();
                        }

                        @Override
                        public void onFinishLoad() {
                            schemeLoadListener.onFinishLoad();
                        }
                    });
                }
                return;
            case "my_shop_order":
                // When logged in, the order number is passed as a string extra without parsing, or
                // the order list opens if it is missing. When logged out, the uri goes to
                // LoginChecker.
                if (LoginChecker.isLogin(context)) {
                    String orderNo = uri.getQueryParameter("id");
                    if (!TextUtils.isEmpty(orderNo)) {
                        postcard = ARouter.getInstance().build(context.getString(R.string.router_my_shop_order_record_url)).withString("my_shop_order_record_order_no", orderNo);
                    } else {
                        postcard = ARouter.getInstance().build(context.getString(R.string.router_my_shop_order_url));
                    }
                    postcard.navigation(context);
                } else {
                    LoginChecker.loginCheck(context, uri, schemeLoadListener);
                }
                return;
            case "my_subscription_program":
                String programCode = uri.getQueryParameter("id");
                // programCode is null when the id parameter is missing and is passed on as it is.
                SubscriptionReflectHelper.getInstance().openMySubscriptionPage(context, programCode);
                return;
            case "my_mission":
                MissionHelper.getInstance().openMyMission(context);
                return;
            case "my_achievement":
                MissionHelper.getInstance().openMyAchievement(context);
                return;
            case "private_message":
                // The private-message and notification inboxes go through LoginChecker with a
                // bundle carrying message_inbox_type.
                Bundle privateBundle = new Bundle();
                privateBundle.putInt("message_inbox_type", 21);
                LoginChecker.loginCheck(context, context.getString(R.string.router_message_inbox_url), privateBundle);
                return;
            case "public_message":
                // The public inbox is built directly, with no login check.
                postcard = ARouter.getInstance().build(context.getString(R.string.router_message_inbox_url)).withInt("message_inbox_type", 20);
                break;
            case "notification":
                Bundle notificationBundle = new Bundle();
                notificationBundle.putInt("message_inbox_type", 22);
                LoginChecker.loginCheck(context, context.getString(R.string.router_message_inbox_url), notificationBundle);
                return;
            default:
                // An unknown host opens home with is_intercept set to true and the full original
                // url, so the home screen receives the unhandled link.
                postcard = ARouter.getInstance().build(context.getString(R.string.router_home_url))
                        .withBoolean("is_intercept", true)
                        .withString("intercept_scheme_url", url);
                break;
        }
        // navigation is called without a context here, unlike the home and my_shop_order branches,
        // which pass one.
        postcard.navigation();
    }
}
