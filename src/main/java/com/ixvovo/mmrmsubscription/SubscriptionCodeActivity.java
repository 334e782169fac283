/*
 * Shows a swipeable set of redemption codes, one page for each privilege in a program pack that
 * the user can currently use. On create, the program pack JSON, privilege list JSON and selected
 * id are read from the intent extras, views are bound and styled, and then the pager is built;
 * populatePager iterates programPack, so readExtras must run first. Each page pairs a privilege
 * card with a code area drawn as a linear barcode or a QR code, chosen by barcodeType. Tapping the
 * type label flips barcodeType and rebuilds every page, keeping the selected page through
 * currentPosition.
 */
package com.ixvovo.mmrmsubscription;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.formitem.BarcodeView;
import com.ixvovo.mmrmbase.model.local.BarcodeData;
import com.ixvovo.mmrmbase.model.local.BarcodeDataBean;
import com.ixvovo.mmrmbase.widget.FullBarcode;
import com.ixvovo.mmrmbase.widget.GeneralPagerAdapter;
import com.ixvovo.mmrmsubscription.helper.SubscriptionLocalConfigHelper;
import com.ixvovo.mmrmsubscription.model.local.SubscriptionCodeQRCodeData;
import com.ixvovo.mmrmsubscription.model.local.SubscriptionMyPrivilegeBottomStatus;
import com.ixvovo.mmrmsubscription.model.local.SubscriptionPrivilegeData;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionMyPrivilegeBean;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionMyProgramPack;
import com.ixvovo.wmaformview.FormView;

import utils.AppUtils;
import stream.ListStream;
import settings.AppSettings;
import privilege.PrivilegeView;
import config.AppConfig;
import form.FormAdapter;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

@Route(path = "/subscription/SubscriptionCodeActivity")
public class SubscriptionCodeActivity extends BaseActivity {
    private ConstraintLayout backgroundLayout;
    private RelativeLayout headerLayout;
    private ImageView closeButton;
    private ImageView backgroundImage;
    private TextView barcodeTypeText;
    private ViewPager barcodePager;
    private CircleIndicator pageIndicator;
    private ConstraintLayout overlayLayout;
    private RelativeLayout contentLayout;
    private SubscriptionMyProgramPack programPack;
    // 1 = linear barcode, 2 = QR code
    private int barcodeType;
    /**
     * Matched against each my_privilege entry's own id, not its privilege_id; Bundle.getInt gives
     * 0 when the extra is absent.
     */
    private int selectedPrivilegeId;
    /**
     * Index into the built pages, not into my_privilege. It is never reset, so after a toggle the
     * previous index is reused when the selected id matches no usable page.
     */
    private int currentPosition;
    /**
     * Starts empty so findPrivilege can run when the intent carries no extras.
     */
    private List<SubscriptionPrivilegeData> privilegeList = new ArrayList<>();
    private GeneralPagerAdapter pagerAdapter;

    @Override
    protected int getContentView() {
        return com.ixvovo.mmrmsubscription.SubscriptionLayoutIds.activityLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readExtras();
        bindViews();
        setupViews();
        populatePager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's name through setGACurrentScreen on every resume, not just the
        // first.
        setGACurrentScreen(getString(com.ixvovo.mmrmsubscription.SubscriptionStringIds.screenName));
    }

    private void bindViews() {
        backgroundLayout = findViewById(com.ixvovo.mmrmsubscription.SubscriptionViewIds.backgroundLayout);
        headerLayout = findViewById(com.ixvovo.mmrmsubscription.SubscriptionViewIds.headerLayout);
        closeButton = findViewById(com.ixvovo.mmrmsubscription.SubscriptionViewIds.closeButton);
        barcodeTypeText = findViewById(com.ixvovo.mmrmsubscription.SubscriptionViewIds.barcodeTypeText);
        overlayLayout = findViewById(com.ixvovo.mmrmsubscription.SubscriptionViewIds.overlayLayout);
        contentLayout = findViewById(com.ixvovo.mmrmsubscription.SubscriptionViewIds.contentLayout);
        barcodePager = findViewById(com.ixvovo.mmrmsubscription.SubscriptionViewIds.barcodePager);
        pageIndicator = findViewById(com.ixvovo.mmrmsubscription.SubscriptionViewIds.pageIndicator);
        backgroundImage = findViewById(com.ixvovo.mmrmsubscription.SubscriptionViewIds.backgroundImage);
    }

