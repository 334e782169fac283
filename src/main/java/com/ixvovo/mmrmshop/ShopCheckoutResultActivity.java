/*
 * Final page after a successful checkout. It reads the order details, passed as a JSON list of
 * key/value pairs, and an optional parent route from the intent extras. It then shows a themed
 * success header with those details as a key/value form. Three bottom buttons lead home, to order
 * history through the parent route, or back to the shop, and each one finishes this page after
 * navigating. readIntentExtras must run before setupViews, because the form is built once from
 * meta during setup.
 */
package com.ixvovo.mmrmshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.wmaformview.FormView;

import form.FormAdapter;
import formitem.DiscountHeaderItem;
import settings.AppSettings;
import utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 完成結帳頁
 */
@Route(path = "/shop/ShopCheckoutResultActivity")
public class ShopCheckoutResultActivity extends BaseActivity {

    private ConstraintLayout clRoot;
    private ImageView ivMainBg;
    private TextView tvTitle;
    private TextView tvDescription;
    private FormView formView;
    private ImageView ivBtnLeft;
    private TextView tvBtnLeft;
    private ImageView ivBtnMid;
    private TextView tvBtnMid;
    private ImageView ivBtnRight;
    private TextView tvBtnRight;
    /**
     * 訂單回傳資訊
     */
    private List<KeyValueBean> meta = new ArrayList<>();
    /**
     * Route used to reach order history, read from shop_bottom_stack_route. It stays null when
     * that extra is absent, and then the order-history button only finishes this page.
     */
    private String parentRoute;

    private void bindViews() {
        formView = (FormView) findViewById(R.id.formView);
        clRoot = (ConstraintLayout) findViewById(R.id.clRoot);
        ivMainBg = (ImageView) findViewById(R.id.ivMainBg);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        ivBtnLeft = (ImageView) findViewById(R.id.ivBtnLeft);
        tvBtnLeft = (TextView) findViewById(R.id.tvBtnLeft);
        ivBtnMid = (ImageView) findViewById(R.id.ivBtnMid);
        tvBtnMid = (TextView) findViewById(R.id.tvBtnMid);
        ivBtnRight = (ImageView) findViewById(R.id.ivBtnRight);
        tvBtnRight = (TextView) findViewById(R.id.tvBtnRight);
    }

    /**
     * A missing intent or missing extras leave both fields at their defaults. A missing or empty
     * meta string keeps the empty list, so the form then shows only its spacer header. Otherwise
     * AppUtils.jsonToList parses the string into KeyValueBean items.
     */
    private void readIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            String shopCheckoutResultMeta = getIntent().getExtras().getString("shop_checkout_result_meta");
            if (!TextUtils.isEmpty(shopCheckoutResultMeta)) {
                meta = AppUtils.jsonToList(shopCheckoutResultMeta, KeyValueBean.class);
            }
            if (getIntent().getExtras().containsKey("shop_bottom_stack_route")) {
                parentRoute = getIntent().getExtras().getString("shop_bottom_stack_route");
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.order_complete_activity;
    }

