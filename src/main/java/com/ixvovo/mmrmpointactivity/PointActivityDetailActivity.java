/*
 * Shows one point activity whose id comes from the launching intent. It first requests the
 * activity, then the brand and point details that activity refers to. Open requests are tracked by
 * name in pendingRequests, and each callback removes its own name and calls onRequestFinished.
 * That method binds title, meta rows, point rows, HTML and the redeem button only when the list is
 * empty and activity data exists. The toolbar fades in as the header image scrolls away, and
 * redeeming passes a login check, with a logged-out attempt retried in onResume.
 */
package com.ixvovo.mmrmpointactivity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.formitem.PointView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.helper.ImagesHelper;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmbase.model.backend.pointactivity.ObtainPointBean;
import com.ixvovo.mmrmbase.model.backend.pointactivity.PointActivityInformationBean;
import com.ixvovo.mmrmbase.model.local.ContentViewBean;
import com.ixvovo.mmrmbase.widget.ContentView;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.mmrmpointactivity.helper.PointActivityRedeemHelper;
import com.ixvovo.mmrmpointactivity.model.backend.PointActivityInformationBody;
import com.ixvovo.mmrmpointactivity.model.backend.PointActivityInformationResponse;
import com.ixvovo.mmrmpointactivity.model.backend.RedeemPointActivityResponse;
import com.ixvovo.mmrmpointactivity.model.local.PointActivityData;
import com.ixvovo.mmrmpointactivity.model.local.PointActivityDetailPointBean;
import com.ixvovo.mmrmpointactivity.network.PointActivityAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmacommonkit.widget.ImageScrollView;
import com.ixvovo.wmaformview.FormView;

import divider.DividerView;

import font.FontApplier;

import form.FormAdapter;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import settings.AppSettings;

import theme.DrawableProvider;

import utils.AppUtils;
import utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Route(path = "/pointactivity/PointActivityDetailActivity")
public class PointActivityDetailActivity extends BaseActivity
{

    private TextView actionButton;
    private ImageView activityImage;
    private ImageView backButton;
    private ImageView brandImage;

    /**
     * Read from the intent extra in initRedeemHelper. It stays 0 when the intent carries no
     * extras, and that 0 is then sent as the requested id.
     */
    private int activityId;

    private ImageScrollView scrollView;
    private RelativeLayout headerLayout;
    private ConstraintLayout toolbarLayout;
    private ContentView contentView;
    private MaskableFrameLayout maskableFrame;
    private RelativeLayout activityTitleLayout;
    private TextView titleText;
    private FormView metaForm;
    private RelativeLayout obtainPointsLayout;
    private FormView pointsForm;
    private FrameLayout contentContainer;
    private WebView contentWebView;

    /**
     * Header image height in pixels. It is 0 until measureImageHeight runs after the first layout,
     * and the scroll listener treats 0 as not yet measured.
     */
    private int imageHeight;

    /**
     * Null until an activity matching activityId arrives. onRequestFinished and
     * redeemWithLoginCheck skip their work while it is null.
     */
    private PointActivityData activityData;
    private PointActivityRedeemHelper redeemHelper;
    // 第三方登入登入完成後，檢查是否需要呼叫 redeem
    private boolean pendingLoginRedeem;

    /**
     * Both maps only grow: each provider callback merges its result with putAll, and the bind
     * methods read them once the pending list is empty.
     */
    private Map<Integer, PointInformationResponseBean> pointInfoMap = new HashMap<>();
    private Map<Integer, BrandInformationBean> brandInfoMap = new HashMap<>();

    /**
     * Holds one name per request in flight: the callback's class name for the activity request,
     * and the provider class names for the brand and point requests. Because it is a list, a name
     * added twice stays until it has been removed twice, and onRequestFinished proceeds only when
     * the list is empty.
     */
    private List<String> pendingRequests = new ArrayList<>();

