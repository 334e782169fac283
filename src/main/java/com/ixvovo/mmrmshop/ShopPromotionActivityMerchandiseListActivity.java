/*
 * Lists the merchandise that a promotional activity applies to. After reading the activity and
 * brand ids from the intent and setting up the toolbar and list, reloadData clears the adapter and
 * starts two requests together: one for the activity's title and one searching for applicable
 * merchandise ids. A non-empty search result starts a third request for merchandise details, whose
 * available items are appended to the adapter. pendingRequests records each running request under
 * its callback's class name, so the shared progress dialog closes only once none is left. Tapping
 * an item opens the single or package page when a cart exists, and the info button opens the
 * activity info page.
 */
package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.helper.ShopLocalConfigHelper;
import com.ixvovo.mmrmshop.model.local.MerchandiseListData;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityInformationBody;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityInformationResponse;
import com.ixvovo.mmrmshopapi.model.promotion.SearchPromotionalActivityApplicableMerchandiseBody;
import com.ixvovo.mmrmshopapi.model.promotion.SearchPromotionalActivityApplicableMerchandiseResponse;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMerchandiseInformationBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMerchandiseInformationResponse;
import com.ixvovo.mmrmshopapi.model.shop.ShopMerchandiseBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import com.alibaba.android.arouter.launcher.ARouter;
import shopapi.ShopApiClient;
import stream.ListStream;
import config.AppConfig;
import settings.AppSettings;
import privaren.MerchandiseListAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/shop/ShopPromotionActivityMerchandiseListActivity")
public class ShopPromotionActivityMerchandiseListActivity extends BaseActivity {


  private BasicListToolbar toolbar;
  private RecyclerView recyclerView;

  /**
   * This flag and buyNowVisible are only read from the intent and passed on to the info page.
   */
  private boolean brandLabelVisible;
  private boolean buyNowVisible;
  /**
   * activityId and brandId become -1 when their extra is absent, and stay 0 when the intent has no
   * extras bundle at all.
   */
  private int activityId;
  private int brandId;


  /**
   * Handles the search for merchandise ids. A non-empty result starts the details request, which
   * adds its own entry to pendingRequests so the progress dialog remains while details load; an
   * empty result shows the empty view instead.
   */
  private ApiCallback<SearchPromotionalActivityApplicableMerchandiseResponse> searchCallback = new
          ApiCallback<SearchPromotionalActivityApplicableMerchandiseResponse>() {

            @Override
            public void onRequestSuccess(SearchPromotionalActivityApplicableMerchandiseResponse apiResponse) {
              setErrorStatus(false);
              if (!apiResponse.isEmpty()) {
                setEmptyStatus(false);
                requestMerchandiseInfo(apiResponse.getData());
              } else {
                setEmptyStatus(true);
              }
            }

            @Override
            public void onRequestDone(String requestAlias) {
              // List.remove deletes a single matching entry, and an alias that is not in the list
              // leaves the list unchanged.
              pendingRequests.remove(requestAlias);
              dismissProgressIfIdle();
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String requestAlias, String serviceErrorMsg) {
              Utility.showRequestFailureDialog(mContext, isNetworkError, serviceErrorMsg);
              setErrorStatus(true);
            }
          };


  /**
   * Keeps only the beans whose isAvailable is true, wraps each in MerchandiseListData and appends
   * them. Because addAll appends, reloadData clears the adapter first so a reload does not repeat
   * items.
   */
  private ApiCallback merchandiseInfoCallback = new ApiCallback<GetShopMerchandiseInformationResponse>() {
    @Override
    public void onRequestSuccess(GetShopMerchandiseInformationResponse mData) {
      setErrorStatus(false);
      List<MerchandiseListData>
              merchandiseListData = ListStream.of(mData.getData())
              .filter(ShopMerchandiseBean::isAvailable)
              .map(MerchandiseListData::new)
              .toList();
      merchandiseAdapter.addAll(merchandiseListData);
    }

    @Override
    public void onRequestDone(String requestAlias) {
      pendingRequests.remove(requestAlias);
      dismissProgressIfIdle();
    }

    @Override
    public void onRequestFailure(boolean isNetworkError, String requestAlias, String serviceErrorMsg) {
      Utility.showRequestFailureDialog(mContext, isNetworkError, serviceErrorMsg);
      setErrorStatus(true);
    }
  };

