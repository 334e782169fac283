/*
 * Shows the result of a completed subscription checkout. It reads a JSON list of key/value pairs
 * from the intent and shows them in a FormView under a spacer header. Colours, images and texts
 * come from AppSettings. Three tap targets lead to the home route, the member's subscriptions and
 * the activity list, and each closes this screen.
 */
package com.ixvovo.mmrmsubscription;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.helper.SubscriptionReflectHelper;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.wmaformview.FormView;

import formitem.DiscountHeaderItem;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;
import utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/subscription/SubscriptionActivityCheckoutResultActivity")
public class SubscriptionActivityCheckoutResultActivity extends BaseActivity {

    private ConstraintLayout rootLayout;
    private FormView formView;
    private ImageView headerImage;
    private TextView titleText;
    private TextView descriptionText;
    private ImageView leftTabIcon;
    private TextView homeButton;
    private ImageView midTabIcon;
    private TextView myProgramButton;
    private ImageView rightTabIcon;
    private TextView backToSubscriptionButton;
    private List<KeyValueBean> resultItems = new ArrayList<>();


    @Override
    protected int getContentView() {
        return R.layout.activity_subscription_activity_checkout_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        // readResultMeta must run before setupViews, because setupViews hands resultItems to the
        // KeyValueView once.
        readResultMeta();
        setupViews();
    }

    private void bindViews() {
        rootLayout = (ConstraintLayout) findViewById(R.id.checkout_result_root);
        formView = (FormView) findViewById(R.id.checkout_result_form_view);
        headerImage = (ImageView) findViewById(R.id.checkout_result_header_image);
        titleText = (TextView) findViewById(R.id.checkout_result_title);
        descriptionText = (TextView) findViewById(R.id.checkout_result_description);
        leftTabIcon = (ImageView) findViewById(R.id.checkout_result_left_tab);
        homeButton = (TextView) findViewById(R.id.checkout_result_home_button);
        midTabIcon = (ImageView) findViewById(R.id.checkout_result_mid_tab);
        myProgramButton = (TextView) findViewById(R.id.checkout_result_my_subscription_button);
        rightTabIcon = (ImageView) findViewById(R.id.checkout_result_right_tab);
        backToSubscriptionButton = (TextView) findViewById(R.id.checkout_result_back_button);
    }

    private void readResultMeta() {
        // If the extra is missing or empty, resultItems stays an empty list and the form shows no
        // pairs.
        if (getIntent() != null && getIntent().getExtras() != null) {
            String meta = getIntent().getExtras().getString("subscription_checkout_result_meta");
            if (!TextUtils.isEmpty(meta)) {
                resultItems = AppUtils.fromJsonList(meta, KeyValueBean.class);
            }
        }
    }