    private ApiCallback informationCallback = new ApiCallback<PointActivityInformationResponse>() {

        // 比對 activityId 是否與目前頁面的 activityId 相同
        private boolean isMatchingActivity(PointActivityInformationBean bean)
        {
            // The response data is a list, so only an entry carrying exactly this page's id counts
            // as loaded.
            return bean.getPoint_activity_id() == activityId;
        }

        // 處理品牌資訊回來
        private void onBrandInfoLoaded(Map<Integer, BrandInformationBean> result)
        {
            brandInfoMap.putAll(result);

            // 請求完成，移除 pending request
            pendingRequests.remove(getBrandInfoProvider().getClass().getName());

            // Re-checks the pending list, so views are bound only if this was the last outstanding
            // request.
            onRequestFinished();
        }

        // 處理活動資訊回來
        private void onActivityLoaded(PointActivityInformationBean bean)
        {
            // 移除整頁的 error status
            PointActivityDetailActivity.this.setErrorStatus(false);

            // Created before the brand and point requests start, so activityData is already set
            // when either of their callbacks empties the pending list.
            activityData = new PointActivityData(bean);

            // 請求品牌資訊
            List<Integer> brandIds = new ArrayList<>();
            brandIds.add(bean.getBrand_id());

            // Without a brand provider, no brand request enters the pending list, and
            // bindActivityData keeps whatever brand fields PointActivityData already holds.
            if (getBrandInfoProvider() != null)
            {
                // 請求開始
                pendingRequests.add(getBrandInfoProvider().getClass().getName());

                // 請求品牌資訊
                getBrandInfoProvider().getBrandInformation(brandIds, result -> onBrandInfoLoaded(result));
            }

            // 請求積點資訊
            Set<Integer> pointIds = Stream.of(bean.getObtain_points())
                    .map(obtainPointBean -> obtainPointBean.getPoint_id())
                    .collect(Collectors.toSet());
            // Point ids are collected into a Set, so an activity that lists the same point twice
            // asks for it only once.
            requestPointInformation(pointIds);
        }

        // 處理活動載入失敗
        private void onActivityLoadFailed()
        {
            // 整頁開啟 error status
            PointActivityDetailActivity.this.setErrorStatus(true);
        }

        @Override
        public void onRequestSuccess(PointActivityInformationResponse result)
        {
            // Takes the first entry whose id matches this page. An empty data list, or one with no
            // matching id, is handled as a failed load and shows the error view.
            Stream.of(result.getData())
                    .filter(bean -> isMatchingActivity(bean))
                    .findFirst()
                    .ifPresentOrElse(bean -> onActivityLoaded(bean), () -> onActivityLoadFailed());
        }

        // Removes the entry named by apiUrl and re-runs the completion check. The success and
        // failure paths do not touch the pending list themselves.
        @Override
        public void onRequestDone(String apiUrl)
        {
            // request 結束，從 pending request list 中移除
            pendingRequests.remove(apiUrl);

            // request 結束
            onRequestFinished();
        }

        // Shows the failure dialog and the error view. The error view's retry click runs
        // requestActivityInformation again.
        @Override
        public void onRequestFailure(boolean isNetworkError, String apiUrl, String code)
        {
            // 請求失敗，顯示對話視窗
            Utility.showRequestFailureDialog(mContext, isNetworkError, code);

            // 整頁開啟 error status
            PointActivityDetailActivity.this.setErrorStatus(true);
        }
    };

    @Override
    protected int getContentView()
    {
        return R.layout.point_activity_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Views are looked up first because setupViews configures them. The id is read in
        // initRedeemHelper before requestActivityInformation sends it.
        initViews();
        initRedeemHelper();
        setupViews();
        requestActivityInformation();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // 檢查是否需要呼叫 redeem
        if (LoginChecker.isLogin(mContext) && pendingLoginRedeem)
        {
            onRedeemClick();
        }
        pendingLoginRedeem = false;
    }

