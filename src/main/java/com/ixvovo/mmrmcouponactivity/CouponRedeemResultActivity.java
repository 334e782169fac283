/*
 * Shows the result of a coupon activity redemption: it reads the redeem result JSON from the
 * launching intent, themes the screen from AppSettings keys, and lists the result's meta as
 * key-value rows. onCreate runs bindViews, loadResultBean and populateViews in that order, since
 * populateViews needs both the bound views and redeemResultBean. The "use" tab either opens a
 * single coupon directly, asks about a single voucher, or starts detail and title requests whose
 * keys are tracked in pendingRequests. Once that list empties, checkRequestsDone closes the
 * progress dialog and opens a chooser with one titled row per coupon and voucher.
 */
package com.ixvovo.mmrmcouponactivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.helper.VoucherReflectHelper;
import com.ixvovo.mmrmcouponactivity.helper.CouponActivityController;
import com.ixvovo.mmrmcouponactivity.model.backend.RedeemCouponActivityBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.MyCouponDetailBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.MyCouponDetailResponse;
import com.ixvovo.mmrmnetwork.model.voucher.VoucherInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaformview.FormView;

import form.FormAdapter;
import formitem.ActionItemBuilder;
import formitem.DiscountHeaderItem;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;
import stream.ListStream;
import utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/couponactivity/CouponRedeemResultActivity")
public class CouponRedeemResultActivity extends BaseActivity {

    private ConstraintLayout            contentLayout;
    private FormView                    formView;
    private ImageView                   topImage;
    private TextView                    titleText;
    private TextView                    leftTabText;
    private ImageView                   middleTabButton;
    private TextView                    my_coupon_page_minimum_spending_text;
    private ImageView                   my_coupon_page_left_icon;
    private TextView                    my_coupon_page_only_use_storeWiths_text;
    private ImageView                   leftTabButton;
    private TextView                    descriptionText;
    /**
     * Set only by loadResultBean, and only when the intent extra holds non-empty JSON;
     * populateViews and useCoupon read its meta, coupon ids and voucher ids.
     */
    private RedeemCouponActivityBean    redeemResultBean;
    // my coupon id -> coupon id
    private Map<Integer, Integer>       myCouponIdToCouponId = new HashMap<>();
    // coupon id -> coupon title
    private Map<Integer, String>        couponTitles         = new HashMap<>();
    // voucher id -> voucher title
    private Map<Integer, String>        voucherTitles        = new HashMap<>();
    // class names of the requests still in progress
    private List<String>                pendingRequests      = new ArrayList<>();
    /**
     * Kept so that tapping a voucher row can dismiss the chooser before the exchange prompt opens.
     */
    private Dialog                      chooseDialog;
    /**
     * One callback instance serves every per-coupon detail request. Each success records my coupon
     * id to coupon id. When the map size reaches the number of my-coupon ids, the coupon title
     * batch starts. Example: ids [5, 7] give size 1 after the first response and 2 after the
     * second, which matches, so titles are fetched once. Ids that repeat share one key: with [5,
     * 5] the size stays 1 and never reaches 2.
     */
    private ApiCallback myCouponDetailCallback = new ApiCallback<MyCouponDetailResponse>() {
        @Override
        public void onRequestSuccess(MyCouponDetailResponse response) {
            MyCouponDetailBean detail_bean = response.getData();
            myCouponIdToCouponId.put(detail_bean.getMy_coupon_id(), detail_bean.getCoupon_id());
            // all coupon details received, now load their titles
            if (myCouponIdToCouponId.size() == redeemResultBean.getMy_coupon_ids()
                                .size()) {
                fetchCouponInformation();
            }
        }

        @Override
        public void onRequestDone(String key) {
            // List.remove drops only the first equal entry. Because every detail request adds the
            // same class name, other outstanding detail requests keep their own entries.
            pendingRequests.remove(key);
            checkRequestsDone();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
            // Only reports the error. This callback clears the pending entry in onRequestDone, not
            // here.
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
        }
    };

    //region create view
    private ActionItemBuilder createOptionItem(String textValue) {
        // Builds one centered, vertically padded text row for the chooser dialog. Callers pass ""
        // in place of a missing title.
        int verticalPadding = getResources().getDimensionPixelSize(CouponDimensionIds.verticalPadding);
        ActionItemBuilder item = new ActionItemBuilder(mContext)
                .setPadding(0, verticalPadding, 0, verticalPadding)
                .setText(textValue)
                .setTextColor(ContextCompat.getColor(mContext, CouponColorIds.optionTextColor))
                .setTextSize(CouponDimensionIds.textSize);
        item.getTextView()
            .setGravity(Gravity.CENTER);
        return item;
    }
    //endregion