  /**
   * Only sets the navigation title from the activity data. Unlike the other two callbacks, it does
   * not call setErrorStatus(false) on success.
   */
  private ApiCallback<PromotionalActivityInformationResponse> activityInfoCallback = new ApiCallback<PromotionalActivityInformationResponse>() {
    @Override
    public void onRequestSuccess(PromotionalActivityInformationResponse mData) {
      setNavTitleText(mData.getData().getTitle());
    }

    @Override
    public void onRequestDone(String requestAlias) {
      pendingRequests.remove(requestAlias);
      dismissProgressIfIdle();
    }

    @Override
    public void onRequestFailure(boolean isNetworkError, String requestAlias, String serviceErrorMsg) {
      Utility.showRequestFailureDialog(mContext, isNetworkError, serviceErrorMsg);
      setErrorStatus(true);
    }
  };

  // Class names of the callbacks whose requests are still running
  private List<String> pendingRequests = new ArrayList<>();

  /**
   * Created in initView, so it must not be used before initView runs.
   */
  private MerchandiseListAdapter merchandiseAdapter;

  @Override
  protected int getContentView() {
    return R.layout.activity_shop_promotion_activity_merchandise_list;
  }

  /**
   * readIntentExtras must run before reloadData because the requests use activityId and brandId,
   * and initView must run first because reloadData clears merchandiseAdapter.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    bindViews();
    readIntentExtras();
    initView();
    reloadData();
  }

  /**
   * The empty view and the error view both retry with a full reload.
   */
  private void onEmptyViewClick(View v) {
    reloadData();
  }

  private void onErrorViewClick(View v) {
    reloadData();
  }

  /**
   * Does nothing unless a cart exists. The type "single" opens the single page and any other type
   * opens the package page; both get the bean as JSON under "shop_item_data".
   */
  private void onItemClick(MerchandiseListData merchandise) {
    if (CartHelper.getInstance().isCartExist()) {
      if (TextUtils.equals(merchandise.getType(), "single")) {
        ARouter.getInstance().build(getString(R.string.shopactivity_merchandise_single_page))
                .withString("shop_item_data", new Gson().toJson(merchandise.getShopMerchandiseBean()))
                .navigation(mContext);
      } else {
        ARouter.getInstance().build(getString(R.string.shopactivity_merchandise_package_page))
                .withString("shop_item_data", new Gson().toJson(merchandise.getShopMerchandiseBean()))
                .navigation(mContext);

      }
    }
  }

  /**
   * The store id is added only when a cart exists. The entry is added to pendingRequests before
   * the call, so a fast response cannot empty the list too early.
   */
  private void requestMerchandiseInfo(List<Integer> requestIds) {
    GetShopMerchandiseInformationBody.Params params = new GetShopMerchandiseInformationBody.Params();
    params.setMerchandise_ids(requestIds);
    if (CartHelper.getInstance().isCartExist()) {
      params.setStore_id(CartHelper.getInstance().getShopCartBean().getSetting().getStore_id());
    }
    GetShopMerchandiseInformationBody apiBody = new GetShopMerchandiseInformationBody(params);
    showProgressDialog();
    pendingRequests.add(merchandiseInfoCallback.getClass().getName());
    ShopApiClient.getInstance().getShopMerchandiseInformation(apiBody,
            new ApiRequest<>(
                    mContext, merchandiseInfoCallback));
  }

  private void requestActivityInfo() {
    showProgressDialog();
    pendingRequests.add(activityInfoCallback.getClass().getName());
    PromotionalActivityInformationBody.Params params =
            new PromotionalActivityInformationBody.Params(brandId, activityId, true);
    PromotionalActivityInformationBody apiBody =
            new PromotionalActivityInformationBody(params);
    ShopApiClient.getInstance().getPromotionalActivityInformation(apiBody,
            new ApiRequest<>(
                    mContext, activityInfoCallback));
  }


  /**
   * The estimated datetime is always taken from CartHelper, while store id and type are added only
   * when a cart exists.
   */
  private void searchApplicableMerchandise() {
    showProgressDialog();
    pendingRequests.add(searchCallback.getClass().getName());
    SearchPromotionalActivityApplicableMerchandiseBody.Params params =
            new SearchPromotionalActivityApplicableMerchandiseBody.Params(activityId);
      params.setEstimated_datetime(CartHelper.getInstance().getSelectDateTime());
    if (CartHelper.getInstance().isCartExist()) {
      params.setStore_id(CartHelper.getInstance().getShopCartBean().getSetting().getStore_id());
      params.setType(CartHelper.getInstance().getShopCartBean().getSetting().getType());
    }
    SearchPromotionalActivityApplicableMerchandiseBody apiBody =
            new SearchPromotionalActivityApplicableMerchandiseBody(params);

    ShopApiClient.getInstance().searchPromotionalActivityApplicableMerchandise(apiBody,
            new ApiRequest<>(
                    mContext, searchCallback));
  }