    @Override
    public void setErrorStatus(boolean showErrorView)
    {
        super.setErrorStatus(showErrorView);
        // With the error view, the toolbar becomes opaque and the status bar takes the themed
        // navigation bar colour. Normal content starts with a transparent toolbar and the default
        // status bar colour, which the scroll listener then fades toward opaque. setStatusBarColor
        // is called only on Android M and later.
        if (showErrorView)
        {
            // 將透明狀態列設定恢正常
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                int color = ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_navigation_bar_background"));
                getWindow().setStatusBarColor(color);
            }
            toolbarLayout.setAlpha(1.0f);
        }
        else
        {
            // 將透明狀態列設定
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                int color = ContextCompat.getColor(mContext, R.color.status_bar_default_color);
                getWindow().setStatusBarColor(color);
            }
            toolbarLayout.setAlpha(0.0f);
        }
    }

    // 初始化 views
    private void initViews()
    {
        actionButton = (TextView) findViewById(R.id.action_button);
        activityImage = (ImageView) findViewById(R.id.activity_image);
        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
        maskableFrame = (MaskableFrameLayout) findViewById(R.id.maskable_frame);
        brandImage = (ImageView) findViewById(R.id.brand_image);
        toolbarLayout = (ConstraintLayout) findViewById(R.id.toolbar_layout);
        contentView = (ContentView) findViewById(R.id.content_view);
        scrollView = (ImageScrollView) findViewById(R.id.scroll_view);
        backButton = (ImageView) findViewById(R.id.back_button);
    }

    // 初始化 redeem helper
    private void initRedeemHelper()
    {
        // Both checks avoid a NullPointerException when the activity is started without extras.
        // Bundle.getInt returns 0 when the key is missing.
        if (getIntent() != null && getIntent().getExtras() != null)
        {
            activityId = getIntent().getExtras().getInt("point_activity_detail_activity_id");
        }
        redeemHelper = new PointActivityRedeemHelper(mContext);
        // The helper's load callbacks drive this activity's progress dialog, and a successful
        // redeem opens the result route.
        redeemHelper.setRedeemListener(new PointActivityRedeemHelper.PointActivityRedeemListener()
        {
            @Override
            public void onStartLoad()
            {
                // 顯示載入
                showProgressDialog();
            }

            @Override
            public void onFinishLoad()
            {
                // 關閉載入
                dismissProgressDialog();
            }

            @Override
            public void onRedeemSuccess(RedeemPointActivityResponse response)
            {
                // The redeem result reaches the result page as a JSON string serialized from the
                // response data with Gson.
                String json = new Gson().toJson(response.getData());
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build(getString(R.string.point_activity_redeem_result_route))
                        .withString("point_activity_redeem_result_json", json)
                        .navigation(mContext);
            }
        });
    }

    // 初始化 views
    private void setupViews()
    {
        setTransparentNavigationAndStatusTextColor(headerLayout, toolbarLayout);
        setOnErrorViewClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onErrorRetry(v);
            }
        });

        ImagesHelper imagesHelper = AppSettings.getInstance().getImagesHelper();
        // 設定圖片比例
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) activityImage.getLayoutParams();
        // The header image keeps its layout ratio unless the images settings supply a non-empty
        // ratio string.
        if (!TextUtils.isEmpty(imagesHelper.getPointActivityDetail().getSize_ratio().getDimenRatio()))
        {
            // 比例有值才設定
            layoutParams.dimensionRatio = imagesHelper.getPointActivityDetail().getSize_ratio().getDimenRatio();
        }
        brandImage.setBackgroundColor(AppSettings.getInstance().getColor("image_placeholder"));

        FontApplier.apply(actionButton);
        actionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onActionClick(v);
            }
        });
        backButton.setImageResource(AppSettings.getInstance().getDrawableResId("btn_nav_back_transparent_n"));
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackClick(v);
            }
        });

        // Posted so it runs after layout. Reading getHeight directly in onCreate would give 0.
        activityImage.post(new Runnable()
        {
            @Override
            public void run()
            {
                measureImageHeight();
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener()
        {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY)
            {
                // imageHeight 一開始是 0，所以需要先判斷
                if (imageHeight != 0)
                {
                    // 圖片漸層背景
                    float radio = (float) Math.min(y, imageHeight) / (float) imageHeight;
                    // The toolbar fades in over the image height: y 150 with imageHeight 600 gives
                    // alpha 0.25. Past the image height y is clamped to it, so alpha ends at 1.
                    toolbarLayout.setAlpha(radio);
                    // The status bar is tinted with the same ratio only when the parallax status
                    // bar padding option is off.
                    if (!AppSettings.getInstance().getConfig().isParallaxImageDetailStatusBarPaddingEnabled())
                    {
                        // change status bar color
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            int color = ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_navigation_bar_background"));
                            // adjustAlpha gets the same ratio as the toolbar alpha, so both reach
                            // full opacity together at the image height.
                            getWindow().setStatusBarColor(Utility.adjustAlpha(color, radio));
                        }
                    }
                }
            }
        });

        // title
        activityTitleLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.point_activity_detail_header, contentView, false);
        // title
        titleText = (TextView) activityTitleLayout.findViewById(R.id.title_text);
        // meta form
        metaForm = (FormView) activityTitleLayout.findViewById(R.id.meta_form);
        titleText.setTextColor(AppSettings.getInstance().getColor("common_detail_content_foreground_main_text"));

        // obtain points
        obtainPointsLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.point_activity_detail_obtain_points, contentView, false);
        // obtain points form
        pointsForm = (FormView) obtainPointsLayout.findViewById(R.id.points_form);

        // obtain title
        TextView titleView = obtainPointsLayout.findViewById(R.id.obtain_points_title);
        titleView.setTextColor(AppSettings.getInstance().getColor("common_detail_content_background_second_text"));
        titleView.setText(AppSettings.getInstance().getStringResId("pointactivitydetail_obtainpoints"));

        // content web view
        contentContainer = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.point_activity_detail_content, contentView, false);
        contentWebView = contentContainer.findViewById(R.id.content_web_view);
        contentContainer.setBackgroundColor(AppSettings.getInstance().getColor("html_background"));

        // Single Brand 隱藏 brand maskableFrame
        if (AppSettings.getInstance().getConfig().isSingleBrand())
        {
            // Single brand hides the brand icon frame. Otherwise the title width is the screen
            // width minus the side margin minus the frame's right margin; for example, 1080 − 48 −
            // 160 gives 872 px.
            maskableFrame.setVisibility(View.GONE);
        }
        else
        {
            // Multi Brand 的話 title width 要考慮 brand icon
            titleText.getLayoutParams().width = ScreenUtils.getScreenWidth((Activity) mContext) -
                    mContext.getResources().getDimensionPixelSize(R.dimen.point_activity_detail_side_margin) -
                    ((ViewGroup.MarginLayoutParams) maskableFrame.getLayoutParams()).rightMargin;
        }

        // 依照設定來決定陰影是否顯現
        if (TextUtils.equals(AppSettings.getInstance().getConfig().getFeatureImageShadowSettings(), "hide"))
        {
            setShadowImageVisibility(false, false);
        }
        else
        {
            // Every setting other than "hide", including a null one, shows the shadow image.
            setShadowImageVisibility(true, true);
        }
    }

    // 點數資訊回來
    private void onPointInfoLoaded(Map<Integer, PointInformationResponseBean> result)
    {
        // Merges rather than replaces, so ids from an earlier response stay available to
        // buildPointDetail.
        pointInfoMap.putAll(result);

        // 請求完成，移除 pending request
        pendingRequests.remove(getPointInfoProvider().getClass().getName());

        onRequestFinished();
    }

    private void onErrorRetry(View view)
    {
        // 如果錯誤的 retry button 被點擊，就重新請求活動資料
        requestActivityInformation();
    }

    // click the action button
    private void onActionClick(View view)
    {
        onRedeemClick();
    }

    // click the back button
    private void onBackClick(View v)
    {
        goBack();
    }

    // 量測 Banner 高度
    private void measureImageHeight()
    {
        // Stays 0 if the image has not been laid out yet, which keeps the scroll fade disabled.
        imageHeight = activityImage.getHeight();
    }

    // 建立 PointActivityDetailPointBean
    private PointActivityDetailPointBean buildPointDetail(SimpleDateFormat format, ObtainPointBean obtainBean)
    {
        PointInformationResponseBean pointInfo = pointInfoMap.get(obtainBean.getPoint_id());
        // A point missing from the provider result still gets a row, built from an empty
        // PointInformationResponseBean rather than a null lookup.
        if (pointInfo == null)
        {
            pointInfo = new PointInformationResponseBean();
        }

        PointActivityDetailPointBean pointBean = new PointActivityDetailPointBean(obtainBean.getPoint_id());
        pointBean.setPointAmount(obtainBean.getAmount());
        pointBean.setPointName(pointInfo.getTitle());
        pointBean.setPointImageUrl(pointInfo.getFeature_image().getUrl());
        // The end date is formatted with the pattern that bindPointsList read from settings.
        pointBean.setPointEndDate(Utility.getDisplayDateFromResponse(mContext, pointInfo.getPoint_circulate_end_datetime(), format));
        pointBean.setHide_duration(pointInfo.isHide_duration());
        return pointBean;
    }

    //新增 點數 View
    private void addPointView(int leftPadding, int rightPadding, FormAdapter adapter, int dividerSpacing, int position, PointActivityDetailPointBean pointActivityDetailPointBean)
    {
        // Each row is a PointView styled with AppSettings colours. Its description comes from the
        // pointactivitydetail_duration format filled with the bean's coupon duration.
        PointView pointView = new PointView(mContext)
                .setBackgroundDrawable(DrawableProvider.getInstance().getPointViewBackground())
                .setTitleTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_list_main_text")))
                .setPointUnitTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_list_main_text")))
                .setDescriptionTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_list_second_text")))
                .setPointTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_list_emphasize_text")))
                .setPadding(leftPadding, rightPadding, leftPadding, rightPadding)
                .setTitleText(pointActivityDetailPointBean.getPointName())
                .setPointText(pointActivityDetailPointBean.getPointAmount())
                .setPointTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("foreground_text_emphasize")))
                .setDescriptionText(getString(AppSettings.getInstance().getStringResId("pointactivitydetail_duration"), pointActivityDetailPointBean.getCouponDuration()));

        // 設定點數單位
        if (getPointInfoProvider() != null)
        {
            // Without a point provider, the unit text is left unset.
            pointView.setPointUnitText(getPointInfoProvider().getPointUnit());
        }

        // 依照設定來決定點數圖片是否顯現
        if (!AppSettings.getInstance().getConfig().getPointActivityPointViewImageHidden())
        {
            pointView.setPointImageUrl(pointActivityDetailPointBean.getPointImageUrl());
        }

        // 隱藏期限時改顯示一般點數說明
        if (pointActivityDetailPointBean.isHide_duration())
        {
            // When the point hides its duration, this replaces the duration description set above.
            pointView.setDescriptionText(getString(AppSettings.getInstance().getStringResId("pointactivitydetail_normalpoint")));
        }
        adapter.addItem(pointView);

        // 最後一筆之外加入分隔線
        if (position != activityData.getActivityObtainPointList().size() - 1)
        {
            // Dividers go only between rows. With three points, dividers follow positions 0 and 1,
            // but not position 2, which equals size minus 1.
            adapter.addItem(new DividerView(mContext).setSpacing(dividerSpacing));
        }
    }

    // 請求活動資訊
    private void requestActivityInformation()
    {
        // 將要請求的活動編號加入清單
        List<Integer> activityIds = new ArrayList<>();
        // The API takes a list of ids, and only this page's id is sent.
        activityIds.add(activityId);

        // 建立 PointActivityInformationBody
        PointActivityInformationBody.Params activityParams = new PointActivityInformationBody.Params();
        activityParams.setPoint_activity_ids(activityIds);
        activityParams.setFull_info(true);
        // The progress dialog shown next stays up until onRequestFinished finds no pending
        // requests. A retry from the error view repeats this same path.
        PointActivityInformationBody activityBody = new PointActivityInformationBody(activityParams);

        // request 開始
        showProgressDialog();

        // 加入 pending request
        pendingRequests.add(informationCallback.getClass().getName());

        // 請求 API
        PointActivityAPI.getInstance().pointActivityInformation(activityBody, new ApiRequest<>(mContext, informationCallback));
    }

    // 請求點數資訊
    private void requestPointInformation(Set<Integer> pointIds)
    {
        // 請求開始
        pendingRequests.add(getPointInfoProvider().getClass().getName());

        // 請求
        getPointInfoProvider().getPointInformation(pointIds, data -> onPointInfoLoaded(data));
    }

    // 建立 content views
    private void buildContentViews()
    {
        // 建立 content view 清單
        List<ContentViewBean> list = new ArrayList<>();
        // Sections appear in list order: title, obtainable points, then HTML content.
        list.add(new ContentViewBean(activityTitleLayout, 102));
        list.add(new ContentViewBean(obtainPointsLayout, 101));
        list.add(new ContentViewBean(contentContainer, 102));
        contentView.setContentViewList(list);
        contentView.build();
    }

    // 綁定點數清單
    private void bindPointsList()
    {
        // 分隔線間距與 padding
        int dividerSpacing = getResources().getDimensionPixelSize(R.dimen.point_activity_detail_divider_spacing);
        int leftPadding = getResources().getDimensionPixelSize(R.dimen.point_activity_detail_padding);
        int rightPadding = getResources().getDimensionPixelSize(R.dimen.point_activity_detail_padding);
        String dateFormatString = getString(AppSettings.getInstance().getStringResId("pointactivitydetail_durationdatetimeformat"));
        // The date pattern comes from settings, and one format instance is shared by every row.
        SimpleDateFormat format = new SimpleDateFormat(dateFormatString);
        FormAdapter adapter = new FormAdapter();

        // Rows are built in the order of the activity's obtain-point list. forEachIndexed supplies
        // the position that addPointView uses to skip the last divider.
        Stream.of(activityData.getActivityObtainPointList())
                .map(obtainPointBean -> buildPointDetail(format, obtainPointBean))
                .forEachIndexed((position, bean) -> addPointView(leftPadding, rightPadding, adapter, dividerSpacing, position, bean));

        pointsForm.setAdapter(adapter);
    }

    // 將資訊綁定至 views
    private void bindActivityData()
    {
        // set brand info
        BrandInformationBean brandInformationBean = brandInfoMap.get(activityData.getBrandId());
        // Without brand info for this id, the brand title and image URL stay as PointActivityData
        // holds them.
        if (brandInformationBean != null)
        {
            activityData.setBrandTitle(brandInformationBean.getTitle());
            activityData.setBrandImageUrl(brandInformationBean.getFeature_image_small().getUrl());
        }
        // set activity image and brand image
        ImageHelper.loadImage(mContext, activityImage, activityData.getActivityImageUrl());
        // The brand image is loaded round, and its frame is hidden in single-brand mode.
        ImageHelper.loadRoundImage(mContext, brandImage, activityData.getBrandImageUrl(), true);

        // set navigation bar title
        setNavTitleText(activityData.getActivityTitle());
        // set title
        titleText.setText(activityData.getActivityTitle());

        // set meta key value
        List<KeyValueBean> metaData = activityData.getMeta();

        // set redeem start/end date
        String dateFormatString = getString(AppSettings.getInstance().getStringResId("pointactivity_datetimeformat"));
        SimpleDateFormat format = new SimpleDateFormat(dateFormatString);
        String start = Utility.getDisplayDateFromResponse(mContext, activityData.getActivityStartDatetime(), format);
        String end = Utility.getDisplayDateFromResponse(mContext, activityData.getActivityEndDatetime(), format);
        KeyValueBean duration = new KeyValueBean();
        duration.setKey(getString(AppSettings.getInstance().getStringResId("pointactivitydetail_redeemdurationkey")));
        duration.setValue(getString(AppSettings.getInstance().getStringResId("pointactivitydetail_redeemdurationvalue"), start, end));
        // The redeem period row is inserted at index 0 so it shows above the activity's other meta
        // rows. Start and end are filled into the pointactivitydetail_redeemdurationvalue format.
        metaData.add(0, duration);

        KeyValueView keyValueView = new KeyValueView(mContext)
                .setKeyValueTextSize(R.dimen.point_activity_detail_key_value_text_size)
                .setKeyValueTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_detail_content_foreground_second_text")))
                .setSeparator(AppSettings.getInstance().getStringResId("g_colon"))
                .addKeyValueDataList(metaData)
                .build();
        FormAdapter metaFormAdapter = new FormAdapter();
        metaFormAdapter.addItem(keyValueView);
        metaForm.setAdapter(metaFormAdapter);

        // set redeem action button text
        if (TextUtils.equals(activityData.getActivityStatus(), "opening"))
        {
            // While opening, only free and redeem_code set text. Other redeem types keep the
            // layout's text, and the button stays enabled.
            switch (activityData.getActivityRedeemType())
            {
                case "free":
                    actionButton.setText(getString(AppSettings.getInstance().getStringResId("pointactivitydetail_b_free")));
                    break;
                case "redeem_code":
                    actionButton.setText(getString(AppSettings.getInstance().getStringResId("pointactivitydetail_b_redeemcode")));
                    break;
            }
        }
        else
        {
            // Any status other than opening disables the button, and only unopened and closed
            // change its text.
            actionButton.setEnabled(false);
            switch (activityData.getActivityStatus())
            {
                case "unopened":
                    actionButton.setText(getString(AppSettings.getInstance().getStringResId("pointactivitydetail_b_unopened")));
                    break;
                case "closed":
                    actionButton.setText(getString(AppSettings.getInstance().getStringResId("pointactivitydetail_b_closed")));
                    break;
            }
        }

        // set activity content web view
        if (!TextUtils.isEmpty(activityData.getActivityContent()))
        {
            AppUtils.loadHtml(mContext, contentWebView, activityData.getActivityContent());
        }
        else
        {
            // Empty or null content hides the whole HTML section.
            contentContainer.setVisibility(View.GONE);
        }
    }

    // 收到回覆後的檢查
    private void onRequestFinished()
    {
        // 所有的 request 結束後，再顯示畫面
        if (pendingRequests.isEmpty())
        {
            // 請求結束，關閉對話窗
            dismissProgressDialog();

            // 活動資料存在才綁定
            if (activityData != null)
            {
                // A failed activity load leaves activityData null, so in that case only the dialog
                // closes and no views are built.
                bindActivityData();
                bindPointsList();
                buildContentViews();
            }
        }
    }

    // 回上頁
    protected void goBack()
    {
        onBackPressed();
    }

    // 按下 redeem button
    protected void onRedeemClick()
    {
        redeemWithLoginCheck();
    }

    protected void redeemWithLoginCheck()
    {
        // A click before the activity has loaded does nothing, since redeeming needs activityData.
        if (activityData != null)
        {
            LoginChecker.loginCheckWithThirdPartyCheck(mContext, new LoginCheckerReflectHelper.MMRMLoginRetryListener()
            {
                @Override
                public void onStart()
                {
                    showProgressDialog();
                }

                @Override
                public void onFinish()
                {
                    dismissProgressDialog();
                }

                @Override
                public void onStateLogin()

                {
                    // 已登入，呼叫兌換
                    redeemHelper.redeemPointActivity(activityData);
                }

                // The flag is set before login starts so onResume can retry the redeem after the
                // login screen returns.
                @Override
                public void onStateNonLogin()
                {
                    // 未登入，先進行登入
                    pendingLoginRedeem = true;
                    LoginChecker.loginCheck(mContext, "");
                }
            });
        }
    }
}
