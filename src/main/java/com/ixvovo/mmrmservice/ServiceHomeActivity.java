/*
 * Builds the service home screen from the service-home button settings in AppSettings. onCreate
 * binds the views first, then styles the window and builds the buttons, because both later steps
 * use the bound views. Configured buttons are filtered against the bottom and main button
 * catalogs. Bottom buttons fill one BottomButtonsBar, and main buttons become DetailItem rows with
 * a spacer after each. Every tap goes to ButtonActionHandler, whose listener drives the progress
 * dialog and, for FAQ, calls openFaq, which fetches FAQ CMS items and opens the first link.
 */
package com.ixvovo.mmrmservice;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.BottomButtonsBar;
import com.ixvovo.mmrmbase.formitem.DetailItem;
import com.ixvovo.mmrmbase.helper.LinkBlockHelper;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBean;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBody;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemResponse;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmbase.model.local.ButtonModel;
import com.ixvovo.mmrmnetwork.model.LinkBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaformview.FormView;

import stream.ListStream;

import java.util.List;

import settings.AppSettings;
import qb.BottomButtonCatalog;
import qb.ButtonActionHandler;
import qb.MainButtonCatalog;
import form.FormAdapter;
import formitem.DiscountHeaderItem;

/**
 * Registers this activity under an ARouter path, so other code can open it by that path string.
 */
@Route(path = "/service/ServiceHomeActivity")
public class ServiceHomeActivity extends BaseActivity {

    /**
     * These views are assigned in bindViews and stay null until onCreate has called it.
     */
    private ImageView backgroundImage;
    private FormView bottomForm;
    private FormView mainButtonsForm;

    private BottomButtonsBar bottomButtonsBar;

    @Override
    protected int getContentView() {
        return ServiceLayoutIds.serviceHomeLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run before setupWindow and setupButtons, which use backgroundImage,
        // bottomForm and mainButtonsForm; in the other order those calls would hit null.
        bindViews();
        setupWindow();
        setupButtons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the screen name on every resume, not only at creation, so coming back from another
        // screen sets it again.
        setGACurrentScreen(getString(ServiceStringIds.screenName));
    }

    protected void bindViews() {
        // The casts expect the layout's views to be these widget types; any other type throws
        // ClassCastException here.
        backgroundImage = (ImageView) findViewById(ServiceViewIds.backgroundImage);
        bottomForm = (FormView) findViewById(ServiceViewIds.bottomForm);
        mainButtonsForm = (FormView) findViewById(ServiceViewIds.mainButtonsForm);
    }

    protected void setupButtons() {
        ButtonModel buttonConfig = AppSettings.getInstance().getServiceConfig().getServiceHome();

        // Keeps only buttons whose id is in BottomButtonCatalog, so a configured id that the
        // catalog lacks is dropped without notice.
        List<ButtonBean> bottomButtons = ListStream.of(buttonConfig.getBottom_button())
                .filter(ServiceHomeActivity::isBottomButton)
                .toList();
        // The same filter against MainButtonCatalog for the main list.
        List<ButtonBean> mainButtons = ListStream.of(buttonConfig.getMain_button())
                .filter(ServiceHomeActivity::isMainButton)
                .toList();

        // Bottom Buttons
        FormAdapter bottomAdapter = new FormAdapter();
        // The built bar is also kept in bottomButtonsBar, and each tap on it goes to
        // openBottomButton with the tapped ButtonBean.
        bottomAdapter.addItem(bottomButtonsBar = new BottomButtonsBar.Builder(mContext)
                .setDataList(bottomButtons)
                .setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_btn_background_tabbar_background")))
                .setItemTitleTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_btn_background_tabbar_text")))
                .setClickListener(this::openBottomButton)
                .build());
        bottomForm.setAdapter(bottomAdapter);

        // Main Buttons
        FormAdapter mainAdapter = new FormAdapter();
        // Each main button adds a DetailItem and then a spacer, so the list also ends with a
        // spacer after the last row.
        ListStream.of(mainButtons)
                .map(this::createMainButtonItem)
                .forEach(baseFormItem -> addItemWithDivider(mainAdapter, baseFormItem));
        mainButtonsForm.setAdapter(mainAdapter);
    }

    protected void setupWindow() {
        // Only API 23 and later get the status bar color; older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int color = ContextCompat.getColor(mContext, ServiceColorIds.statusBarColor);
            getWindow().setStatusBarColor(color);
        }

        // Drawables here are found by resource name through AppSettings, not by fixed ids, so the
        // names must match existing resources.
        backgroundImage.setImageResource(AppSettings.getInstance().getDrawableId("img_service_bg_n_n"));

