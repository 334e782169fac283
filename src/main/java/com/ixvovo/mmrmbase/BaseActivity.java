/*
 * Abstract base activity that inflates the subclass layout, binds views and ARouter extras, and
 * then styles any shared nav bar, shadow, empty and error views it finds, using colors, drawables
 * and strings looked up by name in AppSettings. Pages drive one page-status field through the
 * progress dialog and the loading, empty and error layouts, either directly or through
 * observeDefaultLiveData, which forwards LiveData events to the handle methods. When a login flow
 * returns with request code 14, the activity resumes navigation to a stored route, link or scheme.
 * It also resolves feature providers through ARouter on first use, logs Firebase screen views, and
 * in debug builds opens a debug info dialog on a four-finger touch. Most helpers rely on fields
 * created in onCreate, so they only work after it has run.
 */
package com.ixvovo.mmrmbase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.Postcard;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.common.BuildConfigManager;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.DebugInfoDialogContentHelper;
import com.ixvovo.mmrmbase.helper.FontScaleHelper;
import com.ixvovo.mmrmbase.helper.KeyguardHelper;
import com.ixvovo.mmrmbase.helper.LinkBlockHelper;
import com.ixvovo.mmrmbase.helper.PointReflectHelper;
import com.ixvovo.mmrmbase.helper.ProgressDialogHelper;
import com.ixvovo.mmrmbase.helper.SchemeHelper;
import com.ixvovo.mmrmbase.helper.TSWalletReflectHelper;
import com.ixvovo.mmrmbase.model.local.AlertMessage;
import com.ixvovo.mmrmbase.model.local.LoginCheckData;
import com.ixvovo.mmrmbase.model.local.LoginCheckWithMMRMLoginRetryData;
import com.ixvovo.mmrmbase.model.local.MMRMVMViewStatusEnum;
import com.ixvovo.mmrmbase.model.local.RequestErrorMessage;
import com.ixvovo.mmrmbase.model.local.SingleEvent;
import com.ixvovo.mmrmbase.model.local.ViewStateEnum;
import com.ixvovo.mmrmbase.provider.BaseBrandInfoProvider;
import com.ixvovo.mmrmbase.provider.BaseCMSSearchProvider;
import com.ixvovo.mmrmbase.provider.BaseCouponActivityInfoProvider;
import com.ixvovo.mmrmbase.provider.BaseMyCouponInfoProvider;
import com.ixvovo.mmrmbase.provider.BasePointActivityInfoProvider;
import com.ixvovo.mmrmbase.provider.BasePointInfoProvider;
import com.ixvovo.mmrmbase.provider.BaseStoreProvider;
import com.ixvovo.mmrmbase.provider.BaseVoucherInfoProvider;
import com.ixvovo.mmrmnetwork.model.LinkBean;
import com.ixvovo.wmacommonkit.widget.StatusBarHelper;

import settings.AppSettings;

import debug.DebugBottomSheetDialog;
import debug.DebugInfoDialog;

import font.FontApplier;

import gesture.GestureDetector;
import gesture.GestureListener;

import image.PlaceholderImageManager;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

import timber.log.Timber;

import utils.AppUtils;
import utils.DisplayUtils;

import viewmodel.DefaultLiveData;

/**
 * Subclasses supply a layout through getContentView or a view-binding root; observeDefaultLiveData
 * fulfils the LiveDataObserver contract by routing each LiveData stream to a handle method below.
 */
public abstract class BaseActivity extends AppCompatActivity implements LiveDataObserver {
    private static final String TAG = "BaseActivity";
    /**
     * Set to this in onCreate after the init helpers run and before the progress dialog is
     * fetched; it is null before onCreate, so onNewIntent and the dialog helpers depend on
     * onCreate having run.
     */
    protected Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds the last non-empty name passed to setGACurrentScreen.
     */
    private String mCurrentScreenName;
    /**
     * Built on first call of getViewModelProvider and reused afterwards.
     */
    private ViewModelProvider mViewModelProvider;
    /**
     * Each provider field stays null until its getter first resolves it through ARouter, then the
     * cached instance is returned.
     */
    private BaseBrandInfoProvider mBrandInfoProvider;
    private BaseCMSSearchProvider mCMSSearchProvider;
    private BaseCouponActivityInfoProvider mCouponActivityInfoProvider;
    private BaseMyCouponInfoProvider mMyCouponInfoProvider;
    private BasePointInfoProvider mPointInfoProvider;
    private BasePointActivityInfoProvider mPointActivityInfoProvider;
    private BaseStoreProvider mStoreProvider;
    private BaseVoucherInfoProvider mVoucherInfoProvider;
    /**
     * Created in initGesture; dispatchTouchEvent feeds it every touch event.
     */
    private GestureDetector mGesture;
    /**
     * Runs before the auto-dismiss check when the error layout is tapped.
     */
    private View.OnClickListener mErrorViewClickListener;
    private View.OnClickListener mEmptyViewClickListener;
    /**
     * Both flags are set to true in onCreate; the two-argument listener setters can turn them off
     * so a tap keeps the layout visible.
     */
    private boolean mErrorViewAutoDismiss, mEmptyViewAutoDismiss;

