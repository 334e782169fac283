/*
 * Shows the out-of-stock entries of a shop order, passed in as JSON, and lets the user accept or
 * reject the exception. onCreate parses the order and styles the views, then fills a FormAdapter
 * with a header and one item per entry whose status marks it out of stock, with divider items
 * between entries. Confirm sets the action field to "accept" at once, while cancel first asks in a
 * dialog and then sets it to "reject"; both then call submitDecision. The request callback reads
 * that field to pick its success message, and closes the page after the success dialog.
 */
package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmshop.helper.ShopEntrySellingTotalCalculateHelper;
import com.ixvovo.mmrmshop.helper.ShopLocalConfigHelper;
import com.ixvovo.mmrmshop.model.local.MerchandisePriceInfoData;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderExceptionDecisionBody;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderInfoBean;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderMerchandisePackBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;

import app.ui.popup.PriceInfoPopup;
import app.util.text.FormatUtils;
import androidx.core.content.ContextCompat;
import shopapi.ShopApiClient;
import stream.ListStream;
import settings.AppSettings;
import form.FormAdapter;
import formitem.DiscountHeaderItem;
import formitem.FormItem;
import shopitem.ShopInfoItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Route(path = "/shop/ShopOutOfStockCheckActivity")
public class ShopOutOfStockCheckActivity extends BaseActivity {

  private TextView remindText;
  private FormView formView;
  private LinearLayout bottomBar;
  private TextView cancelButton;
  private View separatorLine;
  private TextView confirmButton;
  private ShopOrderInfoBean orderInfo;
  private FormAdapter entryAdapter;
  private BaseFormKitHelper formKitHelper;
  /**
   * Holds "accept" or "reject" and is set just before each submitDecision call, because
   * decisionCallback reads it afterwards to choose the success text.
   */
  private String action;

  @Override
  protected int getContentView() {
    return R.layout.activity_shop_order_out_of_stock_check;
  }

  /**
   * The order of these calls matters: initData must fill orderInfo before initView builds the
   * remind text from it, and initView creates entryAdapter, which loadEntries fills.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initData();
    bindViews();
    initView();
    loadEntries();
  }

  /**
   * When orderInfo is null, only the empty adapter is refreshed. For three out-of-stock entries
   * the adapter ends up holding the header, item, divider, item, divider, item.
   */
  private void loadEntries() {
    int separatorMargin = getResources().getDimensionPixelSize(R.dimen.discount_list_separate_margin);
    if (orderInfo != null) {
      entryAdapter.addItem(formKitHelper.getHeaderOrFooter(getString(AppSettings.getInstance().getStringResId("shopoutofstockcheck_h_entries"))));
      // This assumes orderInfo.getOrder() is non-null. Entries with any other status are dropped
      // here.
      List<ShopOrderMerchandisePackBean> outOfStockEntries = ListStream.of(orderInfo.getOrder().getEntries())
              .filter(ShopOutOfStockCheckActivity::isOutOfStock)
              .toList();
      ListStream.of(outOfStockEntries).forEachIndexed((index, entry) ->
              addEntryView(separatorMargin, outOfStockEntries, index, entry));
    }
    entryAdapter.refresh();
  }

  private void bindViews() {
    remindText = findViewById(R.id.tv_shop_order_out_of_stock_check_remind);
    formView = findViewById(R.id.fmv_shop_order_out_of_stock_check_entries);
    bottomBar = findViewById(R.id.ll_shop_order_out_of_stock_check_bottom_bar);
    cancelButton = findViewById(R.id.tv_shop_order_out_of_stock_check_bottom_bar_cancel);
    separatorLine = findViewById(R.id.v_shop_order_out_of_stock_check_bottom_bar_separator);
    confirmButton = findViewById(R.id.tv_shop_order_out_of_stock_check_bottom_bar_confirm);
  }

