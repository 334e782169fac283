/*
 * Routes a click on a brand home button to an action chosen by its button id. It records the
 * click, then navigates with ARouter to a page route read from StringResources, or opens a link
 * block, web view, browser or CMS book, shows a dialog, or shows a popup of sub-buttons.
 * Brand-specific pages get the brand id as an extra when brand information is present.
 * Asynchronous actions report progress through the caller's BrandButtonIdLoadListener, which may
 * be null. Choices from the popup re-enter the same dispatcher, and unlisted ids go to an
 * intercept page.
 */
package com.ixvovo.mmrmbrand.buttonid;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.buttonid.BaseButtonIdManager;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseCMSIdDirectHandler;
import com.ixvovo.mmrmbase.helper.CMSIdDirectHelper;
import com.ixvovo.mmrmbase.helper.LinkBlockHelper;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmbase.widget.MoreButtonPopupMenu;
import com.ixvovo.mmrmbrand.helper.BrandModuleEventHelper;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;

import com.alibaba.android.arouter.launcher.ARouter;
import utils.WebLinkHandler;
import settings.AppSettings;
import w8.StringResources;

import java.util.List;

public class BrandHomeButtonIdManager extends BaseButtonIdManager {

    /**
     * Values of the config's menu list style; they select which menu page route button 2 builds.
     */
    private static final String STORE_MENU_TYPE__FUSION = "fusion";
    private static final String STORE_MENU_TYPE__DISCRETE = "discrete";

    /**
     * Values of the config's brand home link style, each mapped to the integer link block type
     * passed to LinkBlockHelper.
     */
    private static final String BRAND_INFO_LINK_BLOCK_TYPE__POPUP = "popup";
    private static final String BRAND_INFO_LINK_BLOCK_TYPE__ALERT = "alert";
    private static final String BRAND_INFO_LINK_BLOCK_TYPE__MODAL = "modal";

    /**
     * Lets the caller show and hide loading state around the asynchronous actions. Each method is
     * forwarded from a helper's own start and finish callbacks.
     */
    public interface BrandButtonIdLoadListener {

        void onStartLoad();

        void onFinishLoad();

    }

