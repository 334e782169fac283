/*
 * Base for walkthrough screens: a subclass supplies the pager adapter that holds the pages, and
 * the shared methods build full-screen image pages and close the walkthrough. Closing first stores
 * the current walkthrough version from AppSettings. Then, only when the context is an Activity, it
 * sets RESULT_OK and finishes that Activity.
 */
package com.ixvovo.mmrmbase.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.PagerAdapter;

import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;

import settings.AppSettings;

/**
 * 用來產生Walkthrough的Adapter
 */
public abstract class BaseWalkthroughHandler {

    /**
     * 取得Adapter
     *
     * @param context Context
     * @return 產生的Adapter
     */
    public abstract PagerAdapter getPagerAdapter(Context context);

    /**
     * 關閉頁面
     *
     * @param context Context
     */
    public void closeWalkthroughPage(Context context) {
        // The version is saved before the Activity check, so it is recorded even when the context
        // is not an Activity and nothing gets finished.
        WalkthroughPrefs.setVersion(context, AppSettings.getInstance().getPrefs().getWalkthroughVersion());
        // Any other kind of Context gets no result and is not finished; only the version write
        // above takes effect.
        if (context instanceof Activity) {
            ((Activity) context).setResult(Activity.RESULT_OK);
            ((Activity) context).finish();
        }
    }

    /**
     * 使用圖片顯示全畫面
     *
     * @param context   Context
     * @param drawable  要顯示的圖片
     * @param scaleType ImageView.ScaleType
     * @return 產生一個類型為ImageView的View
     */
    public View createFullImageView(Context context, @DrawableRes int drawable, ImageView.ScaleType scaleType) {
        // MATCH_PARENT on both axes makes the image fill the whole page, and the scale type passed
        // in decides how the drawable fits that area.
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView view = new ImageView(context);
        view.setLayoutParams(layoutParams);
        view.setScaleType(scaleType);
        view.setImageResource(drawable);
        return view;
    }
}
