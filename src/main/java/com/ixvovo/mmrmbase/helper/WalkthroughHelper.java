package com.ixvovo.mmrmbase.helper;

import android.app.Activity;
import android.content.Context;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.R;

/**
 * Opens the walkthrough (onboarding) page and supplies its pages from the BaseWalkthroughHandler
 * named in R.string.g_walkthrough_handle_class_name.
 */
public class WalkthroughHelper {

    /**
     * Request code of the walkthrough page; SplashActivity goes home on RESULT_OK.
     */
    public static final int REQUEST_CODE_WALKTHROUGH = 15;

    private static volatile WalkthroughHelper sInstance;

    private BaseWalkthroughHandler mWalkthroughHandler;

    public static WalkthroughHelper getInstance() {
        if (sInstance == null) {
            synchronized (WalkthroughHelper.class) {
                if (sInstance == null) {
                    sInstance = new WalkthroughHelper();
                }
            }
        }
        return sInstance;
    }

    private WalkthroughHelper() {
        try {
            mWalkthroughHandler = (BaseWalkthroughHandler) Class.forName(
                    BaseMyApplication.getContext().getString(R.string.g_walkthrough_handle_class_name))
                    .newInstance();
        } catch (Exception ignored) {

        }
    }

    /**
     * Opens the walkthrough page for a result.
     *
     * @param activity the page that receives the result
     */
    public void openWalkthroughPage(Activity activity) {
        ARouter.getInstance().build(activity.getString(R.string.route_walkthrough))
                .navigation(activity, REQUEST_CODE_WALKTHROUGH);
    }

    /**
     * @return the walkthrough pages, null when no handler is configured
     */
    public PagerAdapter getPagerAdapter(Context context) {
        if (mWalkthroughHandler != null) {
            return mWalkthroughHandler.getPagerAdapter(context);
        }
        return null;
    }
}