    /**
     * Dispatches one button click. The context serves string lookups, dialogs and navigation.
     * brandInformationBean may be null: brand-dependent cases then either leave out the brand id
     * extra or do nothing. loadListener may be null, and every forwarding call checks it first.
     */
    public static void bottomButtonsItemClick(Context context, ButtonBean buttonBean,
                                              BrandInformationBean brandInformationBean,
                                              BrandButtonIdLoadListener loadListener) {
        // Recorded before the switch, so every click is reported. This includes ids 5 and 7, which
        // do nothing else, and each sub-button chosen from a more popup, which is reported again
        // when it re-enters this method.
        BrandModuleEventHelper.getInstance().brandClickMainButton(brandInformationBean, buttonBean);
        switch (buttonBean.getButton_id()) {
            case 3: // brand info link block
                if (brandInformationBean != null) {
                    int linkBlockType;
                    // Maps the style to a link block type: alert gives 1, popup gives 2 and modal
                    // gives 3. Any other value falls back to 1, the same as alert.
                    switch (AppSettings.getInstance().getConfig().getBrandHomeLinkStyle()) {
                        case BRAND_INFO_LINK_BLOCK_TYPE__ALERT:
                            linkBlockType = 1;
                            break;
                        case BRAND_INFO_LINK_BLOCK_TYPE__MODAL:
                            linkBlockType = 3;
                            break;
                        case BRAND_INFO_LINK_BLOCK_TYPE__POPUP:
                            linkBlockType = 2;
                            break;
                        default:
                            linkBlockType = 1;
                            break;
                    }
                    // Opens the brand's link block with the mapped type. The anonymous listener
                    // only relays start and finish to loadListener.
                    LinkBlockHelper.linkBlock(context, brandInformationBean.getLink_block(),
                            "standard", new LinkBlockHelper.LinkBlockLoadListener() {
                                @Override
                                public void onStartLoad() {
                                    if (loadListener != null) {
                                        loadListener.onStartLoad();
                                    }
                                }

                                @Override
                                public void onFinishLoad() {
                                    if (loadListener != null) {
                                        loadListener.onFinishLoad();
                                    }
                                }
                            }, false, linkBlockType);
                }
                break;
            case 97: // web view
                // Web view and browser both hand the button to the base manager and relay its
                // start and finish to loadListener.
                BaseButtonIdManager.openWebView(context, buttonBean, new WebLinkHandler() {
                    @Override
                    public void onStart() {
                        if (loadListener != null) {
                            loadListener.onStartLoad();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (loadListener != null) {
                            loadListener.onFinishLoad();
                        }
                    }
                });
                break;
            case 98: // browser
                BaseButtonIdManager.openBrowser(context, buttonBean, new WebLinkHandler() {
                    @Override
                    public void onStart() {
                        if (loadListener != null) {
                            loadListener.onStartLoad();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (loadListener != null) {
                            loadListener.onFinishLoad();
                        }
                    }
                });
                break;
            case 1: // store
                // The brand id extra is added only when brand information is present; otherwise
                // the store page opens without it.
                Postcard storePostcard = ARouter.getInstance().build(context.getString(StringResources.STORE_PAGE));
                if (brandInformationBean != null) {
                    storePostcard.withInt("store_brand_id", brandInformationBean.getBrand_id());
                }
                storePostcard.navigation();
                break;
            case 2: // menu
                Postcard menuPostcard;
                String menuPage;
                // The target menu route depends on the configured list style, fusion or discrete.
                switch (AppSettings.getInstance().getConfig().getMenuListStyle()) {
                    case STORE_MENU_TYPE__FUSION:
                        menuPage = context.getString(StringResources.FUSION_MENU_PAGE);
                        break;
                    case STORE_MENU_TYPE__DISCRETE:
                        menuPage = context.getString(StringResources.DISCRETE_MENU_PAGE);
                        break;
                    default:
                        menuPage = "";
                        break;
                }
                if (brandInformationBean != null) {
                    // A brand without a menu shows the no-menu message and returns from the
                    // method, so no navigation happens.
                    if (!brandInformationBean.isBrand_has_menu()) {
                        Utility.showCommonDialog(context, context.getString(AppSettings.getInstance()
                                .getStringResId("brandhome_a_nomenumsg")), null);
                        return;
                    }
                    menuPostcard = ARouter.getInstance().build(menuPage).withInt("menu_list_brand_id", brandInformationBean.getBrand_id());
                } else {
                    menuPostcard = ARouter.getInstance().build(menuPage);
                }
                menuPostcard.navigation(context);
                break;
            case 6: // brand information
                // The brand page opens with no brand extra, even when brand information is
                // present.
                Postcard informationPostcard = ARouter.getInstance().build(context.getString(StringResources.BRAND_PAGE));
                informationPostcard.navigation();
                break;
            case 8: // edm
                Postcard edmPostcard = ARouter.getInstance().build(context.getString(StringResources.EDM_PAGE));
                if (brandInformationBean != null) {
                    edmPostcard.withInt("edm_brand_id", brandInformationBean.getBrand_id());
                }
                edmPostcard.navigation();
                break;
            case 9: // shop
                // Shop access goes through LoginChecker with the login page route. The brand id
                // travels in a Bundle only when brand information exists.
                if (brandInformationBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("shop_brand_id", brandInformationBean.getBrand_id());
                    LoginChecker.loginCheck(context, context.getString(StringResources.LOGIN_PAGE), bundle);
                } else {
                    LoginChecker.loginCheck(context, context.getString(StringResources.LOGIN_PAGE));
                }
                break;
            case 4: // CMS book id
                // Nothing happens without brand information. With it, a null book id shows the
                // no-CMS message instead of loading a book.
                if (brandInformationBean != null) {
                    if (brandInformationBean.getBrand_book_id() != null) {
                        CMSIdDirectHelper.getInstance().handleCMSBookId(context, brandInformationBean.getBrand_book_id(),
                                "standard", new BaseCMSIdDirectHandler.CMSIdLoadListener() {
                                    @Override
                                    public void onStartLoad() {
                                        if (loadListener != null) {
                                            loadListener.onStartLoad();
                                        }
                                    }

                                    @Override
                                    public void onFinishLoad() {
                                        if (loadListener != null) {
                                            loadListener.onFinishLoad();
                                        }
                                    }
                                });
                    } else {
                        Utility.showCommonDialog(context, context.getString(AppSettings.getInstance().getStringResId("brandhome_a_nocmsmsg")), null);
                    }
                }
                break;
            // Ids 5 and 7 are accepted but do nothing beyond the click record made above.
            case 5:
            case 7:
                break;
            case 99: // more
                // Kept final so the popup's click lambda can index into it. The chosen sub-button
                // is dispatched recursively with the same brand information and listener, so a
                // nested more button opens another popup.
                final List<ButtonBean> buttonBeanList = buttonBean.getSub_buttons();
                new MoreButtonPopupMenu(context)
                        .setLinkBeanList(buttonBeanList)
                        .setOnPopMenuClickListener((index) -> bottomButtonsItemClick(context,
                                buttonBeanList.get(index),
                                brandInformationBean,
                                loadListener))
                        .build()
                        .show();
                break;
            default:
                // Any unlisted id goes to the intercept page, flagged as intercepted with route
                // code 6 and carrying the original button id.
                Postcard interceptPostcard = ARouter.getInstance().build(context.getString(StringResources.INTERCEPT_PAGE))
                        .withBoolean("is_intercept", true)
                        .withInt("intercept_route_code", 6)
                        .withInt("brand_home_button_id", buttonBean.getButton_id());
                if (brandInformationBean != null) {
                    // Brand information is serialized to JSON with Gson and attached only when
                    // present.
                    interceptPostcard.withString("brand_home_brand_information", new Gson().toJson(brandInformationBean));
                }
                interceptPostcard.navigation();
                break;
        }
    }
}
