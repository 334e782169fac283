/*
 * Shows recommended merchandise that the launching intent passes as JSON, above a bottom bar
 * summarizing the current cart. The list is filled once in onCreate, while the cart is read again
 * from CartHelper on every onResume, so the summary reflects changes made in pages opened from
 * here. Tapping an item opens a single or bundle merchandise page with the item serialized as
 * JSON, and the cart button only finishes this activity.
 */
package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopMerchandiseBean;

import com.alibaba.android.arouter.launcher.ARouter;
import utils.AppUtils;
import settings.AppSettings;
import config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import adapter.RecommendMerchandiseAdapter;

@Route(path = "/shop/ShopRecommendMerchandiseListActivity")
public class ShopRecommendMerchandiseListActivity
    extends
    BaseActivity {

  private RecyclerView recommendList;
  private TextView totalPriceText;
  private TextView myCartButton;
  private RelativeLayout bottomBar;

  /**
   * Stays an empty list when the intent has no extras; otherwise it is replaced by whatever
   * fromJsonList returns.
   */
  private List<ShopMerchandiseBean> merchandiseList = new ArrayList<>();
  private RecommendMerchandiseAdapter recommendAdapter;
  private ShopCartBean shopCartBean;

  @Override
  protected int getContentView() {

    return LayoutResIds.recommendMerchandiseList;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // Must run before setupViews, which hands merchandiseList to the adapter.
    readIntentData();
    bindViews();
    setupViews();
  }

  @Override
  protected void onResume() {

    super.onResume();
    // Read again on each resume, so a cart changed in an item page opened from here shows its new
    // subtotal and entry count on return.
    shopCartBean = CartHelper.getInstance().getShopCartBean();
    refreshCartSummary();
  }


  private void bindViews() {

    recommendList = findViewById(ViewIds.recommendList);
    totalPriceText = findViewById(ViewIds.totalPrice);
    myCartButton = findViewById(ViewIds.myCartButton);
    bottomBar = findViewById(ViewIds.bottomBar);
  }


  private void readIntentData() {

    if (getIntent() != null && getIntent().getExtras() != null) {
      String merchandiseData = getIntent().getExtras().getString("shop_recommend_merchandise_data");
      merchandiseList = AppUtils.fromJsonList(merchandiseData, ShopMerchandiseBean.class);
    }
  }


  private void setupViews() {

    setNavTitleText(AppSettings.getInstance().getStringRes("shoprecommend_title"));
    myCartButton.setOnClickListener(this::onMyCartClicked);

    bottomBar.setBackgroundColor(AppSettings.getInstance()
        .getColor("common_btn_background_purchase_info_background"));
    totalPriceText.setTextColor(AppSettings.getInstance().getColor("common_btn_background_purchase_info_text"));
    myCartButton.setTextColor(AppSettings.getInstance().getColor("common_btn_background_purchase_info_text"));
    myCartButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppSettings.getInstance()
        .getDrawableRes("btn_listcore_indicatorright_white_n"), 0);

    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,
        false);
    DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext,
        layoutManager.getOrientation());
    itemDecoration.setDrawable(AppConfig.getInstance().getListDivider());
    recommendAdapter = new RecommendMerchandiseAdapter(mContext);
    recommendAdapter.setOnItemClickListener(shopMerchandiseBean -> onMerchandiseClicked(shopMerchandiseBean));
    recommendList.setAdapter(recommendAdapter);
    recommendList.addItemDecoration(itemDecoration);
    recommendList.setLayoutManager(layoutManager);

    recommendAdapter.addAll(merchandiseList);
  }


  /**
   * Finishing this activity returns to the screen that started it; nothing is opened.
   */
  private void onMyCartClicked(View view) {

    closePage();
  }


  public void closePage() {

    finish();
  }


  private void onMerchandiseClicked(ShopMerchandiseBean shopMerchandiseBean) {

    // Only the exact type "single" opens the single-item page; any other value, null included,
    // opens the bundle page.
    if (TextUtils.equals(shopMerchandiseBean.getType(), "single")) {
      ARouter.getInstance()
          .build(getString(StringIds.singleMerchandiseRoute))
          .withString("shop_item_data", new Gson().toJson(shopMerchandiseBean))
          .navigation(mContext);
    } else {
      ARouter.getInstance()
          .build(getString(StringIds.bundleMerchandiseRoute))
          .withString("shop_item_data", new Gson().toJson(shopMerchandiseBean))
          .navigation(mContext);
    }
  }


  private void refreshCartSummary() {

    // With no cart, both texts keep whatever they held before, the layout's text on first resume.
    if (shopCartBean != null) {
      // The subtotal is thousand-formatted and placed into the price pattern, and that result is
      // then placed into the choose pattern.
      String chooseString = getString(AppSettings.getInstance().getStringRes("shopmerchandiselist_choose"),
          getString(AppSettings.getInstance().getStringRes("g_shop_price"),
              Utility.getThousandFormat(shopCartBean.getIntSubtotal())));
      totalPriceText.setText(chooseString);
      // The count shown is the number of cart entries, not the sum of their quantities.
      myCartButton.setText(getString(AppSettings.getInstance().getStringRes("shopmerchandiselist_b_mycart"), String
          .valueOf(shopCartBean.getEntries()
              .size())));
    }
  }
}