  /**
   * orderInfo stays null when there are no extras. The helper is an anonymous subclass whose
   * overrides do nothing, and this activity only calls its getHeaderOrFooter.
   */
  private void initData() {
    if (getIntent() != null && getIntent().getExtras() != null) {
      orderInfo = new Gson().fromJson(getIntent().getExtras().getString("shop_order_detail"), ShopOrderInfoBean.class);
    }
    formKitHelper = new BaseFormKitHelper(mContext, new ArrayList<>()) {

      @Override
      public void checkItemEditType(FormItem formItem, FormSettingDataItem formSettingDataItem) {
      }

      @Override
      public Object getData() {
        return null;
      }

      @Override
      public void itemClick(FormItem formItem, FormSettingDataItem formSettingDataItem, boolean showEditComponent) {
      }

      @Override
      public void setData(Object o) {
      }
    };
  }


  private void initView() {
    setNavTitleText(AppSettings.getInstance().getStringResId("shopoutofstockcheck_title"));
    addNavLeftButtonImage(AppSettings.getInstance().getDrawableResId("btn_nav_close_std_n"), v -> onCloseClick(v));

    remindText.setTextColor(AppSettings.getInstance().getColor("background_text_second"));
    remindText.setText(getString(AppSettings.getInstance().getStringResId("shopoutofstockcheck_remind"), getExpiryTimeText()));

    bottomBar.setBackgroundColor(AppSettings.getInstance().getColor("common_btn_background_purchase_info_background"));
    cancelButton.setText(AppSettings.getInstance().getStringResId("shopoutofstockcheck_b_cancel"));
    cancelButton.setTextColor(AppSettings.getInstance().getColor("common_btn_background_purchase_info_text"));
    cancelButton.setOnClickListener(v -> onCancelClick(v));
    separatorLine.setBackgroundColor(AppSettings.getInstance().getColor("common_btn_background_bottom_main_separate_line"));
    confirmButton.setText(AppSettings.getInstance().getStringResId("shopoutofstockcheck_b_confirm"));
    confirmButton.setTextColor(AppSettings.getInstance().getColor("common_btn_background_purchase_info_text"));
    confirmButton.setOnClickListener(v -> onConfirmClick(v));

    entryAdapter = new FormAdapter();
    formView.setAdapter(entryAdapter);
  }

  private void onCloseClick(View view) {
    finish();
  }

  /**
   * TextUtils.equals returns false for a null status, so such entries are treated as in stock.
   */
  private static boolean isOutOfStock(ShopOrderMerchandisePackBean pack) {
    return TextUtils.equals(pack.getStatus(), "exception_out_of_stock");
  }

