/*
 * Shows a read-only row of key, separator and value text inside a container, with an optional icon
 * before the key. The constructor looks up the four views from getView(), and chained setters then
 * change text, color, size, icon and padding. getErrorMsg always returns null, so this item never
 * reports a validation error.
 */
package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovo.mmrmbase.LayoutIds;
import com.ixvovo.mmrmbase.ViewIds;

import formitem.FormItem;

public class KeyValueItem extends FormItem
{
    protected LinearLayout mContainer;
    protected TextView mKey, mSeparator, mValue;
    /**
     * Used only to resolve dimension resources for text sizes and icon padding.
     */
    private Context mContext;

    public KeyValueItem(Context context)
    {
        super(context);

        mContext = context;

        defineView();
    }

    private void defineView()
    {
        // The casts require the layout's views with these ids to be a LinearLayout and TextViews;
        // otherwise construction throws ClassCastException.
        mContainer = (LinearLayout) getView().findViewById(ViewIds.container);
        mKey = (TextView) getView().findViewById(ViewIds.key);
        mSeparator = (TextView) getView().findViewById(ViewIds.separator);
        mValue = (TextView) getView().findViewById(ViewIds.value);
    }

    @Override
    public String getErrorMsg()
    {
        // Returns null rather than "": the item has no input to check.
        return null;
    }

    public TextView getKey()
    {
        return mKey;
    }

    @Override
    public int getLayoutId()
    {
        return LayoutIds.keyValueItem;
    }

    public TextView getSeparator()
    {
        return mSeparator;
    }

    public TextView getValue()
    {
        return mValue;
    }

    /**
     * Places the icon on the key's left at its intrinsic size. A 0 iconId keeps the current
     * drawable, and a 0 paddingRes keeps the current padding.
     */
    public KeyValueItem setIcon(int iconId, int paddingRes)
    {
        if (0 != iconId)
        {
            mKey.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        }

        if (0 != paddingRes)
        {
            mKey.setCompoundDrawablePadding(mContext.getResources().getDimensionPixelSize(paddingRes));
        }

        return this;
    }

    /**
     * Unlike the int overload, this one resolves paddingRes unconditionally, so it must be a valid
     * dimension resource. A null drawable removes the left icon.
     */
    public KeyValueItem setIcon(Drawable iconDrawable, int paddingRes)
    {
        mKey.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
        mKey.setCompoundDrawablePadding(mContext.getResources().getDimensionPixelSize(paddingRes));

        return this;
    }

    public KeyValueItem setKeyText(int resId)
    {
        if (0 != resId)
        {
            mKey.setText(resId);
        }

        return this;
    }

    public KeyValueItem setKeyText(String text)
    {
        mKey.setText(text);
        return this;
    }

    public KeyValueItem setKeyTextColor(int color)
    {
        mKey.setTextColor(color);
        return this;
    }

    public KeyValueItem setKeyTextSize(int resId)
    {
        if (0 != resId)
        {
            mKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(resId));
        }

        return this;
    }

    /**
     * Values are raw pixels and apply to the container, not to the individual text views.
     */
    public KeyValueItem setPadding(int left, int top, int right, int bottom)
    {
        mContainer.setPadding(left, top, right, bottom);
        return this;
    }

    /**
     * Also sets the other three sides to 0, so setPaddingBottom(8) gives padding (0, 0, 0, 8).
     */
    public KeyValueItem setPaddingBottom(int bottom)
    {
        setPadding(0, 0, 0, bottom);
        return this;
    }

    public KeyValueItem setSeparatorText(int resId)
    {
        if (0 != resId)
        {
            mSeparator.setText(resId);
        }

        return this;
    }

    public KeyValueItem setSeparatorText(String text)
    {
        mSeparator.setText(text);
        return this;
    }

    public KeyValueItem setSeparatorTextColor(int color)
    {
        mSeparator.setTextColor(color);
        return this;
    }

    public KeyValueItem setSeparatorTextSize(int resId)
    {
        if (0 != resId)
        {
            mSeparator.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(resId));
        }

        return this;
    }

    public KeyValueItem setValueText(int resId)
    {
        if (0 != resId)
        {
            mValue.setText(resId);
        }

        return this;
    }

    public KeyValueItem setValueText(String text)
    {
        mValue.setText(text);
        return this;
    }

    public KeyValueItem setValueTextColor(int color)
    {
        mValue.setTextColor(color);
        return this;
    }

    /**
     * Takes android.view.Gravity flags and aligns only the value text within its own view.
     */
    public KeyValueItem setValueTextGravity(int gravity)
    {
        mValue.setGravity(gravity);
        return this;
    }

    /**
     * A 0 resId leaves the size unchanged; otherwise the size is applied in pixels, as with the
     * other size setters.
     */
    public KeyValueItem setValueTextSize(int resId)
    {
        if (0 != resId)
        {
            mValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(resId));
        }

        return this;
    }
}