    //region component lifecycle
    private void bindViews(){
        // Several fields are named differently from the views they hold:
        // my_coupon_page_minimum_spending_text is the middle tab text, and
        // my_coupon_page_left_icon and my_coupon_page_only_use_storeWiths_text are the right tab's
        // button and text.
        contentLayout = (ConstraintLayout) findViewById(CouponViewIds.contentLayout);

        formView = (FormView) findViewById(CouponViewIds.formView);

        topImage = (ImageView) findViewById(CouponViewIds.topImage);

        titleText = (TextView) findViewById(CouponViewIds.titleText);

        descriptionText = (TextView) findViewById(CouponViewIds.descriptionText);

        leftTabButton = (ImageView) findViewById(CouponViewIds.leftTabButton);

        leftTabText = (TextView) findViewById(CouponViewIds.leftTabText);

        middleTabButton = (ImageView) findViewById(CouponViewIds.middleTabButton);

        my_coupon_page_minimum_spending_text = (TextView) findViewById(CouponViewIds.middleTabText);

        my_coupon_page_left_icon = (ImageView) findViewById(CouponViewIds.rightTabButton);

        my_coupon_page_only_use_storeWiths_text = (TextView) findViewById(CouponViewIds.rightTabText);
    }

    private void loadResultBean(){
        // The refresh flag is raised whenever extras exist, before and regardless of whether the
        // JSON extra is present.
        if (getIntent() != null && getIntent().getExtras() != null) {
            CouponActivityController.COUPON_ACTIVITY_LIST_REFRESH = true;
            String redeemResultJsonString = getIntent().getExtras().getString("coupon_activity_redeem_result_json");
            if (!TextUtils.isEmpty(redeemResultJsonString)) {
                Gson gson = new Gson();
                redeemResultBean = gson.fromJson(redeemResultJsonString, RedeemCouponActivityBean.class);
                // The meta list passes through Utility.filterEmptyValueMeta before populateViews
                // hands it to the key-value view.
                redeemResultBean.setMeta(Utility.filterEmptyValueMeta(redeemResultBean.getMeta()));
            }
        }
    }

