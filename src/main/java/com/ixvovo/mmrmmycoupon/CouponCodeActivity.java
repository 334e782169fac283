/*
 * Shows a coupon's code full screen as either a linear barcode or a QR code inside a ViewPager,
 * with a button that switches between the two. onCreate reads the coupon from a JSON intent extra
 * and the default code type from configuration, then binds the views and theme resources. Pages
 * need the pager's height, so a one-shot layout listener fills the barcode data and then calls
 * buildPages through the PagesRebuilder callback. Screen brightness is raised to maximum on resume
 * and put back when the activity stops.
 */
package com.ixvovo.mmrmmycoupon;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.formitem.BarcodeView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.model.local.BarcodeData;
import com.ixvovo.mmrmbase.model.local.BarcodeDataBean;
import com.ixvovo.mmrmbase.widget.FullBarcode;
import com.ixvovo.mmrmbase.widget.GeneralPagerAdapter;
import com.ixvovo.mmrmmycouponapi.model.local.CouponCodeQRCodeData;
import com.ixvovo.mmrmmycouponapi.model.local.MyCouponData;
import com.ixvovo.wmaformview.FormView;

import couponres.DimenRes;
import couponres.IdRes;
import couponres.LayoutRes;
import couponres.StringRes;

import form.FormAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import settings.AppSettings;

import utils.AppUtils;

@Route(path = "/mycoupon/CouponCodeActivity")
public class CouponCodeActivity extends BaseActivity {

  private ConstraintLayout  rootLayout;
  private ImageView         closeButton;
  private ImageView         couponImage;
  private TextView          barcodeTypeSwitch;
  private TextView          titleText;
  private TextView          durationText;
  private ViewPager         barcodePager;
  private CircleIndicator   pageIndicator;
  private ImageView         topImage;

  /**
   * Starts as an empty coupon so setupViews has an object to read when the intent carries none.
   */
  private MyCouponData couponData = new MyCouponData();

  /**
   * Window brightness fraction captured in onResume and reapplied in onStop.
   */
  private float           originalBrightness;

  /**
   * 1 means linear barcode and 2 means QR code. It stays 0 if the configured default is neither,
   * and then buildPages adds no page until the type is toggled.
   */
  private int             barcodeType;
  private BarcodeData barcodeData;
  private int             pagerHeight;

  private PagesRebuilder  pagesRebuilder;

  private void initViews() {
    rootLayout = findViewById(IdRes.rootLayout);
    closeButton = findViewById(IdRes.closeButton);
    couponImage = findViewById(IdRes.couponImage);
    barcodeTypeSwitch = findViewById(IdRes.barcodeTypeSwitch);
    titleText = findViewById(IdRes.titleText);
    durationText = findViewById(IdRes.durationText);
    barcodePager = findViewById(IdRes.barcodePager);
    pageIndicator = findViewById(IdRes.pageIndicator);
    topImage = findViewById(IdRes.topImage);
  }

  private void readIntent() {
    barcodeData = new BarcodeData();
    if(getIntent() != null && getIntent().getExtras() != null) {
      String couponItemString = getIntent().getExtras().getString("coupon_code_coupon_info");
      // An empty or missing extra gives a blank coupon instead of a Gson parse.
      couponData = TextUtils.isEmpty(couponItemString) ? new MyCouponData() : new Gson().fromJson(couponItemString, MyCouponData.class);
    }
    // Any other configured value leaves barcodeType at 0, and toggleBarcodeType then moves it to
    // 1.
    if(TextUtils.equals(AppSettings.getInstance().getConfig().getMyCouponCardDefaultBarcodeType(), "linear")) {
       barcodeType = 1; 
    }
    if(TextUtils.equals(AppSettings.getInstance().getConfig().getMyCouponCardDefaultBarcodeType(), "qrcode")) {
      barcodeType = 2;
    }
  }