    /**
     * One status is shared by the progress dialog and the loading, empty and error layouts, so the
     * last call wins: setEmptyStatus(true) followed by setErrorStatus(true) leaves 3 (error).
     */
    private int mPageStatus = PAGE_STATUS_NORMAL; // 0: normal, 1: loading, 2: empty, 3: error
    private static final int PAGE_STATUS_NORMAL = 0;
    private static final int PAGE_STATUS_LOADING = 1;
    private static final int PAGE_STATUS_EMPTY = 2;
    private static final int PAGE_STATUS_ERROR = 3;

    /**
     * Fetched from ProgressDialogHelper in onCreate and nulled in onDestroy; show and dismiss both
     * check for null, so calls after destruction do nothing.
     */
    private Dialog mProgressDialog;

    /**
     * Layout resource used only when getContentViewWithViewBinding returns null.
     */
    protected abstract int getContentView();

    /**
     * Override to return a view-binding root. onCreate calls it twice, once to test for null and
     * once to set the content, so an override that inflates on every call has its second result
     * installed.
     */
    protected View getContentViewWithViewBinding() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView
        if (getContentViewWithViewBinding() != null) {
            setContentView(getContentViewWithViewBinding());
        } else {
            setContentView(getContentView());
        }

        // Must follow setContentView so the views that ButterKnife binds already exist in the
        // hierarchy.
        ButterKnife.bind(this);

