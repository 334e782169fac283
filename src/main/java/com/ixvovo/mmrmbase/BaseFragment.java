/*
 * Base fragment that inflates the subclass layout, binds views with ButterKnife and lets ARouter
 * inject fields. It then themes the optional shadow images, the root background and the
 * empty/error placeholder views from AppSettings. onViewCreated builds one reusable progress
 * dialog, which the show/dismiss methods toggle. Route-resolved service providers are looked up
 * lazily and cached per fragment instance. The page state is kept in one int (0 normal, 2 empty, 3
 * error), which setEmptyStatus and setErrorStatus switch while showing the matching view.
 */
package com.ixvovo.mmrmbase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvovo.mmrmbase.provider.BaseBrandInfoProvider;
import com.ixvovo.mmrmbase.provider.BaseCMSSearchProvider;
import com.ixvovo.mmrmbase.provider.BaseCouponActivityInfoProvider;
import com.ixvovo.mmrmbase.provider.BaseMyCouponInfoProvider;
import com.ixvovo.mmrmbase.provider.BasePointActivityInfoProvider;
import com.ixvovo.mmrmbase.provider.BasePointInfoProvider;
import com.ixvovo.mmrmbase.provider.BaseStoreProvider;
import com.ixvovo.mmrmbase.provider.BaseVoucherInfoProvider;
import com.ixvovo.wmacommonkit.widget.StatusBarHelper;

import font.FontApplier;

import image.PlaceholderImageManager;

import com.alibaba.android.arouter.launcher.ARouter;

import settings.AppSettings;

import utils.AppUtils;

public abstract class BaseFragment extends Fragment {

    /**
     * Assigned in onAttach; the dialog, status bar and connectivity checks all read it, so they
     * need the fragment to be attached.
     */
    protected Context mContext;
    protected abstract int getContentView();

