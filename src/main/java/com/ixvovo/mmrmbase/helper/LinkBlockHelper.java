package com.ixvovo.mmrmbase.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmbase.WebActivity;
import com.ixvovo.mmrmbase.model.local.LoginCheckData;
import com.ixvovo.mmrmnetwork.model.LinkBean;
import com.ixvovo.mmrmnetwork.model.LinkBlockBean;

import java.util.List;

import settings.AppSettings;

/**
 * Opens link blocks (a titled group of links) and single links:
 * <ul>
 * <li>"hyperlink": the URL, in the in-app browser or (open type "browser") the device's browser;
 * a set alert is confirmed first; a link opened with password or with parameters needs a logged-in
 * member: with password the member first confirms the login password, with parameters the page
 * gets the member's token (OAuthWebActivity).</li>
 * <li>"cms": the CMS book link_id, in the page style of the place the link is opened from.</li>
 * <li>any other type: the app link {@code <scheme>://<type>?id=<link_id>} (SchemeHelper).</li>
 * </ul>
 */
public class LinkBlockHelper {

    /**
     * How a block with several links lets the member choose (the config's link block styles).
     */
    public static final int LINK_BLOCK_TYPE_ALERT = 1;
    public static final int LINK_BLOCK_TYPE_POPUP = 2;
    public static final int LINK_BLOCK_TYPE_MODAL = 3;

    private static final String STYLE_STANDARD = "standard";

    private static final String LINK_TYPE_HYPERLINK = "hyperlink";
    private static final String LINK_TYPE_CMS = "cms";

    private static final String OPEN_TYPE_BROWSER = "browser";

    /**
     * Loading while a link is opened (a CMS book or app link may load data first).
     */
    public interface LinkBlockLoadListener {
        void onStartLoad();

        void onFinishLoad();
    }

    public static void linkBlock(Context context, LinkBlockBean linkBlockBean, LinkBlockLoadListener listener) {
        linkBlock(context, linkBlockBean, STYLE_STANDARD, listener);
    }

    public static void linkBlock(Context context, LinkBlockBean linkBlockBean, String style, LinkBlockLoadListener listener) {
        linkBlock(context, linkBlockBean, style, listener, false, LINK_BLOCK_TYPE_ALERT);
    }

    /**
     * Opens a link block: its only link directly; with several links the member picks one from a
     * list titled with the block's title.
     *
     * @param context       Context
     * @param linkBlockBean the block
     * @param style         CMS page style for CMS links
     * @param listener      loading of the opened link
     * @param afterLogin    true when opened again after the login a link asked for
     * @param linkBlockType LINK_BLOCK_TYPE_ALERT, _POPUP or _MODAL; each shows the choice as a list
     *                      dialog, the modal one can only be left with its cancel button
     */
    public static void linkBlock(Context context, LinkBlockBean linkBlockBean, String style, LinkBlockLoadListener listener,
                                 boolean afterLogin, int linkBlockType) {
        List<LinkBean> links = linkBlockBean.getLinks();
        if (links.isEmpty()) {
            return;
        }
        if (links.size() == 1) {
            linkBlock(context, links.get(0), style, listener, afterLogin);
            return;
        }

        String[] titles = new String[links.size()];
        for (int i = 0; i < links.size(); i++) {
            titles[i] = links.get(i).getTitle();
        }
        new AlertDialog.Builder(context)
                .setTitle(linkBlockBean.getTitle())
                .setItems(titles, (dialog, which) -> linkBlock(context, links.get(which), style, listener, afterLogin))
                .setNegativeButton(AppSettings.getInstance().getStringId("g_cancel"), null)
                .setCancelable(linkBlockType != LINK_BLOCK_TYPE_MODAL)
                .show();
    }

    public static void linkBlock(Context context, LinkBean linkBean, LinkBlockLoadListener listener) {
        linkBlock(context, linkBean, STYLE_STANDARD, listener, false);
    }

    public static void linkBlock(Context context, LinkBean linkBean, LinkBlockLoadListener listener, boolean afterLogin) {
        linkBlock(context, linkBean, STYLE_STANDARD, listener, afterLogin);
    }

    public static void linkBlock(Context context, LinkBean linkBean, String style, LinkBlockLoadListener listener) {
        linkBlock(context, linkBean, style, listener, false);
    }

