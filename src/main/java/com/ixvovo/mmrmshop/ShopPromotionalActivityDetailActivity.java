/*
 * Shows one promotional activity from the id, brand id and two visibility flags passed in the
 * launching intent. It requests the activity's information and fills a header view (feature image,
 * title and a key-value form) and an HTML body. When the brand label is visible, a second request
 * fetches brand information for the header's brand image and title. Each running request leaves a
 * tag in pendingRequests, and the two sections are handed to the content view only once that list
 * is empty. The buy-now button, when shown, routes to the brand's shop page with the brand id from
 * the intent.
 */
package com.ixvovo.mmrmshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.model.local.ContentViewBean;
import com.ixvovo.mmrmbase.widget.ContentView;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityInformationBean;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityInformationBody;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityInformationResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;

import resource.ShopStringIds;
import com.alibaba.android.arouter.launcher.ARouter;
import shopapi.ShopApiClient;
import utils.AppUtils;
import settings.AppSettings;
import form.FormAdapter;
import font.FontApplier;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/shop/ShopPromotionalActivityDetailActivity")
public class ShopPromotionalActivityDetailActivity
    extends
    BaseActivity {

  private RelativeLayout detailLayout;
  private ImageView brandImage;
  private TextView brandTitleText;
  private ImageView featureImage;
  private TextView titleText;
  private FormView formView;
  private FrameLayout webContainer;
  private WebView webView;
  private TextView buyNowButton;
  private ContentView contentView;

  private int promotionalActivityId;
  private int brandId;
  private boolean buyNowVisible;
  private boolean brandLabelVisible;

  // Tags of the requests still running; the page is built once all of them are done.
  private List<String> pendingRequests = new ArrayList<>();

  @Override
  protected int getContentView() {

    return LayoutResIds.promotionalActivityDetail;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    readIntentExtras();
    bindViews();
    setupViews();
    loadPromotionalActivity();
  }


  /**
   * If the intent has no extras, every field keeps its Java default (ids 0, both flags false), and
   * the same defaults apply to any single missing key.
   */
  private void readIntentExtras() {

    if (getIntent().getExtras() != null) {
      promotionalActivityId = getIntent().getIntExtra("shop_promotional_activity_id", 0);
      brandId = getIntent().getIntExtra("shop_promotional_activity_brand_id", 0);
      buyNowVisible = getIntent().getBooleanExtra("shop_promotional_activity_buy_now_visible", false);
      brandLabelVisible = getIntent().getBooleanExtra("shop_promotional_activity_brand_label_visible", false);
    }
  }


  private void bindViews() {

    buyNowButton = findViewById(ViewIds.buyNowButton);
    featureImage = findViewById(ViewIds.featureImage);
    contentView = findViewById(ViewIds.contentView);
  }


  private void setupViews() {

    setNavTitleText(AppSettings.getInstance().getStringRes("shoppromotiondetail_title"));

    addNavLeftButtonImage(AppSettings.getInstance().getDrawableRes("btn_nav_close_std_n"), this::onBackClicked);

    // Inflated with contentView as parent but not attached, so the view gets matching layout
    // params; it is only placed on screen later by buildContentView.
    detailLayout = (RelativeLayout) LayoutInflater.from(mContext)
        .inflate(LayoutResIds.brandHeader, contentView, false);
    brandImage = detailLayout.findViewById(ViewIds.brandImage);
    brandTitleText = detailLayout.findViewById(ViewIds.brandTitle);
    titleText = detailLayout.findViewById(ViewIds.title);
    formView = detailLayout.findViewById(ViewIds.form);
    titleText.setTextColor(AppSettings.getInstance()
        .getColor("common_detail_content_background_main_text"));

    webContainer = (FrameLayout) LayoutInflater.from(mContext).inflate(LayoutResIds.webContainer, contentView, false);
    webView = webContainer.findViewById(ViewIds.webView);
    webContainer.setBackgroundColor(AppSettings.getInstance().getColor("html_background"));

    FontApplier.applyToTextView(buyNowButton);
    buyNowButton.setText(AppSettings.getInstance().getStringRes("shoppromotiondetail_b_buynow"));
    buyNowButton.setOnClickListener(this::onBuyNowClicked);

    // Must run after readIntentExtras, because the flags it reads are only set there.
    if (buyNowVisible) {
      buyNowButton.setVisibility(View.VISIBLE);
    } else {
      buyNowButton.setVisibility(View.GONE);
    }

    if (brandLabelVisible) {
      brandImage.setVisibility(View.VISIBLE);
      brandTitleText.setVisibility(View.VISIBLE);
    } else {
      brandImage.setVisibility(View.GONE);
      brandTitleText.setVisibility(View.GONE);
    }
  }


  /**
   * The list order puts the header section above the web section; this is only called once
   * pendingRequests is empty.
   */
  private void buildContentView() {

    List<ContentViewBean> contentViewList = new ArrayList<>();

    contentViewList.add(new ContentViewBean(detailLayout, 101));
    contentViewList.add(new ContentViewBean(webContainer, 102));

    contentView.setContentViewList(contentViewList);
    contentView.build();
  }

  private ApiCallback<PromotionalActivityInformationResponse> promotionalActivityCallback =
      new ApiCallback<PromotionalActivityInformationResponse>() {

        @Override
        public void onRequestSuccess(
            PromotionalActivityInformationResponse response) {

          // The brand tag is added here while this request's tag is still pending, so if
          // onRequestDone follows this method the list never empties between the two requests and
          // the page is not built without brand data.
          requestBrandInformation(response.getData().getBrand_id());

          bindPromotionalActivity(response.getData());
        }


        @Override
        public void onRequestDone(String tag) {

          pendingRequests.remove(tag);
          onLoadFinished();
        }


        // Leaves pendingRequests alone; the tag is removed in onRequestDone, which is what lets
        // the progress dialog be dismissed.
        @Override
        public void onRequestFailure(boolean isNetworkError, String code, String message) {

          Utility.showRequestFailureDialog(mContext, isNetworkError, message);
          setErrorStatus(true);
        }
      };


  private void loadPromotionalActivity() {

    showProgressDialog();
    // The callback's class name is the tag; onRequestDone removes whatever tag it receives, so the
    // list only empties if the request reports this same name.
    pendingRequests.add(promotionalActivityCallback.getClass().getName());
    PromotionalActivityInformationBody.Params params = new PromotionalActivityInformationBody.Params
        (brandId, promotionalActivityId, true);
    ShopApiClient.getInstance()
        .getPromotionalActivityInformation(new PromotionalActivityInformationBody(params),
            new ApiRequest<>(mContext, promotionalActivityCallback));
  }


  private void bindPromotionalActivity(PromotionalActivityInformationBean data) {

    ImageHelper.loadImage(mContext, featureImage, data.getFeature_image().getUrl());
    titleText.setText(data.getTitle());

    // The activity's duration is shown as the first key-value row.
    List<KeyValueBean> keyValueDataList = data.getMeta();
    KeyValueBean validDateKeyValue = new KeyValueBean();
    validDateKeyValue.setKey(getString(ShopStringIds.getInstance().getValidDateLabelRes()));
    validDateKeyValue.setValue(data.getDuration());
    // Inserting at index 0 puts the duration row above the server's meta rows; getMeta must return
    // a non-null list that accepts insertion.
    keyValueDataList.add(0, validDateKeyValue);
    KeyValueView keyValueView = new KeyValueView(mContext)
        .setKeyValueTextSize(DimenIds.keyValueTextSize)
        .setKeyValueTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance()
            .getColorRes("common_detail_content_background_second_text")))
        .setSeparator(AppSettings.getInstance().getStringRes("g_colon"))
        .addKeyValueDataList(keyValueDataList)
        .build();

    FormAdapter formAdapter = new FormAdapter();
    formAdapter.addItem(keyValueView);
    formView.setAdapter(formAdapter);

    // TextUtils.isEmpty is true for both null and "", and in either case the web section is hidden
    // instead of loading an empty page.
    if (!TextUtils.isEmpty(data.getContent())) {
      AppUtils.loadHtml(mContext, webView, data.getContent());
    } else {
      webContainer.setVisibility(View.GONE);
    }
  }


  private void requestBrandInformation(int brandId) {

    // With no provider or a hidden brand label, no brand tag is added, so the page is built as
    // soon as the activity request finishes.
    if (getBrandInfoProvider() != null && brandLabelVisible) {
      pendingRequests.add(getBrandInfoProvider().getClass().getName());
      getBrandInfoProvider().getBrandInformation(brandId, false, brandInformationBean ->
          bindBrandInformation(brandInformationBean), (needRetry, code, message) ->
          onBrandInformationFailure(needRetry, code, message));
    }
  }


  private void bindBrandInformation(BrandInformationBean brandInformation) {

    ImageHelper.loadImage(mContext, brandImage, brandInformation.getFeature_image_small().getUrl());
    brandTitleText.setText(brandInformation.getTitle());

    // Removes the same class-name tag that requestBrandInformation added, then re-checks whether
    // every request is done.
    pendingRequests.remove(getBrandInfoProvider().getClass().getName());
    onLoadFinished();
  }


  private void onBrandInformationFailure(boolean isNetworkError,
      String code,
      String message) {

    // The error flag is set, but the tag is still removed so onLoadFinished can build the page and
    // dismiss the progress dialog.
    setErrorStatus(true);
    Utility.showRequestFailureDialog(mContext, isNetworkError, message);

    pendingRequests.remove(getBrandInfoProvider().getClass().getName());
    onLoadFinished();
  }


  private void onBackClicked(View view) {

    onBackPressed();
  }


  private void onBuyNowClicked(View view) {

    navigateToShop();
  }


  protected void navigateToShop() {

    // NEW_TASK together with CLEAR_TOP reuses an existing shop page in the back stack, if there is
    // one, instead of stacking a new one above it.
    ARouter.getInstance()
        .build(getString(StringIds.shopBrandRoute))
        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
        .withInt("shop_brand_id", brandId)
        .navigation(mContext);
  }


  /**
   * Called after every request ends; while any tag remains it does nothing, so the page is built
   * once, by the last request to finish.
   */
  private void onLoadFinished() {

    if (pendingRequests.isEmpty()) {
      buildContentView();
      dismissProgressDialog();
    }
  }
}