    private void populateViews(){
        // Every color, drawable and text on this screen is looked up by key in AppSettings instead
        // of being read directly from resources.
        contentLayout.setBackgroundColor(AppSettings.getInstance()
                                        .getColor("common_complete_content_background"));
        topImage.setBackgroundResource(AppSettings.getInstance()
                                           .getDrawable("img_result_area_top_n"));
        leftTabButton.setBackgroundResource(AppSettings.getInstance()
                                           .getDrawable("btn_result_tabbar_left_n"));
        middleTabButton.setBackgroundResource(AppSettings.getInstance()
                                            .getDrawable("btn_result_tabbar_mid_n"));
        my_coupon_page_left_icon.setBackgroundResource(AppSettings.getInstance()
                                                                  .getDrawable("btn_result_tabbar_right_n"));
        titleText.setTextColor(AppSettings.getInstance()
                                  .getColor("common_complete_header_text"));
        titleText.setText(AppSettings.getInstance()
                             .getText("couponactivityredeemresult_successtitle"));

        descriptionText.setTextColor(AppSettings.getInstance()
                                  .getColor("common_complete_header_text"));
        descriptionText.setText(AppSettings.getInstance()
                             .getText("couponactivityredeemresult_description"));

        leftTabText.setText(AppSettings.getInstance().getText("couponactivityredeemresult_b_mycoupon"));
        leftTabText.setTextColor(AppSettings.getInstance()
                                   .getColor("common_complete_btn_second_text"));
        leftTabText.setCompoundDrawablesWithIntrinsicBounds(0, AppSettings.getInstance()
                                                                 .getDrawable("btn_activity_tabbar_mycoupon_n"), 0, 0);

        my_coupon_page_minimum_spending_text.setText(AppSettings.getInstance()
                                                                .getText("couponactivityredeemresult_b_use"));
        my_coupon_page_minimum_spending_text.setTextColor(AppSettings.getInstance()
                                                                     .getColor("common_complete_btn_main_text"));
        my_coupon_page_minimum_spending_text.setCompoundDrawablesWithIntrinsicBounds(0, AppSettings.getInstance()
                                                                                                   .getDrawable("btn_activity_tabbar_usecoupon_n"), 0, 0);

        my_coupon_page_only_use_storeWiths_text.setText(AppSettings.getInstance()
                                                                   .getText("couponactivityredeemresult_b_backtocouponactivity"));
        my_coupon_page_only_use_storeWiths_text.setTextColor(AppSettings.getInstance()
                                                                        .getColor("common_complete_btn_second_text"));
        my_coupon_page_only_use_storeWiths_text.setCompoundDrawablesWithIntrinsicBounds(0, AppSettings.getInstance().getDrawable("btn_activity_tabbar_returncoupon_n"), 0, 0);

        // Clicks are attached to the image buttons, not to the tab labels. The right tab's button
        // is held in my_coupon_page_left_icon.
        leftTabButton.setOnClickListener(v -> onLeftTabClick(v));
        middleTabButton.setOnClickListener(v -> onMiddleTabClick(v));
        my_coupon_page_left_icon.setOnClickListener(v -> onRightTabClick(v));

        int separatorHeight = getResources().getDimensionPixelSize(CouponDimensionIds.separatorHeight);

        // Items appear in the order they are added: the transaction caption, then a separator of
        // separatorHeight pixels, then the meta key-value list.
        FormAdapter adapter = new FormAdapter();
        ActionItemBuilder transactionTextLineItem = new ActionItemBuilder(mContext)
                .setPadding(0)
                .setTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance()
                                                                    .getColorResId("common_complete_content_second_text")))
                .setTextSize(CouponDimensionIds.textSize)
                .setTextRes(AppSettings.getInstance()
                              .getText("couponactivityredeemresult_transactioninfo"));

        // Built eagerly from redeemResultBean.getMeta(), so this step depends on loadResultBean
        // having parsed the bean first.
        KeyValueView itemDetailKeyValueView = new KeyValueView(mContext)
                .setKeyValueTextColor(ContextCompat.getColor(mContext,AppSettings.getInstance().getColorResId("common_complete_content_second_text")))
                .setKeyValueTextSize(CouponDimensionIds.keyValueTextSize)
                .setSeparator(AppSettings.getInstance().getText("g_colon"))
                .addKeyValueDataList(redeemResultBean.getMeta())
                .build();
        adapter.addItem(transactionTextLineItem);
        adapter.addItem(new DiscountHeaderItem(mContext).setHeight(separatorHeight));
        adapter.addItem(itemDetailKeyValueView);
        formView.setAdapter(adapter);
    }
    //endregion

    //region button / tab click method
    private void onLeftTabClick(View v){
        goToCouponActivityPage();
    }

    private void onMiddleTabClick(View v){
        useCoupon();
    }

    private void onRightTabClick(View v){
        goToMainPage();
    }

    //endregion

    //MyCouponInfoProvider Callback method
    private void onCouponInfoFailure(boolean isNetworkError, String errorCode, String errorMessage) {
        Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
        // Removes the same key that fetchCouponInformation added, then rechecks. The chooser can
        // therefore still open after a failure, with "" shown for coupons whose titles are
        // unknown.
        pendingRequests.remove(getMyCouponInfoProvider().getClass()
                                           .getName());
        checkRequestsDone();
    }

    private void cacheCouponTitle(Map.Entry<Integer, CouponInformationBean> item){
        // The key is the coupon id taken from the bean itself, not the map key, which matches the
        // values of myCouponIdToCouponId that addCouponItem looks up.
        couponTitles.put(item.getValue()
                   .getCoupon_id(), item.getValue()
                                        .getTitle());
    }

    private void onCouponInfoSuccess(Map<Integer, CouponInformationBean> couponInformationBeanMap) {
        ListStream.ofMap(couponInformationBeanMap)
                  .forEach(item -> cacheCouponTitle(item));
        // The key matches the one added in fetchCouponInformation. Rechecking after removal lets
        // the chooser open once the voucher request is also done.
        pendingRequests.remove(getMyCouponInfoProvider().getClass()
                                           .getName());
        checkRequestsDone();
    }

    private void cacheVoucherTitle(Map.Entry<Integer, VoucherInformationBean> item){
        voucherTitles.put(item.getValue().getVoucher_id(),item.getValue().getTitle());
    }

    private void onVoucherInfoSuccess(Map<Integer, VoucherInformationBean> voucherInformationBeanMap) {
        ListStream.ofMap(voucherInformationBeanMap)
                  .forEach(item -> cacheVoucherTitle(item));
        // Clears the entry added in fetchVoucherInformation, so the chooser waits for voucher
        // titles as well as coupon titles.
        pendingRequests.remove(getVoucherInfoProvider().getClass()
                                          .getName());
        checkRequestsDone();
    }

    private  void onVoucherInfoFailure(boolean isNetworkError, String errorCode, String errorMessage){
        Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
        pendingRequests.remove(getVoucherInfoProvider().getClass()
                                          .getName());
        checkRequestsDone();
    }

    private void onCouponItemClick(Integer myCouponId, View v) {
        // Opens the chosen coupon's detail page and then closes this result screen.
        openMyCouponDetail(myCouponId);
        finish();
    }

    private void addCouponItem(List itemList, Integer myCouponId) {
        // A coupon gets a row only if its detail response stored a mapping. A my-coupon id without
        // one is left out of the chooser.
        Integer couponId = myCouponIdToCouponId.get(myCouponId);
        if (couponId != null) {
            ActionItemBuilder item = createOptionItem(couponTitles.get(couponId) != null ? couponTitles.get(couponId) : "");
            item.getTextView().setOnClickListener(v -> onCouponItemClick(myCouponId, v));
            // Each row is preceded by a 1dp separator line in the theme's separate-line color.
            itemList.add(new DiscountHeaderItem(mContext).setHeight(AppUtils.dpToPx(mContext, 1))
                                                         .setColor(ContextCompat.getColor(mContext, AppSettings.getInstance()
                                         .getColorResId("common_complete_content_separate_line"))));
            itemList.add(item);
        }
    }

    private void onVoucherDialogConfirm(View v){
        chooseDialog.dismiss();
        showVoucherExchangeDialog();
    }

    private void addVoucherItem(List itemList, Integer voucherId){
        // Unlike coupon rows, voucher rows are always added, with "" when no title was fetched.
        // Every voucher row has the same action: the voucher id is not passed on.
        ActionItemBuilder item = createOptionItem(voucherTitles.get(voucherId) != null ? voucherTitles.get(voucherId) : "");
        item.getTextView().setOnClickListener(v -> onVoucherDialogConfirm(v));
        itemList.add(new DiscountHeaderItem(mContext).setHeight(AppUtils.dpToPx(mContext, 1))
                .setColor(ContextCompat.getColor(mContext, AppSettings.getInstance()
                        .getColorResId("common_complete_content_separate_line"))));
        itemList.add(item);
    }

    private void openVoucherBoxPage(View v){
        // Confirm action of the exchange prompt: opens the voucher box exchange list and closes
        // this screen.
        VoucherReflectHelper.getInstance().openMyVoucherBoxExchangeListPage(mContext);
        finish();

    }

    //Page Navigate
    private void openMyCouponDetail(int myCouponId) {
        // The route path comes from a string resource. The value passed under
        // "my_coupon_detail_coupon_id" is the my-coupon id, not the coupon id.
        ARouter.getInstance()
                      .build(getString(CouponStringIds.myCouponDetailRoute))
                      .withInt("my_coupon_detail_coupon_id", myCouponId)
                      .navigation(mContext);
    }

    //Get Provider Data
    private void fetchCouponInformation() {
        // Coupon ids are the map's values. Two my-coupons of the same coupon put that coupon id
        // into the list twice.
        List<Integer> couponIds = ListStream.ofMap(myCouponIdToCouponId).map(Map.Entry::getValue).toList();
        showProgressDialog();
        // The provider's class name is the pending key. The success and failure handlers remove
        // the same name.
        pendingRequests.add(getMyCouponInfoProvider().getClass()
                                             .getName());
        getMyCouponInfoProvider().getCouponInformation(couponIds,
                                                   false,
                                                   couponInformationBeanMap -> onCouponInfoSuccess(couponInformationBeanMap),
                                                   (isNetworkError, errorCode, errorMessage) -> onCouponInfoFailure(isNetworkError, errorCode, errorMessage));
    }

    private void fetchMyCouponDetail(int myCouponId) {
        showProgressDialog();
        // Every detail request adds the same class name. For three coupons the list holds three
        // equal entries, and each removal takes out one of them.
        pendingRequests.add(myCouponDetailCallback.getClass()
                 .getName());
        getMyCouponInfoProvider().getMyCouponDetail(myCouponId, myCouponDetailCallback);
    }

    private void fetchVoucherInformation(List<Integer> voucherIdList){
        // When the provider is null or the list is empty, nothing is requested or recorded, so no
        // entry blocks checkRequestsDone.
        if (getVoucherInfoProvider() != null && !voucherIdList.isEmpty()) {
            showProgressDialog();
            pendingRequests.add(getVoucherInfoProvider().getClass()
                                               .getName());
            getVoucherInfoProvider().getVoucherInformation(voucherIdList,
                                                          false,
                                                          voucherInformationBeanMap -> onVoucherInfoSuccess(voucherInformationBeanMap),
                                                          (isNetworkError, errorCode, errorMessage) -> onVoucherInfoFailure(isNetworkError, errorCode, errorMessage));
        }
    }

    //Dialog
    private void showChooseDialog() {
        // A raw list mixing separators and rows. All coupon rows come first, in my-coupon id
        // order, then all voucher rows.
        List dialogItems = new ArrayList<>();
        ListStream.ofList(redeemResultBean.getMy_coupon_ids())
                  .forEach(item -> addCouponItem(dialogItems, item));

        ListStream.ofList(redeemResultBean.getVoucher_ids()).forEach( item -> addVoucherItem(dialogItems, item));

        // The dialog is kept in chooseDialog so that onVoucherDialogConfirm can dismiss it.
        chooseDialog = Utility.showFormDialog(mContext, getString(AppSettings.getInstance().getText("couponactivityredeemresult_a_choosemycoupontitle")), getString(AppSettings.getInstance().getText("g_cancel")), dialogItems);
    }

    private void showVoucherExchangeDialog(){
        Utility.showTwoButtonCommonDialog(mContext,
                getString(AppSettings.getInstance().getText("couponactivityredeemresult_a_voucherboxexchangependingmsg")),
                getString(AppSettings.getInstance().getText("couponactivityredeemresult_a_voucherboxexchange")),
                v -> openVoucherBoxPage(v));
    }

    //Check all the provider done
    private void checkRequestsDone() {
        // Called after every request finishes. The progress dialog closes and the chooser opens
        // only once no key remains.
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            showChooseDialog();
        }
    }

    //Button method
    protected void goToMainPage() {
        // CLEAR_TOP with SINGLE_TOP returns to an existing main page instance and removes the
        // activities above it instead of stacking a new one.
        ARouter.getInstance()
                      .build(getString(CouponStringIds.mainPageRoute))
                      .withFlags(
                              Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                      )
                      .navigation(mContext);
        finish();
    }

    protected void useCoupon(){
        List<Integer> myCouponIds = redeemResultBean.getMy_coupon_ids();
        List<Integer> voucherIds = redeemResultBean.getVoucher_ids();
        // Chooses the flow from the two counts. One coupon and no vouchers opens that coupon
        // directly. No coupons and one voucher goes straight to the exchange prompt. Any other mix
        // requests data first: for example, two coupons and one voucher start two detail requests
        // and one voucher title request. With no coupons and no vouchers, none of the branches
        // requests anything, so no dialog appears.
        if (myCouponIds.size() == 1 && voucherIds.size() == 0) {
            openMyCouponDetail(myCouponIds.get(0));
            finish();
        } else if (myCouponIds.size() == 0 && voucherIds.size() == 1){
            showVoucherExchangeDialog();
        } else {
            if (myCouponIds.size() >= 1) {
                // One detail request per my-coupon id. Their combined responses trigger the coupon
                // title batch in myCouponDetailCallback.
                ListStream.ofList(redeemResultBean.getMy_coupon_ids())
                        .forEach(item -> fetchMyCouponDetail(item));
            }
            if (voucherIds.size() >= 1) {
                fetchVoucherInformation(redeemResultBean.getVoucher_ids());
            }
        }
    }

    protected void goToCouponActivityPage(){
        ARouter.getInstance()
                      .build(getString(CouponStringIds.couponActivityRoute))
                      .navigation(mContext);
        finish();
    }

    //Override Base Class Method
    @Override
    protected int getContentView() {
        // The base class inflates this layout. bindViews looks up the views inside it.
        return CouponLayouts.redeemResultActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound and the bean loaded before populateViews reads them.
        super.onCreate(savedInstanceState);
        bindViews();
        loadResultBean();
        populateViews();
    }

}
