/*
 * Handles a tap on a store detail button: it logs the click, then switches on the button id.
 * Depending on the id, it shows a contact dialog, opens a map, opens the menu list, loads a CMS
 * booking page, opens the EDM page, or opens a web view or browser. Any other id is forwarded to
 * an intercept route with the store and brand attached as JSON. StoreDetailCallback receives load
 * start and finish from the CMS and web cases. Contact rows close their dialog before calling or
 * emailing, and a call asks for confirmation first.
 */
package app.store.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.buttonid.BaseButtonIdManager;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseCMSIdDirectHandler;
import com.ixvovo.mmrmbase.helper.CMSIdDirectHelper;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmbase.widget.FormDialog;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmstore.helper.StoreModuleEventHelper;
import com.ixvovo.mmrmstore.StoreColors;
import com.ixvovo.mmrmstore.StoreDimens;
import com.ixvovo.mmrmstore.StoreStrings;

import utils.AppUtils;

import formitem.DiscountHeaderItem;

import formitem.ActionItemBuilder;

import utils.WebLinkHandler;

import form.FormAdapter;

import settings.AppSettings;

public class StoreButtonActionHandler extends BaseButtonIdManager {

    /**
     * Only cases 4, 97 and 98 invoke this callback, relaying load start and finish from the CMS
     * loader or web link handler.
     */
    public interface StoreDetailCallback {
        void onStartLoad();

        void onFinishLoad();
    }