    /**
     * Opens one link.
     *
     * @param context    Context
     * @param linkBean   the link
     * @param style      CMS page style for a CMS link
     * @param listener   loading of the opened link
     * @param afterLogin true when opened again after the login the link asked for; its alert was
     *                   confirmed before that login and is not shown again
     */
    public static void linkBlock(Context context, LinkBean linkBean, String style, LinkBlockLoadListener listener, boolean afterLogin) {
        switch (linkBean.getType()) {
            case LINK_TYPE_HYPERLINK:
                openHyperlink(context, linkBean, afterLogin);
                break;
            case LINK_TYPE_CMS:
                if (linkBean.getLink_id() != null) {
                    CMSIdDirectHelper.getInstance().handleCMSBookId(context, linkBean.getLink_id(), style, new BaseCMSIdDirectHandler.CMSIdLoadListener() {
                        @Override
                        public void onStartLoad() {
                            listener.onStartLoad();
                        }

                        @Override
                        public void onFinishLoad() {
                            listener.onFinishLoad();
                        }
                    });
                }
                break;
            case "":
                break;
            default:
                String scheme = context.getString(R.string.g_mmrm_scheme) + "://" + linkBean.getType()
                        + (linkBean.getLink_id() != null ? "?id=" + linkBean.getLink_id() : "");
                SchemeHelper.openScheme(context, scheme, new SchemeHelper.SchemeLoadListener() {
                    @Override
                    public void onStartLoad() {
                        listener.onStartLoad();
                    }

                    @Override
                    public void onFinishLoad() {
                        listener.onFinishLoad();
                    }
                });
                break;
        }
    }

    private static void openHyperlink(Context context, LinkBean linkBean, boolean afterLogin) {
        if (TextUtils.isEmpty(linkBean.getHyperlink_url())) {
            return;
        }
        if (!afterLogin && !TextUtils.isEmpty(linkBean.getHyperlink_alert())) {
            new AlertDialog.Builder(context)
                    .setMessage(linkBean.getHyperlink_alert())
                    .setPositiveButton(AppSettings.getInstance().getStringId("g_ok"), (dialog, which) -> checkMemberAndOpen(context, linkBean))
                    .setNegativeButton(AppSettings.getInstance().getStringId("g_cancel"), null)
                    .show();
        } else {
            checkMemberAndOpen(context, linkBean);
        }
    }

    /**
     * Links opened with password or parameters belong to the member: a logged-out member goes to
     * the login page first, which reopens the link afterwards.
     */
    private static void checkMemberAndOpen(Context context, LinkBean linkBean) {
        boolean forMember = linkBean.isHyperlink_open_with_password() || linkBean.isHyperlink_with_parameters();
        if (forMember && !MemberHelper.isLogin(context)) {
            LoginCheckerReflectHelper.getInstance().thirdPartyLoginCheck(context, new LoginCheckData(linkBean));
            return;
        }
        if (linkBean.isHyperlink_open_with_password()) {
            MemberReflectHelper.getInstance().startVerify(context, new BaseMemberReflectHelper.MemberVerifyListener() {
                @Override
                public void onVerificationStart() {
                }

                @Override
                public void onVerificationSuccess(String password) {
                    openUrl(context, linkBean);
                }

                @Override
                public void onVerificationFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                    new AlertDialog.Builder(context)
                            .setMessage(errorMessage)
                            .setPositiveButton(AppSettings.getInstance().getStringId("g_ok"), null)
                            .show();
                }

                @Override
                public void onCancelClick() {
                }
            });
        } else {
            openUrl(context, linkBean);
        }
    }

    private static void openUrl(Context context, LinkBean linkBean) {
        String url = linkBean.getHyperlink_url();
        if (TextUtils.equals(linkBean.getHyperlink_open_type(), OPEN_TYPE_BROWSER)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return;
        }
        // The in-app browser reads the URL to open from its preference.
        WebActivity.saveUrl(context, url);
        int route = linkBean.isHyperlink_with_parameters() ? R.string.route_oauth_web : R.string.route_web_page;
        ARouter.getInstance().build(context.getString(route))
                .withString("web_activity_title", linkBean.getTitle())
                .withBoolean("web_activity_toolbar_enable", true)
                .withBoolean("web_activity_enable_js", true)
                .navigation(context);
    }
}
