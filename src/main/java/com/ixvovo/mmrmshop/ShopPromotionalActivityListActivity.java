/*
 * Lists promotional activities for the brands that CartHelper reports as available, with optional
 * brand tabs. The first load searches activities and, when the brand label is visible, also
 * fetches brand information for all those ids. Each running request leaves a tag in
 * pendingRequests; when the list empties without an error, that first load builds an "all brands"
 * tab plus one tab per brand that has activities, and the list is redrawn. Selecting a tab sets
 * brandId (-1 for all) and reloads in filter mode, which clears and searches again but neither
 * refetches brands nor rebuilds tabs. Tapping an item opens a merchandise or a default detail page
 * and passes on the two visibility flags.
 */
package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.model.local.ShopPromotionalActivityListData;
import com.ixvovo.mmrmshopapi.model.promotion.SearchPromotionalActivitiesBody;
import com.ixvovo.mmrmshopapi.model.promotion.SearchPromotionalActivitiesResponse;
import com.ixvovo.mmrmshopapi.model.setting.ShopBrandSettingBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import shopapi.ShopApiClient;
import com.alibaba.android.arouter.launcher.ARouter;
import stream.ListStream;
import settings.AppSettings;
import config.AppConfig;
import font.FontApplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapter.PromotionalActivityListAdapter;

