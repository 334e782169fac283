package com.ixvovo.mmrmbase.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

/**
 * Builds and drives the floating button that FloatingButtonHelper adds to a page.
 */
public abstract class BaseFloatingButtonHandler {

    /**
     * Creates the button view; the helper adds it to the page's floating button container.
     *
     * @param context the page
     * @return the button view
     */
    public abstract View initFloatingButtonSetting(Context context);

    public abstract void setBackgroundColor(@ColorInt int color);

    public abstract void setButtonIcon(@DrawableRes int icon);

    public abstract void setButtonIcon(Drawable icon);

    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void show();

    public abstract void hide();
}