    private void setupViews() {
        // 顏色
        rootLayout.setBackgroundColor(AppSettings.getInstance().getColor("common_complete_content_background"));
        // 圖片
        headerImage.setBackgroundResource(AppSettings.getInstance().getDrawableRes("img_result_area_top_n"));
        // 圖片
        leftTabIcon.setBackgroundResource(AppSettings.getInstance().getDrawableRes("btn_result_tabbar_left_n"));
        // 圖片
        midTabIcon.setBackgroundResource(AppSettings.getInstance().getDrawableRes("btn_result_tabbar_mid_n"));
        // 圖片
        rightTabIcon.setBackgroundResource(AppSettings.getInstance().getDrawableRes("btn_result_tabbar_right_n"));
        // 顏色 / 文字
        titleText.setTextColor(AppSettings.getInstance().getColor("common_complete_header_text"));
        titleText.setText(AppSettings.getInstance().getStringRes("subscriptioncheckoutresult_successtitle"));
        // 顏色 / 文字
        descriptionText.setTextColor(AppSettings.getInstance().getColor("common_complete_header_text"));
        descriptionText.setText(AppSettings.getInstance().getStringRes("subscriptioncheckoutresult_description"));
        // 文字 / 顏色 / 圖片
        homeButton.setText(AppSettings.getInstance().getStringRes("subscriptioncheckoutresult_b_home"));
        homeButton.setTextColor(AppSettings.getInstance().getColor("common_complete_btn_second_text"));
        homeButton.setCompoundDrawablesWithIntrinsicBounds(0, AppSettings.getInstance().getDrawableRes("btn_subscribe_tabbar_home_n"), 0, 0);
        myProgramButton.setText(AppSettings.getInstance().getStringRes("subscriptioncheckoutresult_b_myscription"));
        myProgramButton.setTextColor(AppSettings.getInstance().getColor("common_complete_btn_main_text"));
        myProgramButton.setCompoundDrawablesWithIntrinsicBounds(0, AppSettings.getInstance().getDrawableRes("btn_subscribe_tabbar_mysubscription_n"), 0, 0);
        backToSubscriptionButton.setText(AppSettings.getInstance().getStringRes("subscriptioncheckoutresult_b_backtosubscriptionactivity"));
        backToSubscriptionButton.setTextColor(AppSettings.getInstance().getColor("common_complete_btn_second_text"));
        backToSubscriptionButton.setCompoundDrawablesWithIntrinsicBounds(0, AppSettings.getInstance().getDrawableRes("btn_subscribe_tabbar_returnlist_n"), 0, 0);
        // Listener
        leftTabIcon.setOnClickListener(this::onHomeTabClick);
        // The left and middle tab icons and the back button are wired here. Each handler navigates
        // and then calls finish.
        midTabIcon.setOnClickListener(this::onMyProgramTabClick);
        backToSubscriptionButton.setOnClickListener(this::onBackToSubscriptionClick);
        // 設定FormView頁面
        int dividerHeight = getResources().getDimensionPixelSize(R.dimen.checkout_result_form_top_space);
        form.FormAdapter adapter = new form.FormAdapter();
        KeyValueView orderResultView = new KeyValueView(mContext).
                setKeyValueTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorRes("common_complete_content_second_text"))).
                setKeyValueTextSize(R.dimen.checkout_result_key_value_text_size).
                setSeparator(AppSettings.getInstance().getStringRes("g_colon")).
                addKeyValueDataList(resultItems).
                build();
        // Items show in the order they are added: spacer first, then the result rows.
        adapter.addItem(new DiscountHeaderItem(mContext).setHeight(dividerHeight));
        adapter.addItem(orderResultView);
        formView.setAdapter(adapter);
    }

    private void onHomeTabClick(View view) {
        goToHomeAndFinish();
    }

    private void onMyProgramTabClick(View view) {
        openMySubscriptionAndFinish();
    }

    private void onBackToSubscriptionClick(View view) {
        goToHomeCleared();
    }

    /**
     * 工具函式
     * 以 CLEAR_TOP / SINGLE_TOP 跳轉並結束此頁
     */
    protected void goToHomeCleared() {
        // Goes to the subscription activity list route. CLEAR_TOP | SINGLE_TOP closes the screens
        // stacked above an existing list instance and reuses it, and this screen is then finished.
        ARouter.getInstance()
                .build(getString(R.string.route_subscription_activity_list))
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(mContext);
        finish();
    }

    /**
     * 工具函式
     * 跳轉並結束此頁
     */
    protected void goToHomeAndFinish() {
        // Goes to the home route without flags and then finishes this screen.
        ARouter.getInstance()
                .build(getString(R.string.route_home))
                .navigation(mContext);
        finish();
    }

    /**
     * 工具函式
     * 跳轉至子頁面 : 我的訂閱
     */
    protected void openMySubscriptionAndFinish() {
        // Opens the member's subscriptions through SubscriptionReflectHelper, then closes this
        // result screen.
        SubscriptionReflectHelper.getInstance().openMySubscriptionPage(this);
        finish();
    }
}