    /**
     * Colors, texts and icons all come from AppSettings keys, so the page follows the app's theme
     * settings.
     */
    private void setupViews() {
        // root layout背景色
        clRoot.setBackgroundColor(AppSettings.getInstance().getColor("common_complete_content_background"));
        ivMainBg.setBackgroundResource(AppSettings.getInstance().getDrawableId("img_result_area_top_n"));
        ivBtnLeft.setBackgroundResource(AppSettings.getInstance().getDrawableId("btn_result_tabbar_left_n"));
        ivBtnMid.setBackgroundResource(AppSettings.getInstance().getDrawableId("btn_result_tabbar_mid_n"));
        ivBtnRight.setBackgroundResource(AppSettings.getInstance().getDrawableId("btn_result_tabbar_right_n"));
        //header
        // 訂單成功
        tvTitle.setTextColor(AppSettings.getInstance().getColor("common_complete_header_text"));
        tvTitle.setText(AppSettings.getInstance().getStringId("shopcheckoutresult_successtitle"));
        //description
        tvDescription.setTextColor(AppSettings.getInstance().getColor("common_complete_header_text"));
        tvDescription.setText(AppSettings.getInstance().getStringId("shopcheckoutresult_description"));
        //首頁
        tvBtnLeft.setText(AppSettings.getInstance().getStringId("shopcheckoutresult_b_home"));
        tvBtnLeft.setTextColor(AppSettings.getInstance().getColor("common_complete_btn_second_text"));
        tvBtnLeft.setCompoundDrawablesWithIntrinsicBounds(0,
                AppSettings.getInstance().getDrawableId("btn_shop_tabbar_home_n"), 0, 0);
        tvBtnMid.setText(AppSettings.getInstance().getStringId("shopcheckoutresult_b_orderhistory"));
        tvBtnMid.setTextColor(AppSettings.getInstance().getColor("common_complete_btn_main_text"));
        tvBtnMid.setCompoundDrawablesWithIntrinsicBounds(0,
                AppSettings.getInstance().getDrawableId("btn_shop_tabbar_shophistory_n"), 0, 0);
        tvBtnRight.setText(AppSettings.getInstance().getStringId("shopcheckoutresult_b_backtoshop"));
        tvBtnRight.setTextColor(AppSettings.getInstance().getColor("common_complete_btn_second_text"));
        tvBtnRight.setCompoundDrawablesWithIntrinsicBounds(0,
                AppSettings.getInstance().getDrawableId("btn_shop_tabbar_returnlist_n"), 0, 0);
        //button click listener
        ivBtnLeft.setOnClickListener(this::onLeftTabClick);
        // Like the left tab, this tab takes its clicks on the image background; the text views get
        // no listeners here.
        ivBtnMid.setOnClickListener(this::onMidTabClick);
        ivBtnRight.setOnClickListener(this::onRightTabClick);

        // A spacer row of this height goes above the key/value rows.
        int smallSpace = getResources().getDimensionPixelSize(R.dimen.space_real_w);
        FormAdapter formAdapter;
        formAdapter = new FormAdapter();
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(smallSpace));
        // One KeyValueView holds every meta entry, with each key and value joined by the g_colon
        // string.
        KeyValueView kvv = new KeyValueView(mContext)
                .setKeyValueTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId(
                        "common_complete_content_second_text")))
                .setKeyValueTextSize(R.dimen.text_size_hint)
                .setSeparator(AppSettings.getInstance().getStringId("g_colon"))
                .addKeyValueDataList(meta)
                .setKeyTextWidthByTextLength(0)
                .build();
        formAdapter.addItem(kvv);
        formView.setAdapter(formAdapter);
    }

    private void onLeftTabClick(View v) {
        navigateHome();
    }

    private void onMidTabClick(View v) {
        navigateOrderHistory();
    }

    private void onRightTabClick(View v) {
        navigateShop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first so that meta is in place when setupViews builds the form.
        readIntentExtras();
        bindViews();
        setupViews();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a home activity already in the task and removes the
     * activities above it instead of stacking a new one. finish() then closes this page as well.
     */
    protected void navigateHome() {
        ARouter.getInstance().build(getString(R.string.route_to_home_activity))
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(mContext);
        finish();
    }

    // Back navigation is disabled on this page.
    @Override
    public void onBackPressed() {
    }

    /**
     * CLEAR_TOP with NEW_TASK brings up the shop activity and clears the activities above an
     * existing instance. finish() then closes this page.
     */
    protected void navigateShop() {
        ARouter.getInstance().build(getString(R.string.route_to_shop_activity))
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(mContext);
        finish();
    }

    /**
     * Returns to the parent route with shop_route_to set to route_to_shop_order_history, clearing
     * the pages above it. With no parent route it only finishes, which leaves the user on the
     * previous activity.
     */
    protected void navigateOrderHistory() {
        if (!TextUtils.isEmpty(parentRoute)) {
            ARouter.getInstance().build(parentRoute)
                    .withString("shop_route_to", "route_to_shop_order_history")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .navigation(mContext);
        }
        finish();
    }



}