    public static void handleStoreButton(Context mContext, ButtonBean buttonBean, StoreInformationBean storeInformationBean, BrandInformationBean brandInformationBean, StoreDetailCallback callback) {
        // The click is logged before the switch, so every tap is recorded, including ids that then
        // do nothing because the store is null.
        StoreModuleEventHelper.getInstance().storeClickMainButton(storeInformationBean, buttonBean);

        switch (buttonBean.getButton_id()) {
            case 1:
                if (storeInformationBean != null) {
                    showContactDialog(mContext, storeInformationBean);
                }
                break;
            case 2:
                if (storeInformationBean != null) {
                    // The map opens at the latitude and longitude of the store's location.
                    AppUtils.openMap(mContext, storeInformationBean.getLocation().getLatitude(), storeInformationBean.getLocation().getLongitude());
                }
                break;
            case 3:
                String title = "";
                // The menu list route path depends on the configured list style. "discrete" and
                // "fusion" each map to their own route string, and any other style leaves title as
                // the empty string.
                switch (AppSettings.getInstance().getMenuConfig().getMenuListStyle()) {
                    case "discrete":
                        title = mContext.getString(StoreStrings.route_menu_list_discrete);
                        break;
                    case "fusion":
                        title = mContext.getString(StoreStrings.route_menu_list_fusion);
                        break;
                }
                // Without a store, the menu list opens with no menu or brand extras and the method
                // returns.
                if(storeInformationBean == null) {
                    ARouter.getInstance()
                            .build(title)
                            .navigation(mContext);
                    return;
                }

                // With a menu id, both the menu id and the store's brand id are passed as int
                // extras. Without one, a common dialog with the no-menu message is shown and
                // nothing is opened.
                if (storeInformationBean.getStore_menu_id() != null) {
                    ARouter.getInstance()
                            .build(title)
                            .withInt("menu_list_menu_id", storeInformationBean.getStore_menu_id())
                            .withInt("menu_list_brand_id", storeInformationBean.getBrand_id())
                            .navigation(mContext);
                } else {
                    Utility.showCommonDialog(mContext, mContext.getString(AppSettings.getInstance().getStringId("storedetail_a_nomenumsg")), null);
                }
                break;
            case 4:
                // The booking page loads through the CMS helper in "standard" mode only when the
                // store has a book id; otherwise a dialog with the no-CMS message is shown.
                if (storeInformationBean != null &&
                        storeInformationBean.getStore_book_id() != null) {
                    // This listener relays load start and finish to the caller's callback, each
                    // guarded against a null callback.
                    CMSIdDirectHelper.getInstance().handleCMSBookId(mContext, storeInformationBean.getStore_book_id(), "standard", new BaseCMSIdDirectHandler.CMSIdLoadListener() {
                        @Override
                        public void onStartLoad() {
                            if (callback != null) {
                                callback.onStartLoad();
                            }
                        }

                        @Override
                        public void onFinishLoad() {
                            if (callback != null) {
                                callback.onFinishLoad();
                            }
                        }
                    });
                } else {
                    Utility.showCommonDialog(mContext, mContext.getString(AppSettings.getInstance().getStringId("storedetail_a_nocmsmsg")), null);
                }
                break;
            case 5:
                // The EDM page opens even without a store; the brand id extra is added only when a
                // store is given.
                Postcard postcard5 = ARouter.getInstance().build(mContext.getString(StoreStrings.route_edm));
                if (storeInformationBean != null) {
                    postcard5.withInt("edm_brand_id", storeInformationBean.getBrand_id());
                }
                postcard5.navigation();
                break;
            case 97:
                // Adapts StoreDetailCallback to WebLinkHandler by mapping onStart to onStartLoad
                // and onFinish to onFinishLoad. Case 98 uses the same mapping for the browser.
                BaseButtonIdManager.openWebView(mContext, buttonBean, new WebLinkHandler() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onStartLoad();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.onFinishLoad();
                        }
                    }
                });
                break;
            case 98:
                BaseButtonIdManager.openBrowser(mContext, buttonBean, new WebLinkHandler() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onStartLoad();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.onFinishLoad();
                        }
                    }
                });
                break;
            default:

                // Unknown ids go to the intercept route carrying is_intercept true, route code 7
                // and the tapped button id.
                Postcard postcard = ARouter.getInstance().build(mContext.getString(StoreStrings.route_intercept))
                        .withBoolean("is_intercept", true)
                        .withInt("intercept_route_code", 7)
                        .withInt("store_detail_button_id", buttonBean.getButton_id());

                // Store and brand travel as Gson JSON strings, and each extra is omitted when its
                // bean is null.
                if (storeInformationBean != null) {
                    postcard.withString("store_detail_store_information", new Gson().toJson(storeInformationBean));
                }
                if (brandInformationBean != null) {
                    postcard.withString("store_detail_brand_information", new Gson().toJson(brandInformationBean));
                }
                postcard.navigation();
                break;
        }
    }

    /**
     * Each call returns a new builder for one dialog row. The row gets vertical padding only, the
     * dialog item background and text size, and centered text.
     */
    private static ActionItemBuilder createItemBuilder(Context mContext) {
        int padding = mContext.getResources().getDimensionPixelSize(StoreDimens.dialog_item_padding);
        ActionItemBuilder actionItemBuilder = new ActionItemBuilder(mContext)
                .setPadding(0, padding, 0, padding)
                .setBackgroundColor(ContextCompat.getColor(mContext, StoreColors.dialog_item_background))
                .setTextSize(StoreDimens.dialog_item_text_size);
        actionItemBuilder.getView().setGravity(Gravity.CENTER);
        return actionItemBuilder;
    }

    /**
     * The dialog is not cancelable, so back presses and outside touches leave it open; it closes
     * through its cancel button or a row click.
     */
    private static void showContactDialog(Context mContext, StoreInformationBean storeInformationBean) {
        FormDialog formDialog = new FormDialog(mContext);
        formDialog.getBinding().btnCancel.setText(mContext.getString(AppSettings.getInstance().getStringId("g_cancel")));
        formDialog.setCancelable(false);
        formDialog.getBinding().tvTitle.setText(mContext.getString(AppSettings.getInstance().getStringId("storedetail_a_contactustitle")));
        formDialog.getBinding().btnCancel.setOnClickListener(v -> dismissDialog(formDialog, v));

        FormAdapter adapter = new FormAdapter();
        // Each non-empty contact field adds a divider header item followed by its action row, with
        // call before email. If both fields are empty, the dialog shows with an empty list.
        if (!TextUtils.isEmpty(storeInformationBean.getTel())) {
            ActionItemBuilder actionItemBuilder = createItemBuilder(mContext)
                    .setText(AppSettings.getInstance().getStringId("storedetail_a_call"));
            actionItemBuilder.getView().setOnClickListener(v -> dismissAndCall(formDialog, mContext, storeInformationBean, v));
            adapter.addItem(new DiscountHeaderItem(mContext).setIcon(AppUtils.getDividerDrawable(mContext, 1))
                    .setIconTint(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("fixed_light_gray"))));
            adapter.addItem(actionItemBuilder);
        }
        if (!TextUtils.isEmpty(storeInformationBean.getEmail())) {
            ActionItemBuilder actionItemBuilder = createItemBuilder(mContext)
                    .setText(AppSettings.getInstance().getStringId("storedetail_a_email"));
            actionItemBuilder.getView().setOnClickListener(v -> dismissAndEmail(formDialog, mContext, storeInformationBean, v));
            adapter.addItem(new DiscountHeaderItem(mContext).setIcon(AppUtils.getDividerDrawable(mContext, 1))
                    .setIconTint(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("fixed_light_gray"))));
            adapter.addItem(actionItemBuilder);
        }

        formDialog.getBinding().rvList.setAdapter(adapter);

        // mContext must be an Activity for this cast to succeed, and the dialog is not shown while
        // that activity is finishing.
        if (!((Activity) mContext).isFinishing()) {
            formDialog.show();
        }
    }

    private static void dismissDialog(FormDialog formDialog, View v) {
        formDialog.dismiss();
    }

    /**
     * Closes the contact list first, then asks for confirmation before dialing the store's phone
     * number.
     */
    private static void dismissAndCall(FormDialog formDialog, Context mContext, StoreInformationBean storeInformationBean, View v) {
        formDialog.dismiss();
        showCallConfirmDialog(mContext, storeInformationBean.getTel());
    }

    /**
     * Closes the contact list and hands the store's email address to the email helper.
     */
    private static void dismissAndEmail(FormDialog formDialog, Context mContext, StoreInformationBean storeInformationBean, View v) {
        formDialog.dismiss();
        AppUtils.sendEmail(mContext, storeInformationBean.getEmail());
    }

    /**
     * The message string is formatted with the number as its argument, and dialing happens only
     * when the OK button is pressed.
     */
    private static void showCallConfirmDialog(Context mContext, String tel) {
        Utility.showTwoButtonCommonDialog(mContext,
                mContext.getString(AppSettings.getInstance().getStringId("storedetail_a_callcustomerservicemsg"), tel),
                mContext.getString(AppSettings.getInstance().getStringId("g_ok")),
                (v) -> dialNumber(mContext, tel, v)
        );
    }

    private static void dialNumber(Context mContext, String tel, View v) {
        AppUtils.callPhone(mContext, tel);
    }

}