@Route(path = "/shop/ShopPromotionalActivityListActivity")
public class ShopPromotionalActivityListActivity
    extends
    BaseActivity {

  // First load: also requests the brand information and builds the brand tabs.
  private static final int MODE_BRAND_REQUEST = 11;
  // Reload after a brand tab has been selected.
  private static final int MODE_BRAND_FILTER = 12;

  private RecyclerView recyclerView;
  private TabLayout tabLayout;

  private PromotionalActivityListAdapter listAdapter;
  private List<ShopPromotionalActivityListData> promotionalActivityList = new ArrayList<>();

  private int listMode;
  /**
   * -1 means no single brand is selected, so the search covers all of brandIds and brand headers
   * are shown.
   */
  private int brandId = -1;
  private boolean brandLabelVisible;
  private boolean buyNowVisible;
  /**
   * Filled only by the first load's brand request and read for tab titles and section headers;
   * later filter reloads reuse it.
   */
  private Map<Integer, BrandInformationBean> brandInformationMap = new HashMap<>();
  /**
   * The order of this list sets both the tab order and the order of brand sections in the list.
   */
  private List<Integer> brandIds = new ArrayList<>();

  // Tags of the requests still running; the list is shown once all of them are done.
  private List<String> pendingRequests = new ArrayList<>();

  @Override
  protected int getContentView() {

    return LayoutResIds.promotionalActivityList;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // bindViews must come before setupViews, which configures tabLayout and recyclerView;
    // loadListMode must come last because it uses the adapter that setupViews creates.
    bindViews();
    readIntentAndBrandIds();
    setupViews();
    loadListMode(MODE_BRAND_REQUEST);
  }


  private void readIntentAndBrandIds() {

    if (getIntent().getExtras() != null) {
      // Bundle.getBoolean returns false for a missing key, so tabs and brand grouping stay off
      // unless the caller sets them.
      brandId = getIntent().getExtras().getInt("shop_promotional_activity_brand_id", -1);
      brandLabelVisible = getIntent().getExtras().getBoolean("shop_promotional_activity_brand_label_visible");
      buyNowVisible = getIntent().getExtras().getBoolean("shop_promotional_activity_buy_now_visible");
    }
    // Collected whether or not extras exist, because the "all brands" search and the brand-info
    // request both use these ids.
    brandIds.addAll(ListStream.of(CartHelper.getInstance().getAvailableBrands())
        .map(ShopBrandSettingBean::getBrand_id)
        .toList());
  }


  private void setupViews() {

    setNavTitleText(AppSettings.getInstance().getStringRes("shoppromotionlist_title"));
    FontApplier.applyToTabLayout(tabLayout);

    if (brandLabelVisible) {
      tabLayout.setVisibility(View.VISIBLE);
    } else {
      tabLayout.setVisibility(View.GONE);
    }

    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,
        false);
    DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext,
        layoutManager.getOrientation());
    itemDecoration.setDrawable(AppConfig.getInstance().getListDivider());
    listAdapter = new PromotionalActivityListAdapter(mContext);
    listAdapter.setOnItemClickListener(this::openPromotionalActivity);
    recyclerView.setAdapter(listAdapter);
    recyclerView.addItemDecoration(itemDecoration);
    recyclerView.setLayoutManager(layoutManager);
  }

  private ApiCallback<SearchPromotionalActivitiesResponse> searchCallback =
      new ApiCallback<SearchPromotionalActivitiesResponse>() {

        @Override
        public void onRequestSuccess(SearchPromotionalActivitiesResponse response) {

          // Appends to the list that loadListMode cleared before the request, so results from an
          // earlier tab do not mix in.
          promotionalActivityList.addAll(ListStream.of(response.getData())
              .map(ShopPromotionalActivityListData::new)
              .toList());
        }


        @Override
        public void onRequestDone(String tag) {

          pendingRequests.remove(tag);
          onLoadFinished();
        }


        @Override
        public void onRequestFailure(boolean isNetworkError, String code, String message) {

          Utility.showRequestFailureDialog(mContext, isNetworkError, message);
          setErrorStatus(true);
        }
      };

  private void requestPromotionalActivities() {

    showProgressDialog();
    SearchPromotionalActivitiesBody.Params params = new SearchPromotionalActivitiesBody.Params();
    // A brandId of -1 searches every available brand. The intent default is -1, and without any
    // extras the field keeps its default of -1.
    params.setBrand_ids(brandId == -1 ? brandIds : Collections.singletonList(brandId));

    // The callback's class name is the tag; onRequestDone removes the tag the request reports, and
    // the list only empties when they match.
    pendingRequests.add(searchCallback.getClass().getName());
    ShopApiClient.getInstance()
        .searchPromotionalActivities(new SearchPromotionalActivitiesBody(params),
            new ApiRequest<>(mContext, searchCallback));
  }


  private void loadListMode(
      int listMode) {

    this.listMode = listMode;

    // Both the data list and the adapter are emptied first, so the old rows disappear while the
    // new search runs.
    promotionalActivityList.clear();
    listAdapter.clear();
    requestPromotionalActivities();

    // Only the first load fetches brand information; a filter reload keeps the map and tabs it
    // already has.
    if (this.listMode == MODE_BRAND_REQUEST && brandLabelVisible) {
      requestBrandInformation(brandIds);
    }
  }


  private void openPromotionalActivity(ShopPromotionalActivityListData shopPromotionalActivityListData) {

    // A "merchandise" activity goes to the merchandise page only when a cart exists; every other
    // type, or a merchandise activity without a cart, goes to the default page with the same
    // extras.
    if (TextUtils.equals(shopPromotionalActivityListData.getPromotionalActivityType(), "merchandise") && CartHelper
        .getInstance()
        .isCartExist()) {
      ARouter.getInstance()
          .build(getString(StringIds.merchandisePromotionRoute))
          .withInt("shop_promotional_activity_id", shopPromotionalActivityListData.getPromotionalActivityId())
          .withInt("shop_promotional_activity_brand_id", shopPromotionalActivityListData.getBrandId())
          .withBoolean("shop_promotional_activity_brand_label_visible", brandLabelVisible)
          .withBoolean("shop_promotional_activity_buy_now_visible", buyNowVisible)
          .navigation(mContext);
    } else {
      ARouter.getInstance()
          .build(getString(StringIds.defaultPromotionRoute))
          .withInt("shop_promotional_activity_id", shopPromotionalActivityListData.getPromotionalActivityId())
          .withInt("shop_promotional_activity_brand_id", shopPromotionalActivityListData.getBrandId())
          .withBoolean("shop_promotional_activity_brand_label_visible", brandLabelVisible)
          .withBoolean("shop_promotional_activity_buy_now_visible", buyNowVisible)
          .navigation(mContext);
    }
  }


  private void onLoadFinished() {

    if (pendingRequests.isEmpty()) {
      // After any failure the tabs and list are left untouched and only the progress dialog is
      // dismissed.
      if (!isErrorStatus()) {
        if (listMode == MODE_BRAND_REQUEST && brandLabelVisible) {
          // Maps brandIds to their brand beans in order, dropping ids the brand request returned
          // nothing for, so a brand without information gets no tab.
          setupBrandTabs(ListStream.of(brandIds)
              .map(brandId -> brandInformationMap.get(brandId))
              .filter(brandInformationBean -> brandInformationBean != null)
              .toList());
        }
        refreshList();
      }
      dismissProgressDialog();
    }
  }


  private void setupBrandTabs(List<BrandInformationBean> brandInformationList) {

    // The "all brands" tab is added first, so it is the tab TabLayout selects on its own.
    tabLayout.addTab(tabLayout.newTab().setText(AppSettings.getInstance().getStringRes("shoppromotionlist_taballbrand")));
    ListStream.of(brandInformationList)
        .filter(this::hasBrandItems)
        .forEach(brandInformationBean -> addBrandTab(brandInformationBean));

    // The listener is registered after the tabs exist, so TabLayout selecting the first tab as it
    // is added does not start a reload.
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }


      @Override
      public void onTabSelected(TabLayout.Tab tab) {

        // Tabs are matched by their text; when two brands share a title, findFirst picks the first
        // one in brandIds order.
        if (!TextUtils.isEmpty(tab.getText())) {
          String brandTitle = (String) tab.getText();

          if (TextUtils.equals(brandTitle, getString(AppSettings.getInstance()
              .getStringRes("shoppromotionlist_taballbrand")))) {
            // Resetting to -1 makes requestPromotionalActivities search every id in brandIds
            // again.
            brandId = -1;
            loadListMode(MODE_BRAND_FILTER);
          } else {
            ListStream.of(brandInformationList)
                .filter(brandInformationBean -> TextUtils.equals(brandInformationBean.getTitle(), brandTitle))
                .findFirst()
                .ifPresent(brandInformationBean -> selectBrand(brandInformationBean));
          }
        }
      }


      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }


      private void selectBrand(BrandInformationBean brandInformationBean) {

        brandId = brandInformationBean.getBrand_id();
        loadListMode(MODE_BRAND_FILTER);
      }
    });
  }


  /**
   * True when at least one loaded activity has this brand's id.
   */
  private boolean hasBrandItems(BrandInformationBean brandInformationBean) {

    return ListStream.of(promotionalActivityList)
        .anyMatch(shopPromotionalActivityListData -> isSameBrand(brandInformationBean, shopPromotionalActivityListData));
  }


  private static boolean isSameBrand(BrandInformationBean brandInformationBean,
      ShopPromotionalActivityListData shopPromotionalActivityListData) {

    return shopPromotionalActivityListData.getBrandId() == brandInformationBean.getBrand_id();
  }


  private void addBrandTab(BrandInformationBean brandInformationBean) {

    tabLayout.addTab(tabLayout.newTab().setText(brandInformationBean.getTitle()));
  }


  /**
   * An empty result hides the list; otherwise the new rows are appended to the adapter that
   * loadListMode already cleared.
   */
  private void refreshList() {

    if (promotionalActivityList.isEmpty()) {
      recyclerView.setVisibility(View.GONE);
    } else {
      recyclerView.setVisibility(View.VISIBLE);
      // Example: brandIds [5, 3], activities of brands 3, 5 and 3, all brands shown and both
      // brands known give header 5, the brand-5 activity, header 3 and both brand-3 activities;
      // activities of brands not in brandIds are dropped.
      if (brandLabelVisible) {
        // Lists the activities brand by brand, in the order of the available brands.
        List<ShopPromotionalActivityListData> promotionalActivityListByBrandId = new ArrayList<>();
        List<Map.Entry<Integer, List<ShopPromotionalActivityListData>>> promotionalActivityGroups =
            ListStream.of(promotionalActivityList)
                .groupBy(ShopPromotionalActivityListData::getBrandId)
                .toList();
        ListStream.of(brandIds)
            .forEach(brandId -> addBrandSection(promotionalActivityGroups, promotionalActivityListByBrandId, brandId));
        listAdapter.addAll(promotionalActivityListByBrandId);
      } else {
        // Without brand grouping, rows keep the order in which the search returned them.
        listAdapter.addAll(promotionalActivityList);
      }
    }
  }


  private void addBrandSection(List<Map.Entry<Integer, List<ShopPromotionalActivityListData>>> promotionalActivityGroups,
      List<ShopPromotionalActivityListData> promotionalActivityListByBrandId,
      Integer brandId) {

    // Integer.equals compares the group key with the brand id by value; an id with no group adds
    // nothing.
    ListStream.of(promotionalActivityGroups)
        .filter(entry -> entry.getKey().equals(brandId))
        .findFirst()
        .ifPresent(entry -> addBrandGroup(brandId, promotionalActivityListByBrandId, entry));
  }


  private void addBrandGroup(Integer brandId,
      List<ShopPromotionalActivityListData> promotionalActivityListByBrandId,
      Map.Entry<Integer, List<ShopPromotionalActivityListData>> promotionalActivityListEntry) {

    // An empty group adds neither rows nor a header.
    if (!promotionalActivityListEntry.getValue().isEmpty()) {
      BrandInformationBean brandInformationBean = brandInformationMap.get(brandId);
      // A brand title header is only added when all brands are shown.
      if (brandInformationBean != null && this.brandId == -1) {
        promotionalActivityListByBrandId.add(
            new ShopPromotionalActivityListData(brandInformationBean.getTitle()));
      }
      promotionalActivityListByBrandId.addAll(promotionalActivityListEntry.getValue());
    }
  }


  private void bindViews() {

    tabLayout = findViewById(ViewIds.tabLayout);
    recyclerView = findViewById(ViewIds.recyclerView);
  }


  private void requestBrandInformation(List<Integer> brandIds) {

    if (getBrandInfoProvider() != null) {
      pendingRequests.add(getBrandInfoProvider().getClass().getName());
      getBrandInfoProvider().getBrandInformation(brandIds, false, brandInformationMap ->
          onBrandInformationLoaded(brandInformationMap), (needRetry, code, message) ->
          onBrandInformationFailure(needRetry, code, message));
    }
  }


  private void onBrandInformationLoaded(Map<Integer, BrandInformationBean> brandInformationList) {

    // putAll merges into the existing map, so entries from any earlier response are kept unless a
    // new entry replaces them.
    brandInformationMap.putAll(brandInformationList);

    pendingRequests.remove(getBrandInfoProvider().getClass().getName());
    onLoadFinished();
  }


  private void onBrandInformationFailure(boolean isNetworkError,
      String code,
      String message) {

    // Setting the error flag makes onLoadFinished skip both tab setup and the list refresh;
    // removing the tag still lets it dismiss the progress dialog.
    Utility.showRequestFailureDialog(mContext, isNetworkError, message);
    setErrorStatus(true);

    pendingRequests.remove(getBrandInfoProvider().getClass().getName());
    onLoadFinished();
  }
}