  private void setupViews() {
    BaseMyApplication.addMemberCardBlockList(getClass().getSimpleName());
    closeButton.setOnClickListener(v -> onCloseClicked(v));
    titleText.setText(couponData.getTitle());
    durationText.setText(getString(AppSettings.getInstance().getStringId("couponcode_duration"), couponData.getDuration()));
    rootLayout.setBackgroundResource(AppSettings.getInstance().getDrawableId("img_mycoupon_code_bg_n"));
    couponImage.setBackgroundColor(AppSettings.getInstance().getColor("image_placeholder"));
    topImage.setBackgroundResource(AppSettings.getInstance().getDrawableId("img_mycoupon_code_top_n"));
    titleText.setTextColor(AppSettings.getInstance().getColor("card_coupon_card_header_title_text"));
    durationText.setTextColor(AppSettings.getInstance().getColor("card_coupon_card_header_content_text"));
    barcodePager.setBackgroundResource(AppSettings.getInstance().getDrawableId("img_mycoupon_code_bottom_n"));
    closeButton.setImageResource(AppSettings.getInstance().getDrawableId("btn_nav_close_mycouponcode_n"));
    barcodeTypeSwitch.setTextColor(AppSettings.getInstance().getColor("common_btn_barcode_type_fixed_text"));
    barcodeTypeSwitch.setOnClickListener(v -> onBarcodeTypeClicked(v));
    // Page building goes through this callback so fillBarcodeData can start it once its data is
    // stored.
    pagesRebuilder = () -> buildPages();
    ImageHelper.loadRoundImage(mContext, couponImage, couponData.getCouponImageUrl(), true);

    // The pager height is needed to know how many barcodes fit on one page.
    barcodePager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Removed first so the data fill and page build run only on the first layout pass.
        barcodePager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        pagerHeight = barcodePager.getHeight();
        fillBarcodeData(getCouponCodeText(), pagesRebuilder);
      }
    });
  }

  private void showFullBarcode(View view) {
    FullBarcode.newInstance(mContext).showCouponCode(barcodeData);
  }

  private void onCloseClicked(View view) {
    onBackPressed();
  }

  private void onBarcodeTypeClicked(View view) {
    toggleBarcodeType();
  }

  @Override
  protected int getContentView() {
    return LayoutRes.coupon_code_activity;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // readIntent runs before setupViews because setupViews reads couponData, and initViews runs
    // before it so the views exist.
    readIntent();
    initViews();
    setupViews();
  }

  @Override
  protected void onResume() {
    super.onResume();

    setGACurrentScreen(getString(StringRes.couponCodeScreen));

    // screenBrightness is a 0–1 fraction of full brightness, kept for onStop.
    originalBrightness = getWindow().getAttributes().screenBrightness;
    AppUtils.setBrightness(((Activity) mContext), 255);
  }

  @Override
  protected void onStop() {
    super.onStop();

    // Scales the saved fraction back to the 0–255 range used in onResume, e.g. 0.5 becomes 127.
    AppUtils.setBrightness(((Activity) mContext), (int) (255 * originalBrightness));
  }

  protected int getItemsPerPage(int heightPerItem) {
    // Integer division of the measured pager height, e.g. 500 px with 200 px barcodes fits 2 per
    // page.
    return pagerHeight / heightPerItem;
  }

  protected String getCouponCodeText() {
    String couponNumber = couponData.getCouponCode();
    String couponIdHide = couponData.getCouponExternalMetaValue("coupon_id_hide");
    // When the coupon's coupon_id_hide meta value parses as true, the first six characters are
    // dropped, e.g. "ABCDEF123456" shows as "123456".
    return !TextUtils.isEmpty(couponIdHide) && Boolean.parseBoolean(couponIdHide) ? couponNumber.substring(6) : couponNumber;
  }

  protected void buildPages() {
    // The switch button is labelled with the other type, the one a tap will switch to.
    if(barcodeType == 1) {
      barcodeTypeSwitch.setText(AppSettings.getInstance().getStringId("couponcode_b_2dbarcode"));
    }
    if(barcodeType == 2) {
      barcodeTypeSwitch.setText(AppSettings.getInstance().getStringId("couponcode_b_1dbarcode"));
    }
    ViewGroup.LayoutParams adapterParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT);
    List<View> views = new ArrayList<>();
    // The QR branch uses this default page, while the linear branch replaces it with a fresh
    // FormView at the start of each page.
    FormView formView = new FormView(mContext);
    formView.setGravity(Gravity.CENTER);
    formView.setOrientation(FormView.VERTICAL);
    formView.setLayoutParams(adapterParams);
    FormAdapter formAdapter = new FormAdapter();
    if(barcodeType == 1) {
      int heightPerItem = getResources().getDimensionPixelSize(DimenRes.barcodeHeight);
      ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPerItem);
      int itemPerPage = getItemsPerPage(heightPerItem);
      for(int i = 0; i < barcodeData.getBarcodeData().size(); i++) {
        BarcodeDataBean data = barcodeData.getBarcodeData().get(i);
        // Starts a new page every itemPerPage items; with two per page, items 0 and 1 share page
        // one and item 2 opens page two.
        if(i % itemPerPage == 0) {
          formView = new FormView(mContext);
          formView.setGravity(Gravity.CENTER);
          formView.setOrientation(FormView.VERTICAL);
          formView.setLayoutParams(adapterParams);
          formAdapter = new FormAdapter();
          formView.setAdapter(formAdapter);
          views.add(formView);
        }
        BarcodeView barcodeView = new BarcodeView(mContext)
            .setTopText(data.getTopText())
            .setTopTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("barcode_text")))
            .setTopTextSize(DimenRes.barcodeTopTextSize)
            .setBottomText(data.getBottomText())
            .setBottomTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("barcode_text")))
            .setBottomTextSize(DimenRes.barcodeBottomTextSize);
        barcodeView.getView().setLayoutParams(viewParams);
        formAdapter.addItem(barcodeView);
        // Only the three listed symbologies get an image; any other type leaves the view with just
        // its top and bottom text.
        switch(data.getBarcodeType()) {
          case "type_39":
            barcodeView.setBarcode39ImageContent(data.getCode());
            break;
          case "type_128":
            barcodeView.setBarcode128ImageContent(data.getCode());
            break;
          case "type_93":
            barcodeView.setBarcode93ImageContent(data.getCode());
            break;
        }
        // Tapping any linear barcode opens the full-screen viewer with the whole barcodeData, not
        // just that item.
        barcodeView.setOnClickListener(v -> showFullBarcode(v));
        formAdapter.notifyDataChanged();
      }

    }
    if(barcodeType == 2) {
      // The page is still added when the QR content is empty, which gives one blank page.
      if(!TextUtils.isEmpty(barcodeData.getQrCode().getCode())) {
        formAdapter.addItem(new BarcodeView(mContext).setQRCodeImageContent(barcodeData.getQrCode().getCode()));
        formView.setAdapter(formAdapter);
      }
      views.add(formView);
    }
    GeneralPagerAdapter adapter = new GeneralPagerAdapter(views);
    barcodePager.setAdapter(adapter);
    pageIndicator.setViewPager(barcodePager);
    // With fewer than two pages there is nothing to swipe between, so the indicator is hidden.
    if(views.size() < 2) {
      pageIndicator.setVisibility(View.GONE);
    }
  }

  /**
   * Both code types come from the same coupon number. The linear entry uses it as barcode content
   * and as bottom caption under a localized top label, and the QR content is the JSON of a
   * CouponCodeQRCodeData holding it. Only one linear entry is stored, so as filled here the linear
   * view has a single page. callback.rebuild runs last so the pages see the finished data.
   */
  protected void fillBarcodeData(String couponNumber, PagesRebuilder callback) {
    BarcodeDataBean data;
    data = new BarcodeDataBean();
    data.setTopText(getString(AppSettings.getInstance().getStringId("couponcode_couponnumber")));
    data.setCode(couponNumber);
    data.setBottomText(couponNumber);
    CouponCodeQRCodeData qrCodeData;
    qrCodeData = new CouponCodeQRCodeData();
    qrCodeData.setCoupon_no(couponNumber);
    BarcodeDataBean qrCode;
    qrCode = new BarcodeDataBean();
    qrCode.setCode(new Gson().toJson(qrCodeData));
    barcodeData.setQrCode(qrCode);
    barcodeData.setBarcodeData(Collections.singletonList(data));
    callback.rebuild();
  }

  /**
   * Any value other than 1, including the unset 0, switches to the linear barcode, and pages are
   * rebuilt at once from the existing barcodeData.
   */
  public void toggleBarcodeType() {
    if(barcodeType == 1) {
      this.barcodeType = 2;
    } else {
      this.barcodeType = 1;
    }
    buildPages();
  }

  /**
   * Callback that fillBarcodeData runs after storing the barcode data; setupViews points it at
   * buildPages.
   */
  public interface PagesRebuilder {

    void rebuild();
  }
}