        // ARouter fills this activity's @Autowired fields from the launching intent's extras.
        ARouter.getInstance().inject(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Each init step looks up optional views by id and skips any that are missing, so layouts
        // without a nav bar, shadows or state views still work; none of these steps read mContext.
        initBaseNavBar();
        initBackgroundRootViewBackground();
        initShadowImageView();
        initAnotherStateView();

        mContext = this;
        // Needs mContext, so the assignment just above must come first.
        mProgressDialog = ProgressDialogHelper.getInstance().getProgressDialog(mContext);
        StatusBarHelper.setup(this);

        // error view 預設為可以消失
        mErrorViewAutoDismiss = true;

        // empty view 預設為可以消失
        mEmptyViewAutoDismiss = true;

        // The bottom sheet is built before the info dialog because the info dialog's More action
        // shows that sheet.
        initBottomSheet();
        initSystemInfo();
        initGesture();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving its window; the
        // field is then nulled so later show or dismiss calls are skipped.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
        mProgressDialog = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity receives new intents here; any scheme they carry is handled with the
        // progress dialog shown while it loads.
        AppSettings.getInstance().handleSchemeIntent(mContext, intent, new SchemeHelper.SchemeLoadListener() {
            @Override
            public void onStartLoad() {
                showProgressDialog();
            }

            @Override
            public void onFinishLoad() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context context) {
        // When the global config fixes font scale, the base context is replaced by the one
        // FontScaleHelper returns; otherwise the given context passes through unchanged.
        super.attachBaseContext(AppSettings.getInstance().getGlobalConfig().isFixedFontScale() ? FontScaleHelper.changeActivityFontScale(context) : context);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // The config is checked on every call, so resources follow the same font-scale rule as the
        // base context.
        return AppSettings.getInstance().getGlobalConfig().isFixedFontScale() ? FontScaleHelper.changeActivityFontScale(this, res) : res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 14 with RESULT_OK and a data intent resumes navigation. Route, link
        // and scheme are tried in that order and only the first non-empty one is used. Nothing
        // happens if LoginChecker.isLogin reports the user is not logged in.
        if (requestCode == 14 && resultCode == RESULT_OK && data != null) {
            String route = data.getStringExtra("target_route");
            int targetFlags = data.getIntExtra("target_activity_flags", 0);
            String linkBean = data.getStringExtra("target_link");
            String scheme = data.getStringExtra("target_scheme");
            Bundle bundle = data.getBundleExtra("target_activity_bundle");
            if (LoginChecker.isLogin(mContext)) {
                if (!TextUtils.isEmpty(route)) {
                    // These three routes open through reflection helpers rather than ARouter; any
                    // other route is built as an ARouter Postcard with the stored bundle and
                    // flags.
                    if (TextUtils.equals(route, getString(StringIds.route_wallet_card_list))) {
                        TSWalletReflectHelper.getInstance().openWalletCardListPage(mContext);
                    } else if (TextUtils.equals(route, getString(StringIds.route_wallet_manage_card))) {
                        TSWalletReflectHelper.getInstance().openWalletManageCardPage(mContext);
                    } else if (TextUtils.equals(route, getString(StringIds.route_my_point))) {
                        PointReflectHelper.getInstance().openMyPointPage(mContext);
                    } else {
                        Postcard postcard = ARouter.getInstance().build(route);
                        if (bundle != null) {
                            postcard.with(bundle);
                        }

                        // getIntExtra returns 0 when no flags were stored, so 0 means leave the
                        // Postcard's flags unset.
                        if (targetFlags != 0) {
                            postcard.withFlags(targetFlags);
                        }
                        postcard.navigation(mContext);
                    }
                } else if (!TextUtils.isEmpty(linkBean)) {
                    // The link extra is a LinkBean serialized as JSON; after Gson parses it, the
                    // progress dialog wraps the link handling.
                    LinkBean bean = new Gson().fromJson(linkBean, LinkBean.class);
                    LinkBlockHelper.linkBlock(mContext, bean, new LinkBlockHelper.LinkBlockLoadListener() {
                        @Override
                        public void onStartLoad() {
                            showProgressDialog();
                        }

                        @Override
                        public void onFinishLoad() {
                            dismissProgressDialog();
                        }
                    }, true);
                } else if (!TextUtils.isEmpty(scheme)) {
                    SchemeHelper.openScheme(mContext, scheme, new SchemeHelper.SchemeLoadListener() {
                        @Override
                        public void onStartLoad() {
                            showProgressDialog();
                        }

                        @Override
                        public void onFinishLoad() {
                            dismissProgressDialog();
                        }
                    });
                }
            }
        }

        // Request code 2048 is forwarded to KeyguardHelper whatever the result code or data,
        // separately from the login branch above.
        if (requestCode == 2048) {
            KeyguardHelper.getInstance().result(requestCode, resultCode, data);
        }
    }

    /**
     * Stays null when the layout has no nav bar or no back button; every nav method checks it.
     */
    private ImageView mBackButton;
    /**
     * Child views are looked up only inside nav_bar_layout, so these fields stay null without it.
     * The back button's click calls onBackPressed.
     */
    protected void initBaseNavBar() {
        mNavBarLayout = findViewById(ViewIds.nav_bar_layout);
        if (mNavBarLayout != null) {
            // Colors and drawables are resolved by name through AppSettings, so the theme decides
            // them at runtime.
            mNavBarLayout.setBackgroundColor(AppSettings.getInstance().getColor("common_navigation_bar_background"));
            mBackButton = mNavBarLayout.findViewById(ViewIds.nav_back_button);
            mNavLeftContainer = mNavBarLayout.findViewById(ViewIds.nav_left_container);
            mNavImageTitle = mNavBarLayout.findViewById(ViewIds.nav_image_title);
            mNavTitle = mNavBarLayout.findViewById(ViewIds.nav_title);
            mNavRightContainer = mNavBarLayout.findViewById(ViewIds.nav_right_container);
        }

        if (mBackButton != null) {
            mBackButton.setImageResource(AppSettings.getInstance().getDrawableResId("btn_nav_back_std_n"));
            mBackButton.setOnClickListener(v -> onBackPressed());
        }
        if (mNavTitle != null) {
            mNavTitle.setTextColor(AppSettings.getInstance().getColor("common_navigation_bar_title_text"));
        }
    }

    protected void initBackgroundRootViewBackground() {
        View rootView = findViewById(ViewIds.background_root_view);
        if (rootView != null) {
            rootView.setBackgroundColor(AppSettings.getInstance().getColor("background_main"));
        }
    }

    protected void initShadowImageView() {
        ImageView shadowUp = findViewById(ViewIds.shadow_up);
        ImageView shadowDown = findViewById(ViewIds.shadow_down);
        if (shadowUp != null) {
            shadowUp.setImageResource(AppSettings.getInstance().getDrawableResId("img_common_shadow_up_n"));
        }
        if (shadowDown != null) {
            shadowDown.setImageResource(AppSettings.getInstance().getDrawableResId("img_common_shadow_down_n"));
        }
    }

    /**
     * The empty text gets a fixed default string here; the error text is chosen later in
     * setErrorStatus from network availability.
     */
    protected void initAnotherStateView() {
        View emptyView = findViewById(ViewIds.empty_layout);
        View errorView = findViewById(ViewIds.error_layout);
        if (emptyView != null) {
            emptyView.setBackgroundColor(AppSettings.getInstance().getThemeConfig().getBackgroundColor());
            TextView emptyTextView = emptyView.findViewById(ViewIds.empty_text);
            if (emptyTextView != null) {
                emptyTextView.setText(AppSettings.getInstance().getStringResId("g_e_no_data_retry"));
                FontApplier.applyFont(emptyTextView);
            }
        }

        if (errorView != null) {
            errorView.setBackgroundColor(AppSettings.getInstance().getThemeConfig().getBackgroundColor());
            TextView errorTextView = errorView.findViewById(ViewIds.error_text);
            ImageView errorImageView = errorView.findViewById(ViewIds.error_image);
            if (errorTextView != null) {
                FontApplier.applyFont(errorTextView);
            }
            if (errorImageView != null) {
                errorImageView.setImageResource(PlaceholderImageManager.getInstance().getErrorImageResId());
            }
        }
    }

    /**
     * 將 Nav 設為透明並調整狀態欄文字顏色，
     * 若啟用 isParallaxImageDetailStatusBarPaddingEnabled，則以 status bar fill view 佔滿整個狀態欄
     *
     * @param navigationView    導覽列 view
     * @param headerBackground  標題背景 view，會被設為完全透明
     */
    public void setTransparentNavigationAndStatusTextColor(View navigationView, View headerBackground) {
        // The header background is made transparent on every API level, but the status bar changes
        // only run on API 23 (M) and above.
        headerBackground.setAlpha(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppUtils.setTransparentStatusBar((Activity) mContext, navigationView);
            AppUtils.setLightStatusBar(mContext);
            // With this feature on, a black fill view covers the status bar. Clearing
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR from the decor's current flags makes the status bar
            // icons draw light over it, and the navigation view stops fitting system windows so it
            // does not add its own inset.
            if (AppSettings.getInstance().getFeatureConfig().isParallaxImageDetailStatusBarPaddingEnabled()) {
                View statusBarFillView = findViewById(ViewIds.status_bar_fill_view);
                statusBarFillView.setBackgroundColor(AppSettings.getInstance().getColor("fixed_black"));

                Window window = getWindow();
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

                navigationView.setFitsSystemWindows(false);
                // The fill view's height is the status bar height in pixels, so it covers exactly
                // that strip.
                statusBarFillView.getLayoutParams().height = Utility.getStatusBarHeight(mContext);
            }
        }
    }

    /**
     * 新增左邊按鈕並隱藏返回按鈕
     */
    private List<View> mNavLeftContainerChildren = new ArrayList<>();
    /**
     * Ignored when the container or view is null. Added views are also tracked in
     * mNavLeftContainerChildren, and the back button is hidden, so setNavTitleText then measures
     * the left container instead of the back button.
     */
    public void addNavLeftButton(View view) {
        if (mNavLeftContainer != null && view != null) {
            mNavLeftContainerChildren.add(view);
            mNavLeftContainer.addView(view);
            setNavBackVisibility(false);
        }
    }

    /**
     * 隱藏返回按鈕並新增圖片按鈕
     */
    public void addNavLeftButtonImage(@DrawableRes int drawableId, View.OnClickListener onClickListener) {
        // A drawable id of 0 is ignored. The padding comes from the same dimen resource the
        // right-side buttons use.
        if (mNavLeftContainer != null && drawableId != 0) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(drawableId);
            int padding = getResources().getDimensionPixelSize(DimenIds.nav_button_padding);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setOnClickListener(onClickListener);
            addNavLeftButton(imageView);
        }
    }

    /**
     * Assigned in initBaseNavBar and left null when the layout has no nav bar.
     */
    private ConstraintLayout mNavBarLayout;
    private LinearLayout mNavLeftContainer;
    private LinearLayout mNavRightContainer;
    private TextView mNavTitle;
    private ImageView mNavImageTitle;

    /**
     * 新增右邊圖片按鈕
     */
    private List<View> mNavRightContainerChildren = new ArrayList<>();
    /**
     * A drawable id of 0 is ignored; the button is handed to addNavRightButton(View) so it is also
     * tracked in the right list.
     */
    public void addNavRightButton(@DrawableRes int drawableId, View.OnClickListener onClickListener) {
        if (mNavRightContainer != null && drawableId != 0) {
            ImageView button = new ImageView(this);
            button.setImageResource(drawableId);
            int padding = getResources().getDimensionPixelSize(DimenIds.nav_button_padding);
            button.setPadding(padding, padding, padding, padding);
            button.setOnClickListener(onClickListener);
            addNavRightButton(button);
        }
    }

    /**
     * Views are appended to both the container and mNavRightContainerChildren in the order they
     * are added.
     */
    public void addNavRightButton(View view) {
        if (mNavRightContainer != null && view != null) {
            mNavRightContainerChildren.add(view);
            mNavRightContainer.addView(view);
        }
    }

    /**
     * getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX to avoid
     * scaling it a second time. The color resource is looked up by name through AppSettings.
     */
    public void addNavRightButton(String buttonText, View.OnClickListener onClickListener) {
        if (mNavRightContainer != null && !TextUtils.isEmpty(buttonText)) {
            int padding = getResources().getDimensionPixelSize(DimenIds.nav_button_padding);
            TextView rightBtn = new TextView(this);
            rightBtn.setTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_navigation_bar_btn_text")));
            rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.nav_button_text_size));
            rightBtn.setText(buttonText);
            rightBtn.setPadding(padding, padding, padding, padding);
            rightBtn.setOnClickListener(onClickListener);
            addNavRightButton(rightBtn);
        }
    }

    /**
     * Unlike the overload above, colorId here is an already resolved ARGB color int, not a
     * resource id.
     */
    public void addNavRightButton(String buttonText, @ColorInt int colorId, View.OnClickListener onClickListener) {
        if (mNavRightContainer != null && !TextUtils.isEmpty(buttonText)) {
            int padding = getResources().getDimensionPixelSize(DimenIds.nav_button_padding);
            TextView rightBtn = new TextView(this);
            rightBtn.setTextColor(colorId);
            rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.nav_button_text_size));
            rightBtn.setText(buttonText);
            rightBtn.setPadding(padding, padding, padding, padding);
            rightBtn.setOnClickListener(onClickListener);
            addNavRightButton(rightBtn);
        }
    }

    /**
     * Returns null when the layout has no nav bar.
     */
    public LinearLayout getNavLeftContainer() {
        return mNavLeftContainer;
    }

    public LinearLayout getNavRightContainer() {
        return mNavRightContainer;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden container takes no width, and that width feeds the
     * title fitting in setNavTitleText.
     */
    public void setNavLeftButtonContainerVisibility(boolean isVisible) {
        if (mNavLeftContainer != null) {
            mNavLeftContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setNavRightButtonContainerVisibility(boolean isVisible) {
        if (mNavRightContainer != null) {
            mNavRightContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 回傳按鈕設定
     */
    public void setNavBackVisibility(boolean isVisible) {
        // Returns early when the button is already in the requested state, so only VISIBLE and
        // GONE are ever set; an INVISIBLE button asked to hide becomes GONE.
        if (mBackButton != null) {
            if (isVisible) {
                if (mBackButton.getVisibility() == View.VISIBLE) {
                    return;
                }
                mBackButton.setVisibility(View.VISIBLE);
            } else {
                if (mBackButton.getVisibility() == View.GONE) {
                    return;
                }
                mBackButton.setVisibility(View.GONE);
            }
        }
    }

    public ImageView getNavBackButton() {
        return mBackButton;
    }

    /**
     * Returns the tracking list itself; removing a view from the container directly does not
     * update this list.
     */
    public List<View> getNavLeftButtonList() {
        return mNavLeftContainerChildren;
    }

    public List<View> getNavRightButtonList() {
        return mNavRightContainerChildren;
    }

    /**
     * nav title all in setting
     */
    public void setNavTitleText(int aStringTitleId) {
        if (mNavTitle != null) {
            mNavTitle.setText(aStringTitleId);
        }
    }

    public void setNavTitleText(String title) {
        if (mNavTitle != null) {
            mNavTitle.setText(title);

            // The one-shot layout listener removes itself first, so it runs once after the title
            // is measured. Remaining width = screen width − left view width − right container
            // width; for example 1080 − 144 − 288 = 648. A title measured at 800 exceeds 648, so
            // it is constrained between the left view and the right container with width 648. Any
            // exception is logged through Timber and the title is left as it is.
            mNavTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mNavTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    try {
                        // The back button is the left neighbour unless it is missing or GONE, in
                        // which case the left container is used.
                        View leftView = mBackButton == null || mBackButton.getVisibility() == View.GONE ? mNavLeftContainer : mBackButton;
                        int remainWidth = DisplayUtils.getScreenWidth(((Activity) mContext));
                        remainWidth -= leftView.getWidth();
                        remainWidth -= mNavRightContainer.getWidth();
                        if (mNavTitle.getWidth() > remainWidth) {
                            ConstraintSet set = new ConstraintSet();
                            set.clone(mNavBarLayout);
                            set.connect(mNavTitle.getId(), ConstraintSet.START, leftView.getId(), ConstraintSet.END);
                            set.connect(mNavTitle.getId(), ConstraintSet.END, mNavRightContainer.getId(), ConstraintSet.START);
                            set.applyTo(mNavBarLayout);
                            mNavTitle.getLayoutParams().width = remainWidth;
                        }
                    } catch (Exception e) {
                        Timber.d(e);
                    }
                }
            });
        }
    }

    /**
     * resId must be a drawable resource; it is loaded through ContextCompat.
     */
    public void setNavTitleImage(int resId) {
        if (mNavImageTitle != null) {
            mNavImageTitle.setImageDrawable(ContextCompat.getDrawable(this, resId));
        }
    }

    public void setNavTitleTextColor(@ColorInt int colorId) {
        if (mNavTitle != null) {
            mNavTitle.setTextColor(colorId);
        }
    }

    /**
     * Does nothing without a nav bar; otherwise the status bar is made transparent over the nav
     * bar and the bar's own background is set to the transparent color resource.
     */
    public void setNavTransparent() {
        if (mNavBarLayout != null) {
            AppUtils.setTransparentStatusBar(this, mNavBarLayout);
            mNavBarLayout.setBackgroundColor(ContextCompat.getColor(this, ColorIds.transparent));
        }
    }

    public void setNavBarBackgroundColor(@ColorInt int colorId) {
        if (mNavBarLayout != null) {
            mNavBarLayout.setBackgroundColor(colorId);
        }
    }

    /**
     * The shadow views are looked up on every call, so this works on whichever shadows the current
     * layout contains.
     */
    public void setShadowImageVisibility(boolean isUpShadowVisible, boolean isDownShadowVisible) {
        ImageView shadowUp = findViewById(ViewIds.shadow_up);
        ImageView shadowDown = findViewById(ViewIds.shadow_down);
        if (shadowUp != null) {
            if (isUpShadowVisible) {
                shadowUp.setVisibility(View.VISIBLE);
            } else {
                shadowUp.setVisibility(View.GONE);
            }
        }
        if (shadowDown != null) {
            if (isDownShadowVisible) {
                shadowDown.setVisibility(View.VISIBLE);
            } else {
                shadowDown.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Skipped while the activity is finishing or the dialog is already showing, so repeated calls
     * are not counted and one dismiss closes the dialog. The status becomes LOADING before the
     * dialog shows.
     */
    public void showProgressDialog() {
        if (!AppUtils.isActivityFinishing(mContext)) {
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mPageStatus = PAGE_STATUS_LOADING;
                mProgressDialog.show();
            }
        }
    }

    /**
     * Builds a non-cancelable AlertDialog around dialog_common_progress with the given title; it
     * is separate from mProgressDialog.
     */
    private Dialog newCommonProgressDialog(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(LayoutIds.dialog_common_progress, null, false);
        TextView loadingTitle = view.findViewById(ViewIds.loading_title);
        loadingTitle.setText(title);
        builder.setView(view);
        builder.setCancelable(false);
        return builder.create();
    }

    /**
     * The status is reset only if it is still LOADING, so a state set while the dialog was up
     * survives: show → LOADING, setErrorStatus(true) → ERROR, dismiss → stays ERROR.
     */
    public void dismissProgressDialog() {
        if (!AppUtils.isActivityFinishing(mContext)) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                if (mPageStatus == PAGE_STATUS_LOADING) {
                    mPageStatus = PAGE_STATUS_NORMAL;
                }
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * 設定 v-id@error_layout status
     * error view 預設為可以消失
     */
    public void setErrorStatus(boolean status) {
        // The status changes even when the layout is missing. When no network is available the
        // text reads g_e_connect_retry, otherwise g_e_network_retry. A new click listener is
        // attached on each show; it runs the page's listener first and then hides the layout if
        // auto-dismiss is on. Hiding always resets the status to NORMAL.
        View errorLayout = findViewById(ViewIds.error_layout);
        if (status) {
            mPageStatus = PAGE_STATUS_ERROR;
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
                TextView noConnection = errorLayout.findViewById(ViewIds.error_text);
                noConnection.setText(!AppUtils.isNetworkAvailable(mContext) ? AppSettings.getInstance().getStringResId("g_e_connect_retry") : AppSettings.getInstance().getStringResId("g_e_network_retry"));
                errorLayout.setOnClickListener(v -> {
                    if (mErrorViewClickListener != null) {
                        mErrorViewClickListener.onClick(v);
                    }
                    if (mErrorViewAutoDismiss) {
                        setErrorStatus(false);
                    }
                });
            }
        } else {
            mPageStatus = PAGE_STATUS_NORMAL;
            if (errorLayout != null) {
                errorLayout.setVisibility(View.GONE);
            }
        }
    }

    public boolean isErrorStatus() {
        return mPageStatus == PAGE_STATUS_ERROR;
    }

    /**
     * 設定 v-id@empty_layout status
     * empty view 預設為可以消失
     */
    public void setEmptyStatus(boolean status) {
        // Same pattern as the error layout: a tap runs the page's listener and then hides the
        // layout if auto-dismiss is on, and hiding resets the status to NORMAL whatever it was.
        View emptyLayout = findViewById(ViewIds.empty_layout);
        if (status) {
            mPageStatus = PAGE_STATUS_EMPTY;
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.setOnClickListener(v -> {
                    if (mEmptyViewClickListener != null) {
                        mEmptyViewClickListener.onClick(v);
                    }
                    if (mEmptyViewAutoDismiss) {
                        setEmptyStatus(false);
                    }
                });
            }
        } else {
            mPageStatus = PAGE_STATUS_NORMAL;
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    public boolean isEmptyStatus() {
        return mPageStatus == PAGE_STATUS_EMPTY;
    }

    /**
     * 設定 v-id@loading_layout status
     */
    public void setLoadingStatus(boolean status) {
        // Showing the layout marks the status LOADING; hiding resets it to NORMAL even if another
        // state was set in between.
        View loadingLayout = findViewById(ViewIds.loading_layout);
        if (status) {
            mPageStatus = PAGE_STATUS_LOADING;
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.setOnClickListener(v -> {
                    // 設定這個onClick，防止系統穿透到下層情況
                });
            }
        } else {
            mPageStatus = PAGE_STATUS_NORMAL;
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * iconRes is applied with setImageResource, so it must be a drawable resource id; missing
     * child views are skipped one by one.
     */
    public void setEmptyViewContent(int iconRes, String message) {
        View emptyLayout = findViewById(ViewIds.empty_layout);
        if (emptyLayout != null) {
            TextView tvNoData = emptyLayout.findViewById(ViewIds.empty_text);
            ImageView img = emptyLayout.findViewById(ViewIds.empty_image);
            if (tvNoData != null) {
                tvNoData.setText(message);
            }
            if (img != null) {
                img.setImageResource(iconRes);
            }
        }
    }

    public void setEmptyViewContent(String message) {
        View emptyLayout = findViewById(ViewIds.empty_layout);
        if (emptyLayout != null) {
            TextView tvNoData = emptyLayout.findViewById(ViewIds.empty_text);
            if (tvNoData != null) {
                tvNoData.setText(message);
            }
        }
    }

    /**
     * mFirebaseAnalytics is set in onCreate, so this requires onCreate to have run.
     */
    public void logEvent(String eventName, Bundle bundle) {
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * Empty names are ignored. Otherwise the name is stored and logged as a SCREEN_VIEW event with
     * the SCREEN_NAME parameter.
     */
    public void setGACurrentScreen(String currentScreenName) {
        if (!TextUtils.isEmpty(currentScreenName)) {
            mCurrentScreenName = currentScreenName;
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, currentScreenName);
            logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }
    }

    /**
     * Returns an empty string, never null, when no screen name has been set.
     */
    public String getGACurrentScreenName() {
        if (!TextUtils.isEmpty(mCurrentScreenName)) {
            return mCurrentScreenName;
        }
        return "";
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    /**
     * Created once over this activity's ViewModelStore with an AndroidViewModelFactory, so every
     * call shares the same store and view models.
     */
    public ViewModelProvider getViewModelProvider() {
        if (mViewModelProvider == null) {
            ViewModelStore viewModelStore = getViewModelStore();
            ViewModelProvider.Factory factory = new ViewModelProvider.AndroidViewModelFactory(getApplication());
            mViewModelProvider = new ViewModelProvider(viewModelStore, factory);
        }
        return mViewModelProvider;
    }

    @Override
    public void observeDefaultLiveData(DefaultLiveData defaultLiveData) {
        defaultLiveData.getAlertMessageLiveData().observe(this, this::handleAlertMessage);
        defaultLiveData.getToastMessageLiveData().observe(this, this::handleToastMessage);
        defaultLiveData.getViewStateLiveData().observe(this, this::handleViewState);
        defaultLiveData.getViewStatusLiveData().observe(this, this::handleViewStatus);
        defaultLiveData.getLoginRetryLiveData().observe(this, this::handleLoginWithMMRMLoginRetry);
        defaultLiveData.getLoginCheckLiveData().observe(this, this::handleLoginCheckerWithRouteData);
    }

    public void handleViewState(@ViewStateEnum.ViewStateEnumDef int state) {
        // Only IDLE and LOADING are acted on. Other states leave the progress dialog as it is.
        if (state == ViewStateEnum.IDLE) {
            dismissProgressDialog();
        }
        if (state == ViewStateEnum.LOADING) {
            showProgressDialog();
        }
    }

    public void handleViewStatus(@MMRMVMViewStatusEnum.MMRMVMViewStatusEnumDef int status) {
        // Each call also hides the other layout: ERROR shows the error view, EMPTY shows the empty
        // view, and any other value hides both. The call that shows a layout runs last, so its
        // status write is the final one.
        if (status == MMRMVMViewStatusEnum.ERROR) {
            setEmptyStatus(false);
            setErrorStatus(true);
        } else {
            setErrorStatus(false);
            setEmptyStatus(status == MMRMVMViewStatusEnum.EMPTY);
        }
    }

    /**
     * The title falls back to g_hint when empty. RequestErrorMessage instances go to the
     * request-failure dialog, which takes only the API-failure flag and the message, so the title
     * is not used there.
     */
    public void handleAlertMessage(SingleEvent<AlertMessage> message) {
        AlertMessage result = message.getContentIfNotHandled();
        if (result != null) {
            String title = !TextUtils.isEmpty(result.getTitle()) ? result.getTitle() : getString(AppSettings.getInstance().getStringResId("g_hint"));
            if (result instanceof RequestErrorMessage) {
                Utility.showRequestFailureDialog(mContext, ((RequestErrorMessage) result).isApiFailure(), result.getMessage());
            } else {
                Utility.showCommonDialog(mContext, title, result.getMessage(), "", null);
            }
        }
    }

    /**
     * Shows the event's message as a short toast; null results are ignored.
     */
    public void handleToastMessage(SingleEvent<AlertMessage> message) {
        AlertMessage result = message.getContentIfNotHandled();
        if (result != null) {
            Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes the event's retry listener and show-failure flag to LoginChecker's third-party check.
     */
    public void handleLoginWithMMRMLoginRetry(SingleEvent<LoginCheckWithMMRMLoginRetryData> loginRetryListener) {
        LoginCheckWithMMRMLoginRetryData loginCheckResult = loginRetryListener.getContentIfNotHandled();
        if (loginCheckResult != null) {
            LoginChecker.loginCheckWithThirdPartyCheck(mContext, loginCheckResult.getLoginRetryListener(), loginCheckResult.isShowFailureMessage());
        }
    }

    /**
     * Hands the whole LoginCheckData to LoginChecker.loginCheck.
     */
    public void handleLoginCheckerWithRouteData(SingleEvent<LoginCheckData> loginCheckData) {
        LoginCheckData loginCheckResult = loginCheckData.getContentIfNotHandled();
        if (loginCheckResult != null) {
            LoginChecker.loginCheck(mContext, loginCheckResult);
        }
    }

    /**
     * The route path comes from a string resource. ARouter's navigation() without a context
     * returns the provider object, which is cast to its base type.
     */
    protected BaseBrandInfoProvider getBrandInfoProvider() {
        if (mBrandInfoProvider == null) {
            mBrandInfoProvider = (BaseBrandInfoProvider) ARouter.getInstance().build(getString(StringIds.route_brand_info_provider)).navigation();
        }
        return mBrandInfoProvider;
    }

    protected BaseCMSSearchProvider getCMSSearchProvider() {
        if (mCMSSearchProvider == null) {
            mCMSSearchProvider = (BaseCMSSearchProvider) ARouter.getInstance().build(getString(StringIds.route_cms_search_provider)).navigation();
        }
        return mCMSSearchProvider;
    }

    protected BaseMyCouponInfoProvider getMyCouponInfoProvider() {
        if (mMyCouponInfoProvider == null) {
            mMyCouponInfoProvider = (BaseMyCouponInfoProvider) ARouter.getInstance().build(getString(StringIds.route_my_coupon_info_provider)).navigation();
        }
        return mMyCouponInfoProvider;
    }

    protected BaseCouponActivityInfoProvider getCouponActivityInfoProvider() {
        if (mCouponActivityInfoProvider == null) {
            mCouponActivityInfoProvider = (BaseCouponActivityInfoProvider) ARouter.getInstance().build(getString(StringIds.route_coupon_activity_info_provider)).navigation();
        }
        return mCouponActivityInfoProvider;
    }

    /**
     * Unlike the other getters, this one checks the route string first; when it is empty the
     * provider is never resolved and null is returned, with the check repeated on each call.
     */
    protected BaseVoucherInfoProvider getVoucherInfoProvider() {
        if (mVoucherInfoProvider == null) {
            if (!TextUtils.isEmpty(getString(StringIds.route_voucher_info_provider))) {
                mVoucherInfoProvider = (BaseVoucherInfoProvider) ARouter.getInstance().build(getString(StringIds.route_voucher_info_provider)).navigation();
            }
        }
        return mVoucherInfoProvider;
    }

    protected BasePointInfoProvider getPointInfoProvider() {
        if (mPointInfoProvider == null) {
            mPointInfoProvider = (BasePointInfoProvider) ARouter.getInstance().build(getString(StringIds.route_point_info_provider)).navigation();
        }
        return mPointInfoProvider;
    }

    protected BasePointActivityInfoProvider getPointActivityInfoProvider() {
        if (mPointActivityInfoProvider == null) {
            mPointActivityInfoProvider = (BasePointActivityInfoProvider) ARouter.getInstance().build(getString(StringIds.route_point_activity_info_provider)).navigation();
        }
        return mPointActivityInfoProvider;
    }

    protected BaseStoreProvider getStoreProvider() {
        if (mStoreProvider == null) {
            mStoreProvider = (BaseStoreProvider) ARouter.getInstance().build(getString(StringIds.route_store_provider)).navigation();
        }
        return mStoreProvider;
    }

    /**
     * Both debug dialogs are created in onCreate through initBottomSheet and initSystemInfo.
     */
    private DebugInfoDialog mWMADebugInfoDialog;
    private DebugBottomSheetDialog mWMADebugBottomSheetDialog;

    /**
     * The field is assigned before getDebugBottomSheetDialogView runs, so the content helper
     * receives the sheet it fills.
     */
    public void initBottomSheet() {
        mWMADebugBottomSheetDialog = new DebugBottomSheetDialog(this);
        mWMADebugBottomSheetDialog.setViewList(getDebugBottomSheetDialogView());
    }

    public void initSystemInfo() {
        // The dialog shows the version name, build type and debug info list; More closes it and
        // opens the bottom sheet built in initBottomSheet.
        mWMADebugInfoDialog = DebugInfoDialog.newInstance(BuildConfigManager.getVersionName(), BuildConfigManager.getBuildType(), getDebugInfoList());
        mWMADebugInfoDialog.setOnActionListener(new DebugInfoDialog.OnActionListener() {
            @Override
            public void onCloseClick() {
                mWMADebugInfoDialog.dismiss();
            }

            @Override
            public void onMoreClick() {
                mWMADebugInfoDialog.dismiss();
                mWMADebugBottomSheetDialog.showSheet();
            }
        });
    }

    public void initGesture() {
        mGesture = new GestureDetector();
        mGesture.setGestureListener(new GestureListener() {
            @Override
            public void onPointerDown(MotionEvent event) {
                // Only debug builds react. The fourth simultaneous pointer opens the debug info
                // dialog.
                if (BuildConfigManager.isDebug()) {
                    // 方便debug版辨識用
                    if (event.getPointerCount() == 4) {
                        mWMADebugInfoDialog.show(getSupportFragmentManager(), TAG);
                    }
                }
            }

            @Override
            public void onActionDown(MotionEvent e) {

            }

            @Override
            public void onActionCancel(MotionEvent event) {

            }

            @Override
            public void onOtherAction(MotionEvent event, int eventActionMasked) {

            }

            @Override
            public void onActionMove(MotionEvent event) {

            }

            @Override
            public void onActionUp(MotionEvent event) {

            }

            @Override
            public void onLongPress(MotionEvent event) {

            }
        });
    }

    /**
     * Unlike the gesture path, this shows the dialog whatever the build type.
     */
    public void showDebugInfoDialog() {
        mWMADebugInfoDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Public so subclasses can supply a different info list before the dialog is built in
     * onCreate.
     */
    public List<String> getDebugInfoList() {
        return DebugInfoDialogContentHelper.getInstance().getDebugInfoList();
    }

    /**
     * Uses mContext and the bottom sheet field, both of which are set before initBottomSheet calls
     * this.
     */
    public List<View> getDebugBottomSheetDialogView() {
        return DebugInfoDialogContentHelper.getInstance().getBottomSheetViewList(mContext, mWMADebugBottomSheetDialog);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        mGesture.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Leaves the auto-dismiss flag unchanged.
     */
    public void setOnErrorViewClickListener(View.OnClickListener errorViewClickListener) {
        this.mErrorViewClickListener = errorViewClickListener;
    }

    public void setOnErrorViewClickListener(View.OnClickListener errorViewClickListener, boolean isAutoDismiss) {
        this.mErrorViewClickListener = errorViewClickListener;
        this.mErrorViewAutoDismiss = isAutoDismiss;
    }

    /**
     * Leaves the auto-dismiss flag unchanged.
     */
    public void setOnEmptyViewClickListener(View.OnClickListener emptyViewClickListener) {
        this.mEmptyViewClickListener = emptyViewClickListener;
    }

    public void setOnEmptyViewClickListener(View.OnClickListener emptyViewClickListener, boolean isAutoDismiss) {
        this.mEmptyViewClickListener = emptyViewClickListener;
        this.mEmptyViewAutoDismiss = isAutoDismiss;
    }
}