        setNavTransparent();
        // The back image calls onNavBackClick, which ignores the view and calls onBackPressed.
        addNavLeftButtonImage(AppSettings.getInstance().getDrawableId("btn_nav_back_service_n"), this::onNavBackClick);
    }

    private void onNavBackClick(View view) {
        onBackPressed();
    }

    private static boolean isBottomButton(ButtonBean buttonBean) {
        return BottomButtonCatalog.getButtonIdList().contains(buttonBean.getButton_id());
    }

    private static boolean isMainButton(ButtonBean buttonBean) {
        return MainButtonCatalog.getButtonIdList().contains(buttonBean.getButton_id());
    }

    /**
     * Bottom taps use handleButton, while main rows use handleButtonWithProgress; both listeners
     * show and dismiss the progress dialog and send FAQ requests to openFaq.
     */
    private void openBottomButton(ButtonBean buttonBean) {
        ButtonActionHandler.handleButton(mContext, buttonBean, new ButtonActionHandler.ButtonActionListener() {
            @Override
            public void onStartLoad() {
                showProgressDialog();
            }

            @Override
            public void onFinishLoad() {
                dismissProgressDialog();
            }

            @Override
            public void onFAQClick() {
                openFaq();
            }
        });
    }

    /**
     * The title and left image come from the button itself; the colors and the right arrow come
     * from AppSettings by name.
     */
    private DetailItem createMainButtonItem(ButtonBean buttonBean) {
        return new DetailItem(mContext)
                .setTitleText(buttonBean.getTitle(mContext))
                .setTitleTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_form_entry_second_text")))
                .setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_form_entry_background")))
                .setLeftImage(buttonBean.getImage().getNormalResId(mContext))
                .setRightImage(AppSettings.getInstance().getDrawableId("btn_listcore_indicatorright_std_n"))
                .setOnClickListener(view -> openMainButton(buttonBean, view));
    }

    /**
     * getDimensionPixelOffset truncates the spacing to whole pixels instead of rounding it.
     */
    private void addItemWithDivider(FormAdapter formAdapter, DetailItem detailItem) {
        formAdapter.addItem(detailItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext)
                .setSpacing(getResources().getDimensionPixelOffset(ServiceDimenIds.serviceHomeItemSpacing)));
    }

    private void openMainButton(ButtonBean buttonBean, View view) {
        ButtonActionHandler.handleButtonWithProgress(mContext, buttonBean, new ButtonActionHandler.ButtonActionListener() {
            @Override
            public void onStartLoad() {
                showProgressDialog();
            }

            @Override
            public void onFinishLoad() {
                dismissProgressDialog();
            }

            @Override
            public void onFAQClick() {
                openFaq();
            }
        });
    }

    /**
     * Asks the CMS search provider for items of type "faq"; when getCMSSearchProvider returns
     * null, the method does nothing and shows no dialog.
     */
    protected void openFaq() {
        CMSSearchListItemBody.Params params = new CMSSearchListItemBody.Params();
        params.setType("faq");

        if (null != getCMSSearchProvider()) {
            // The dialog is shown before the request and dismissed in onRequestDone.
            showProgressDialog();
            getCMSSearchProvider().getCMSSearchListItemInformation(params, new ApiCallback<CMSSearchListItemResponse>() {
                @Override
                public void onRequestSuccess(CMSSearchListItemResponse cmsSearchListItemResponse) {
                    // Uses only the first link of the first data item; an empty response or an
                    // empty link list leaves the screen as it is.
                    if (!cmsSearchListItemResponse.isEmpty()) {
                        List<LinkBean> links = cmsSearchListItemResponse.getData().get(0).getLink_block().getLinks();
                        if (!links.isEmpty()) {
                            // LinkBlockHelper gets its own load listener, so the progress dialog
                            // is shown and dismissed again while the link loads.
                            LinkBlockHelper.linkBlock(mContext, links.get(0), AppSettings.getInstance().getStyleConfig().getFAQStyle(), new LinkBlockHelper.LinkBlockLoadListener() {
                                @Override
                                public void onStartLoad() {
                                    showProgressDialog();
                                }

                                @Override
                                public void onFinishLoad() {
                                    dismissProgressDialog();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onRequestDone(String destination) {
                    dismissProgressDialog();
                }

                @Override
                public void onRequestFailure(boolean isNetworkError, String resultCode, String message) {
                    // Failures show a dialog through Utility, built from the network-error flag
                    // and the message; the result code is not used.
                    Utility.showRequestFailureDialog(mContext, isNetworkError, message);
                }
            });
        }
    }
}