  /**
   * Clears shown items, then starts both requests together; each one shows the progress dialog and
   * adds its own pendingRequests entry.
   */
  private void reloadData() {
    merchandiseAdapter.clear();
    requestActivityInfo();
    searchApplicableMerchandise();
  }

  /**
   * Called from every onRequestDone. For example, with the title and search requests both running,
   * the first completion leaves one entry and keeps the dialog, and the second empties the list
   * and closes it.
   */
  private void dismissProgressIfIdle() {
    if (pendingRequests.isEmpty()) {
      dismissProgressDialog();
    }
  }

  private void bindViews() {
    toolbar = (BasicListToolbar) findViewById(R.id.ptrcv_shop_promotional_merchandise_list);
    recyclerView = (RecyclerView) findViewById(R.id.rv_shop_promotional_merchandise_list);
  }

  /**
   * getIntExtra falls back to -1 when an id is missing; the booleans fall back to false.
   */
  private void readIntentExtras() {
    if (getIntent().getExtras() != null) {
      activityId = getIntent().getIntExtra("shop_promotional_activity_id", -1);
      brandId = getIntent().getIntExtra("shop_promotional_activity_brand_id", -1);
      brandLabelVisible = getIntent().getExtras().getBoolean("shop_promotional_activity_brand_label_visible");
      buyNowVisible = getIntent().getExtras().getBoolean("shop_promotional_activity_buy_now_visible");
    }
  }

  private void initView() {

    addNavLeftButtonImage(AppSettings.getInstance().getDrawableResId("btn_nav_close_std_n"), v -> onBackClick(v));

    addNavRightButton(getString(AppSettings.getInstance().getStringResId("shoppromotionalmerchandiselist_b_info")), v -> onInfoClick(v));

    setOnEmptyViewClickListener(v -> onEmptyViewClick(v));
    setOnErrorViewClickListener(v -> onErrorViewClick(v));

    toolbar.setFilterTextButtonVisibility(false);
    toolbar.setSwitchButtonGroupType(202);
    toolbar.setClickListener(new BasicListToolbar.BasicListToolbarButtonClickListener() {
      @Override
      public void onFilterButtonClick() {
      }

      @Override
      public void onSwitchButtonClick(int buttonId) {
        // 104 is the list mode button, 103 the card mode button
        switch (buttonId) {
          case 104:
          case 103:
            merchandiseAdapter.setViewMode(buttonId);
            break;
        }
      }
    });

    // The list is vertical, with dividers drawn by AppConfig's list divider drawable.
    LinearLayoutManager llm = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    androidx.recyclerview.widget.DividerItemDecoration dividerItemDecoration = new androidx.recyclerview.widget.DividerItemDecoration(mContext,
            llm.getOrientation());
    dividerItemDecoration.setDrawable(AppConfig.getInstance().getListDividerDrawable());
    merchandiseAdapter = new MerchandiseListAdapter(mContext);
    merchandiseAdapter.setOnItemClickListener(merchandise -> onItemClick(merchandise));
    recyclerView.setAdapter(merchandiseAdapter);
    recyclerView.addItemDecoration(dividerItemDecoration);
    recyclerView.setLayoutManager(llm);

    // A configured default of "card" selects mode 103 and "list" selects 104. Any other value
    // leaves the toolbar and adapter at their own defaults.
    if (TextUtils.equals(ShopLocalConfigHelper.getInstance().getShopPromotionalMerchandiseListDefaultViewMode(),
            "card")) {
      toolbar.setSwitchButtonSelected(103);
      merchandiseAdapter.setViewMode(103);
    }
    if (TextUtils.equals(ShopLocalConfigHelper.getInstance().getShopPromotionalMerchandiseListDefaultViewMode(),
            "list")) {
      toolbar.setSwitchButtonSelected(104);
      merchandiseAdapter.setViewMode(104);

    }
  }

  private void onBackClick(View v) {
    onBackPressed();
  }

  /**
   * Passes on the same activity id, brand id and two flags that this page received.
   */
  private void onInfoClick(View v) {
    ARouter.getInstance().build(getString(R.string.shopactivity_promotional_activiy_info_page))
            .withInt("shop_promotional_activity_id", activityId)
            .withInt("shop_promotional_activity_brand_id", brandId)
            .withBoolean("shop_promotional_activity_brand_label_visible", brandLabelVisible)
            .withBoolean("shop_promotional_activity_buy_now_visible", buyNowVisible)
            .navigation(mContext);
  }

}