    private void readExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            String programPackJson = getIntent().getExtras().getString("subscription_code_subscription_myprogrampack");
            String privilegeListJson = getIntent().getExtras().getString("subscription_code_subscription_privilegelist");
            selectedPrivilegeId = getIntent().getExtras().getInt("subscription_code_subscription_select_my_privilege_id");
            // An empty or missing pack string falls back to an empty pack instead of parsing.
            programPack = !TextUtils.isEmpty(programPackJson)
                    ? new Gson().fromJson(programPackJson, SubscriptionMyProgramPack.class)
                    : new SubscriptionMyProgramPack();
            privilegeList = AppUtils.jsonToList(privilegeListJson, SubscriptionPrivilegeData.class);
        }
        // The two checks are independent. A config value other than "linear" or "qrcode" leaves
        // barcodeType at 0, so populatePager sets no label and binds no code form. The first
        // toggle then moves 0 to 1, because toggleBarcodeType treats anything but 1 as QR.
        if (TextUtils.equals(SubscriptionLocalConfigHelper.getInstance().getMySubscriptionCodeDefaultBarcodeType(), "linear")) {
            barcodeType = 1;
        }
        if (TextUtils.equals(SubscriptionLocalConfigHelper.getInstance().getMySubscriptionCodeDefaultBarcodeType(), "qrcode")) {
            barcodeType = 2;
        }
    }

    private void setupViews() {
        // Status bar fitting and translucency are applied only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppUtils.fitStatusBar((Activity) mContext, headerLayout);
            AppUtils.setTranslucentStatusBar(mContext);
        }
        backgroundLayout.setBackgroundColor(AppSettings.getInstance().getColor("barcode_background"));
        backgroundImage.setImageResource(AppSettings.getInstance().getDrawableId("img_mysubscription_code_bg_n"));
        barcodeTypeText.setTextColor(AppSettings.getInstance().getColor("common_btn_barcode_type_fixed_text"));
        barcodeTypeText.setOnClickListener(this::onBarcodeTypeClick);
        // Starts transparent, matching the non-error state set in setErrorStatus.
        overlayLayout.setAlpha(0f);
        BaseMyApplication.addMemberCardBlockList(getClass().getSimpleName());
        closeButton.setImageResource(AppSettings.getInstance().getDrawableId("btn_nav_close_mysubscriptioncode_n"));
        closeButton.setOnClickListener(this::onCloseClick);
    }

    private void populatePager() {
        // The label names the other code type, the one a tap switches to: linear mode shows the 2D
        // label, and QR mode shows the 1D label.
        if (barcodeType == 1) {
            barcodeTypeText.setText(AppSettings.getInstance().getStringId("subscriptioncode_b_2dbarcode"));
        }
        if (barcodeType == 2) {
            barcodeTypeText.setText(AppSettings.getInstance().getStringId("subscriptioncode_b_1dbarcode"));
        }
        List<View> pageViews = new ArrayList<>();
        for (int i = 0; i < programPack.getMy_privilege().size(); i++) {
            SubscriptionMyPrivilegeBean myPrivilege = programPack.getMy_privilege().get(i);
            // Pages are built only for privileges whose combined bottom status is "use"; all
            // others are skipped. For example, my_privilege [A unusable, B usable, C usable]
            // yields two pages, B then C.
            SubscriptionMyPrivilegeBottomStatus myPrivilegeBottomStatus = new SubscriptionMyPrivilegeBottomStatus(findPrivilege(myPrivilege.getPrivilege_id()), myPrivilege);
            // Each page is inflated fresh with no parent, and a new BarcodeData is built for it
            // from the redeem code.
            if (TextUtils.equals(myPrivilegeBottomStatus.getStatus(), "use")) {
                View view = View.inflate(this, com.ixvovo.mmrmsubscription.SubscriptionLayoutIds.codePageLayout, null);
                FormView privilegeForm = view.findViewById(com.ixvovo.mmrmsubscription.SubscriptionViewIds.privilegeForm);
                FormView barcodeForm = view.findViewById(com.ixvovo.mmrmsubscription.SubscriptionViewIds.barcodeForm);
                bindPrivilegeForm(privilegeForm, myPrivilege);
                if (barcodeType == 1) {
                    bindLinearBarcodes(barcodeForm, buildBarcodeData(myPrivilege));
                }
                if (barcodeType == 2) {
                    bindQrCodeForm(barcodeForm, buildBarcodeData(myPrivilege));
                }
                pageViews.add(view);
                // Once the privilege card is measured, pull the pager up by half its height and reveal the content
                privilegeForm.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (privilegeForm.getHeight() > 0) {
                            privilegeForm.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0, -privilegeForm.getHeight() / 2, 0, 0);
                            barcodePager.setLayoutParams(layoutParams);
                            contentLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    contentLayout.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                });
                // With pages [B, C] and C selected, the page count is 2 when C is added, so
                // currentPosition becomes 1.
                if (myPrivilege.getId() == selectedPrivilegeId) {
                    currentPosition = pageViews.size() - 1;
                }
            }
        }
        // A new adapter replaces the old one on every call, which is how a toggle discards the
        // previous pages.
        pagerAdapter = new GeneralPagerAdapter(pageViews);
        barcodePager.setAdapter(pagerAdapter);
        barcodePager.setCurrentItem(currentPosition);
        pageIndicator.setViewPager(barcodePager);
        // The dot indicator is hidden when there are zero or one pages.
        if (pageViews.size() < 2) {
            pageIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Both code forms are prepared here, although only one is rendered. The linear entry carries
     * the localized label on top and the redeem code as both its content and its bottom text. The
     * QR content is the Gson JSON of a SubscriptionCodeQRCodeData holding only the redeem code. No
     * barcode type is set on the linear entry here.
     */
    private BarcodeData buildBarcodeData(SubscriptionMyPrivilegeBean myPrivilege) {
        BarcodeData barcodeData = new BarcodeData();
        List<BarcodeDataBean> barcodeDataBeanList = new ArrayList<>();
        BarcodeDataBean barcodeDataBean = new BarcodeDataBean();
        barcodeDataBean.setTopText(getString(AppSettings.getInstance().getStringId("subscriptioncode_privilegenumber")));
        barcodeDataBean.setCode(myPrivilege.getRedeem_code());
        barcodeDataBean.setBottomText(myPrivilege.getRedeem_code());
        barcodeDataBeanList.add(barcodeDataBean);
        SubscriptionCodeQRCodeData subscriptionCodeQRCodeData = new SubscriptionCodeQRCodeData();
        subscriptionCodeQRCodeData.setRedeem_code(myPrivilege.getRedeem_code());
        BarcodeDataBean qrcodeBean = new BarcodeDataBean();
        qrcodeBean.setCode(new Gson().toJson(subscriptionCodeQRCodeData));
        barcodeData.setQrCode(qrcodeBean);
        barcodeData.setBarcodeData(barcodeDataBeanList);
        return barcodeData;
    }

    private void onCloseClick(View view) {
        onBackPressed();
    }

    private void onBarcodeTypeClick(View view) {
        toggleBarcodeType();
    }

    /**
     * Returns the first privilege in privilegeList with a matching id. It falls back to a new
     * empty SubscriptionPrivilegeData rather than null, so callers can build views without a null
     * check.
     */
    public SubscriptionPrivilegeData findPrivilege(final Integer privilegeID) {
        return ListStream.of(privilegeList)
                .filter(data -> isPrivilegeId(privilegeID, data))
                .findFirst()
                .orElse(new SubscriptionPrivilegeData());
    }

    private static boolean isPrivilegeId(final Integer privilegeId, final SubscriptionPrivilegeData privilege) {
        return privilege.getPrivilegeId() == privilegeId;
    }

    /**
     * Builds a single-item form holding a PrivilegeView in code mode. It uses the my-privilege
     * entry, its looked-up privilege definition and the shared programPack, then applies the app
     * display config and the local image-hidden setting.
     */
    public void bindPrivilegeForm(FormView formView, SubscriptionMyPrivilegeBean myPrivilegeBean) {
        FormAdapter formAdapter = new FormAdapter();
        PrivilegeView privilegeView = new PrivilegeView.Builder(mContext)
                .setMyPrivilege(myPrivilegeBean)
                .setPrivilege(findPrivilege(myPrivilegeBean.getPrivilege_id()))
                .setProgramPack(this.programPack)
                .setCodeMode(true)
                .build();
        privilegeView.setDisplayConfig(AppConfig.getInstance().getDisplayConfig());
        privilegeView.setImageHidden(SubscriptionLocalConfigHelper.getInstance().isSubscriptionPrivilegeImageHidden());
        formAdapter.addItem(privilegeView);
        formView.setAdapter(formAdapter);
    }

    /**
     * Flips between the two code types and rebuilds every page; populatePager also refreshes the
     * label text.
     */
    protected void toggleBarcodeType() {
        if (barcodeType == 1) {
            barcodeType = 2;
        } else {
            barcodeType = 1;
        }
        populatePager();
    }

    /**
     * Adds one BarcodeView per linear entry. buildBarcodeData supplies exactly one, so each page
     * gets one. Top and bottom text share the same themed colour.
     */
    public void bindLinearBarcodes(FormView formView, final BarcodeData barcodeData) {
        FormAdapter formAdapter = new FormAdapter();
        for (BarcodeDataBean barcodeDataBean : barcodeData.getBarcodeData()) {
            BarcodeView barcodeView = new BarcodeView(mContext)
                    .setTopText(barcodeDataBean.getTopText())
                    .setTopTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("barcode_text")))
                    .setTopTextSize(com.ixvovo.mmrmsubscription.SubscriptionDimenIds.barcodeTopTextSize)
                    .setBottomText(barcodeDataBean.getBottomText())
                    .setBottomTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("barcode_text")))
                    .setBottomTextSize(com.ixvovo.mmrmsubscription.SubscriptionDimenIds.barcodeBottomTextSize);
            // An image is drawn only for "type_128", "type_39" and "type_93"; any other value sets
            // no barcode image.
            switch (barcodeDataBean.getBarcodeType()) {
                case "type_128":
                    barcodeView.setBarcode128ImageContent(barcodeDataBean.getCode());
                    break;
                case "type_39":
                    barcodeView.setBarcode39ImageContent(barcodeDataBean.getCode());
                    break;
                case "type_93":
                    barcodeView.setBarcode93ImageContent(barcodeDataBean.getCode());
                    break;
            }
            // Each click passes the whole BarcodeData of the page, not just the tapped entry.
            barcodeView.setOnClickListener(view -> onCouponClick(barcodeData, view));
            formAdapter.addItem(barcodeView);
        }
        formView.setAdapter(formAdapter);
    }

    private void onCouponClick(final BarcodeData barcodeData, View view) {
        FullBarcode.newInstance(mContext).showCouponCode(barcodeData);
    }

    /**
     * Renders only the QR payload from BarcodeData; its linear entries are ignored here.
     */
    public void bindQrCodeForm(FormView formView, BarcodeData barcodeData) {
        FormAdapter formAdapter = new FormAdapter();
        BarcodeView barcodeView = new BarcodeView(mContext)
                .setQRCodeImageContent(barcodeData.getQrCode().getCode());
        formAdapter.addItem(barcodeView);
        formView.setAdapter(formAdapter);
    }

    @Override
    public void setErrorStatus(final boolean errorStatus) {
        super.setErrorStatus(errorStatus);
        // On API 23 and above, the error state sets the status bar to the fixed white colour and
        // makes the overlay opaque; clearing it restores the accent colour and hides the overlay.
        if (errorStatus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int statusBarColor = ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("fixed_white"));
                getWindow().setStatusBarColor(statusBarColor);
            }
            overlayLayout.setAlpha(1f);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int statusBarColor = ContextCompat.getColor(mContext, com.ixvovo.mmrmsubscription.SubscriptionColorIds.subscriptionAccentColor);
                getWindow().setStatusBarColor(statusBarColor);
            }
            overlayLayout.setAlpha(0f);
        }
    }
}