  /**
   * oneDp receives the separator margin from loadEntries and is used as the divider's left and
   * right padding. The item's footer is hidden.
   */
  private void addEntryView(int oneDp, List<ShopOrderMerchandisePackBean> entries, int pos, ShopOrderMerchandisePackBean entry) {
    ShopInfoItem shopItem = new ShopInfoItem(this);
    shopItem.setAmount(entry.getAmount()).
            setSellingTotal(ShopEntrySellingTotalCalculateHelper.getOrderEntrySellingTotal(mContext, entry))
            .setMerchandisePack(entry).setPriceInfoText(getString(AppSettings.getInstance().getStringResId("shoporderrecord_b_priceinfo"))).
            setOnPriceInfoClickListener(p -> showPriceInfo(p)).
            build();
    shopItem.getFooterView().setVisibility(View.GONE);
    entryAdapter.addItem(shopItem);
    DiscountHeaderItem discountHeaderItem = new DiscountHeaderItem(mContext).setBackgroundColor(
            ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_list_background"))).
            setSeparatorColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_list_separate_line")))
            .setSeparatorVisible(true).
                    setPadding(oneDp, 0,
                            oneDp, 0);
    // With three entries, positions 0 and 1 get a divider after them and position 2 does not, so
    // no divider follows the last item.
    if (pos != entries.size() - 1) {
      entryAdapter.addItem(discountHeaderItem);
    }
  }

  /**
   * Only the OK button of this dialog leads to onRejectClick and a "reject" submission.
   */
  private void onCancelClick(View v) {
    Utility.showTwoButtonCommonDialog(mContext, getString(AppSettings.getInstance().getStringResId("shopoutofstockcheck_a_cancel_msg")),
            getString(AppSettings.getInstance().getStringResId("g_ok")), view -> onRejectClick(view),
            getString(AppSettings.getInstance().getStringResId("g_cancel")));
  }

  /**
   * Unlike cancel, confirm submits at once without a confirmation dialog.
   */
  private void onConfirmClick(View v) {
    action = "accept";
    submitDecision();

  }

  private void showPriceInfo(ShopOrderMerchandisePackBean entry) {
    MerchandisePriceInfoData priceInfoData = new MerchandisePriceInfoData(mContext, entry);
    PriceInfoPopup priceInfoPopup = new PriceInfoPopup(mContext);
    priceInfoPopup.setPriceInfo(priceInfoData);
    priceInfoPopup.show();
  }

  /**
   * Parses the order's updated time with the app's date format and adds the configured minutes.
   * Only hour and minute are returned, so 13:50 plus 30 minutes gives "14:20", and 23:50 plus 30
   * gives "00:20" without the day change. A missing time or any parse error yields "", which is
   * then placed into the remind text.
   */
  public String getExpiryTimeText() {
    if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getOrder().getUpdated_time())) {
      try {
        // Expiry is the order's last update time plus the configured number of minutes
        Calendar calendar = Calendar.getInstance();
        String updatedTime = orderInfo.getOrder().getUpdated_time();
        calendar.setTime(FormatUtils.createDateFormat(this).parse(updatedTime));
        calendar.add(Calendar.MINUTE, ShopLocalConfigHelper.getInstance().getShopOrderExpiredTime());
        return String.format("%02d:%02d",
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
      } catch (Exception e) {
        return "";
      }
    }
    return "";
  }

  private void onRejectClick(View view) {
    action = "reject";
    submitDecision();
  }

  /**
   * Shared by both decisions. Which message it shows depends on the action field at the time of
   * success.
   */
  private ApiCallback decisionCallback = new ApiCallback<EmptyResultResponse>() {
    @Override
    public void onRequestSuccess(EmptyResultResponse mData) {
      setErrorStatus(false);
      // Any value other than "accept" shows the cancel-success message.
      String hintMsg = TextUtils.equals(action, "accept")
              ? getString(AppSettings.getInstance().getStringResId("shopoutofstockcheck_a_confirmsucc_msg"))
              : getString(AppSettings.getInstance().getStringResId("shopoutofstockcheck_a_cancelsucc_msg"));
      Utility.showCommonDialog(mContext, hintMsg, view -> closeAfterDialog(view));
    }

    private void closeAfterDialog(View view) {
      finish();
    }

    @Override
    public void onRequestDone(String requestAlias) {
      dismissProgressDialog();
    }

    @Override
    public void onRequestFailure(boolean isNetworkError, String requestAlias, String
            serviceErrorMsg) {
      // The activity stays open here, so the user can press confirm or cancel again.
      Utility.showRequestFailureDialog(mContext, isNetworkError, serviceErrorMsg);
      setErrorStatus(true);
    }
  };


  /**
   * Sends the order number, the current action and the member access token. It reads
   * orderInfo.getOrder(), so it relies on initData having parsed an order.
   */
  private void submitDecision() {
    showProgressDialog();
    ShopOrderExceptionDecisionBody.Params params = new ShopOrderExceptionDecisionBody.Params(orderInfo.getOrder().getOrder_no(),
            action);
    ShopOrderExceptionDecisionBody apiBody = new ShopOrderExceptionDecisionBody(params,
            MemberHelper.getMemberAccessToken(mContext));
    ShopApiClient.getInstance().shopOrderExceptionDecision(apiBody, new ApiRequest<>(mContext, decisionCallback));
  }
}
