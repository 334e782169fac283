/*
 * Loads a floating-button handler class named in a string resource. When created with an Activity,
 * it adds the button view that the handler builds into that Activity's floating-button
 * FrameLayout. A new handler is made for each constructor call rather than shared. The setters and
 * show/hide pass straight through to the handler and do nothing when it is null.
 */
package com.ixvovo.mmrmbase.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.ViewIds;
import com.ixvovo.mmrmbase.StringIds;

import timber.log.Timber;

/**
 * 對Floating button的Helper
 */

public class FloatingButtonHelper {

    /**
     * Set as soon as reflection succeeds, so it can be non-null even if attaching the view later
     * throws; the setters then still reach a handler whose view was never added.
     */
    private BaseFloatingButtonHandler mFloatingButtonHandler;

    public FloatingButtonHelper(Context context) {
        try {
            mFloatingButtonHandler = (BaseFloatingButtonHandler) Class.forName(BaseMyApplication.getContext()
                    .getString(StringIds.FLOATING_BUTTON_HANDLER_CLASS)).newInstance();
            // A context that is not an Activity gets a handler but no view in any layout.
            if (context instanceof Activity) {
                // If the view with this id is not a FrameLayout, the cast throws and the catch
                // below logs it.
                FrameLayout frameLayout = (FrameLayout) ((Activity) context).findViewById(ViewIds.FLOATING_BUTTON_LAYOUT);
                if (frameLayout != null) {
                    // The handler builds its view from the given context, and addView appends that
                    // view as the layout's last child.
                    frameLayout.addView(mFloatingButtonHandler.initFloatingButtonSetting(context));
                }
            }
        } catch (Exception e) {
            // Exceptions are logged at debug level through Timber and not rethrown, so none
            // escapes the constructor.
            Timber.d(e);
        }

    }

    /**
     * 設定背景色
     *
     * @param color 顏色
     */
    public void setBackgroundColor(@ColorInt int color) {
        if (null != mFloatingButtonHandler) {
            mFloatingButtonHandler.setBackgroundColor(color);
        }
    }

    /**
     * 設定按鈕的圖示
     *
     * @param icon 圖示的resource id
     */
    public void setButtonIcon(@DrawableRes int icon) {
        // Resource id 0 is skipped, since 0 is not a valid Android resource id.
        if (null != mFloatingButtonHandler && icon != 0) {
            mFloatingButtonHandler.setButtonIcon(icon);
        }
    }

    /**
     * 設定按鈕的圖示
     *
     * @param icon 圖示
     */
    public void setButtonIcon(Drawable icon) {
        // The Drawable is not checked here; a null value is passed on to the handler as given.
        if (null != mFloatingButtonHandler) {
            mFloatingButtonHandler.setButtonIcon(icon);
        }
    }

    /**
     * 設定按鈕點下去的事件
     *
     * @param onClickListener onClickListener
     */
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        if (null != mFloatingButtonHandler) {
            mFloatingButtonHandler.setOnClickListener(onClickListener);
        }
    }

    /**
     * 把按鈕顯示出來
     */
    public void show() {
        if (null != mFloatingButtonHandler) {
            mFloatingButtonHandler.show();
        }
    }

    /**
     * 把按鈕隱藏
     */
    public void hide() {
        if (null != mFloatingButtonHandler) {
            mFloatingButtonHandler.hide();
        }
    }
}