    private View mRootView;
    private Unbinder mUnbinder;
    private Dialog mProgressDialog;
    /**
     * Shared by the empty and error states, so whichever of setEmptyStatus or setErrorStatus runs
     * last decides what isEmptyStatus and isErrorStatus report.
     */
    private int mPageStatus;
    private ImageView mUpShadowImage, mDownShadowImage;
    private BaseBrandInfoProvider mBrandInfoProvider;
    private BasePointInfoProvider mPointInfoProvider;
    private BaseCouponActivityInfoProvider mCouponActivityInfoProvider;
    private BaseVoucherInfoProvider mVoucherInfoProvider;
    private BaseMyCouponInfoProvider mMyCouponInfoProvider;
    private BasePointActivityInfoProvider mPointActivityInfoProvider;
    private BaseStoreProvider mStoreProvider;
    private BaseCMSSearchProvider mCMSSearchProvider;
    private View.OnClickListener mEmptyViewClickListener;
    private View.OnClickListener mErrorViewClickListener;
    /**
     * When true, clicking the empty or error view also hides it and resets mPageStatus to 0 after
     * the listener runs.
     */
    private boolean mEmptyViewAutoDismiss, mErrorViewAutoDismiss;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getContentView(), container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);
        // Fills ARouter-annotated fields from the fragment arguments before the init steps below
        // and any subclass code use them.
        ARouter.getInstance().inject(this);
        // The three init steps look up views on mRootView, so they must come after inflation.
        initShadowImageView();
        initBackgroundRootViewBackground();
        initAnotherStateView();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Needs onCreateView to have run, since mUnbinder is set only there.
        mUnbinder.unbind();
        // Dismissed here so a dialog left open does not outlive the view it belongs to.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // New Loading Dialog
        mProgressDialog = newCommonProgressDialog("");

        // Set Status Bar
        StatusBarHelper.setupStatusBar((Activity) mContext);
    }

    private Dialog newCommonProgressDialog(String message) {
        AlertDialog.Builder entraDialogBuilder = new AlertDialog.Builder(mContext);
        // Null parent because the view becomes the dialog's content, not part of the fragment
        // layout.
        View entraProgressDialogView = getLayoutInflater().inflate(LayoutIds.dialog_progress, null, false);
        ((TextView)entraProgressDialogView.findViewById(ViewIds.progress_message)).setText(message);
        entraDialogBuilder.setView(entraProgressDialogView);
        // Not cancelable, so back presses cannot close it; only dismissProgressDialog or onDestroyView does.
        entraDialogBuilder.setCancelable(false);
        return entraDialogBuilder.create();
    }

    public void showProgressDialog() {
        // mProgressDialog exists only after onViewCreated, so this must not be called earlier; the
        // isShowing check makes repeated calls harmless.
        if (!AppUtils.isContextDestroyed(mContext) && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // Skipped once the context is destroyed; onDestroyView covers closing the dialog in that
        // case.
        if (!AppUtils.isContextDestroyed(mContext) && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected View getRootView() {
        return mRootView;
    }

    protected BaseCMSSearchProvider getCMSSearchProvider() {
        if (mCMSSearchProvider == null) {
            // Resolved on first use from the route path string and cached; later calls return the
            // same instance. The cast fails if the route yields a different type.
            mCMSSearchProvider = (BaseCMSSearchProvider) ARouter.getInstance().build(getString(StringIds.provider_cms_search)).navigation();
        }
        return mCMSSearchProvider;
    }

    protected BaseBrandInfoProvider getBrandInfoProvider() {
        if (mBrandInfoProvider == null) {
            mBrandInfoProvider = (BaseBrandInfoProvider) ARouter.getInstance().build(getString(StringIds.provider_brand_info)).navigation();
        }
        return mBrandInfoProvider;
    }

    protected BasePointInfoProvider getPointInfoProvider() {
        if (mPointInfoProvider == null) {
            mPointInfoProvider = (BasePointInfoProvider) ARouter.getInstance().build(getString(StringIds.provider_point_info)).navigation();
        }
        return mPointInfoProvider;
    }

    protected BaseCouponActivityInfoProvider getCouponActivityInfoProvider() {
        if (mCouponActivityInfoProvider == null) {
            mCouponActivityInfoProvider = (BaseCouponActivityInfoProvider) ARouter.getInstance().build(getString(StringIds.provider_coupon_activity_info)).navigation();
        }
        return mCouponActivityInfoProvider;
    }

    protected BasePointActivityInfoProvider getPointActivityInfoProvider() {
        if (mPointActivityInfoProvider == null) {
            mPointActivityInfoProvider = (BasePointActivityInfoProvider) ARouter.getInstance().build(getString(StringIds.provider_point_activity_info)).navigation();
        }
        return mPointActivityInfoProvider;
    }

    protected BaseStoreProvider getStoreProvider() {
        if (mStoreProvider == null) {
            mStoreProvider = (BaseStoreProvider) ARouter.getInstance().build(getString(StringIds.provider_store)).navigation();
        }
        return mStoreProvider;
    }

    protected BaseVoucherInfoProvider getVoucherInfoProvider() {
        // 如果有設定券的路由, 就創建對象.
        if(null == mVoucherInfoProvider && !TextUtils.isEmpty(getString(StringIds.provider_voucher_info))) {
            mVoucherInfoProvider = (BaseVoucherInfoProvider) ARouter.getInstance().build(getString(StringIds.provider_voucher_info)).navigation();
        }
        return mVoucherInfoProvider;
    }

    protected BaseMyCouponInfoProvider getMyCouponInfoProvider() {
        if (mMyCouponInfoProvider == null) {
            mMyCouponInfoProvider = (BaseMyCouponInfoProvider) ARouter.getInstance().build(getString(StringIds.provider_my_coupon_info)).navigation();
        }
        return mMyCouponInfoProvider;
    }

    protected void initShadowImageView() {
        // Both shadow views are optional in a layout; they stay null when absent, which the null
        // checks here and in setShadowImageVisibility allow for.
        mUpShadowImage = mRootView.findViewById(ViewIds.shadow_up);
        mDownShadowImage = mRootView.findViewById(ViewIds.shadow_down);
        if (mUpShadowImage != null) {
            mUpShadowImage.setImageResource(AppSettings.getInstance().getDrawableResId("img_common_shadow_up_n"));
        }
        if (mDownShadowImage != null) {
            mDownShadowImage.setImageResource(AppSettings.getInstance().getDrawableResId("img_common_shadow_down_n"));
        }
    }

    public void setShadowImageVisibility(boolean isShowUp, boolean isShowDown) {
        if (mUpShadowImage != null) {
            if (isShowUp) {
                mUpShadowImage.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so a hidden shadow takes no space in the layout.
                mUpShadowImage.setVisibility(View.GONE);
            }
        }
        if (mDownShadowImage != null) {
            if (isShowDown) {
                mDownShadowImage.setVisibility(View.VISIBLE);
            } else {
                mDownShadowImage.setVisibility(View.GONE);
            }
        }
    }

    protected void initBackgroundRootViewBackground() {
        // Themed only when the layout's own root carries the background_root id; other layouts
        // keep their background.
        if (mRootView.getId() == ViewIds.background_root) {
            mRootView.setBackgroundColor(AppSettings.getInstance().getColor("background_main"));
        }
    }

    protected void initAnotherStateView() {
        View emptyView = mRootView.findViewById(ViewIds.empty_view);
        View errorView = mRootView.findViewById(ViewIds.error_view);

        if (emptyView != null) {
            emptyView.setBackgroundColor(AppSettings.getInstance().getTheme().getBackgroundColor());

            // List 無資料（文字 + 圖示）
            TextView emptyViewTextView = emptyView.findViewById(ViewIds.empty_text);
            if (emptyViewTextView != null) {
                emptyViewTextView.setText(AppSettings.getInstance().getText("g_e_no_data_retry"));
                FontApplier.applyFont(emptyViewTextView);
            }
        }

        if (errorView != null) {
            // The error text is left unset here, because setErrorStatus picks it each time based
            // on connectivity.
            errorView.setBackgroundColor(AppSettings.getInstance().getTheme().getBackgroundColor());

            // Error（文字 + 圖示）
            TextView errorViewTextView = errorView.findViewById(ViewIds.error_text);
            ImageView errorViewImageView = errorView.findViewById(ViewIds.error_image);

            if (errorViewTextView != null) {
                FontApplier.applyFont(errorViewTextView);
            }
            if (errorViewImageView != null) {
                errorViewImageView.setImageResource(PlaceholderImageManager.getInstance().getPlaceholderResId());
            }
        }

    }

    public boolean isEmptyStatus() {
        return mPageStatus == 2;
    }

    public boolean isErrorStatus() {
        return mPageStatus == 3;
    }

    public void setEmptyStatus(boolean isEnable) {
        // Does nothing before the view exists or after it is destroyed. Otherwise mPageStatus
        // changes even when the layout has no empty view.
        if (getView() != null) {
            View emptyView = getView().findViewById(ViewIds.empty_view);
            if (isEnable) {
                mPageStatus = 2;
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                    // The lambda reads the listener and auto-dismiss fields at click time, so
                    // setting them after this call still takes effect.
                    emptyView.setOnClickListener(v -> {
                        if (mEmptyViewClickListener != null) {
                            mEmptyViewClickListener.onClick(v);
                        }
                        if (mEmptyViewAutoDismiss) {
                            setEmptyStatus(false);
                        }
                    });
                }
            } else {
                // Resets to 0 even if the error state was active, and it does not touch the error
                // view.
                mPageStatus = 0;
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setErrorStatus(boolean isEnable) {
        if (getView() != null) {
            View errorView = getView().findViewById(ViewIds.error_view);
            if (isEnable) {
                mPageStatus = 3;
                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                    TextView textView = errorView.findViewById(ViewIds.error_text);
                    // Offline gives "g_e_connect_retry" and online gives "g_e_network_retry", so
                    // the message reflects connectivity at the moment the error is shown.
                    textView.setText(!AppUtils.isNetworkConnected(mContext) ? AppSettings.getInstance().getText("g_e_connect_retry") : AppSettings.getInstance().getText("g_e_network_retry"));
                    errorView.setOnClickListener(v -> {
                        if (mErrorViewClickListener != null) {
                            mErrorViewClickListener.onClick(v);
                        }
                        if (mErrorViewAutoDismiss) {
                            // With auto-dismiss on, a click runs the retry listener and then hides
                            // the error view and sets the status to 0.
                            setErrorStatus(false);
                        }
                    });
                }
            } else {
                mPageStatus = 0;
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setEmptyViewContent(int iconRes, String text) {
        // Uses mRootView, so this needs onCreateView to have run. It overrides the default empty
        // text set in initAnotherStateView.
        View emptyView = mRootView.findViewById(ViewIds.empty_view);
        if (emptyView != null) {
            TextView emptyViewTextView = emptyView.findViewById(ViewIds.empty_text);
            ImageView emptyViewImageView = emptyView.findViewById(ViewIds.empty_image);
            if (emptyViewTextView != null) {
                emptyViewTextView.setText(text);
            }
            if (emptyViewImageView != null) {
                emptyViewImageView.setImageResource(iconRes);
            }
        }
    }

    /**
     * Leaves the auto-dismiss flag as it was, which is false unless the two-argument overload set
     * it.
     */
    public void setOnEmptyViewClickListener(View.OnClickListener mEmptyViewClickListener) {
        this.mEmptyViewClickListener = mEmptyViewClickListener;
    }

    public void setOnEmptyViewClickListener(View.OnClickListener mEmptyViewClickListener, boolean isAutoDismiss) {
        this.mEmptyViewClickListener = mEmptyViewClickListener;
        this.mEmptyViewAutoDismiss = isAutoDismiss;
    }

    public void setOnErrorViewClickListener(View.OnClickListener mErrorViewClickListener) {
        // Only the listener changes here; mErrorViewAutoDismiss keeps its earlier value.
        this.mErrorViewClickListener = mErrorViewClickListener;
    }

    public void setOnErrorViewClickListener(View.OnClickListener mErrorViewClickListener, boolean isAutoDismiss) {
        this.mErrorViewClickListener = mErrorViewClickListener;
        this.mErrorViewAutoDismiss = isAutoDismiss;
    }
}
