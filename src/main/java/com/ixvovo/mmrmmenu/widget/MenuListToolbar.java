package com.ixvovo.mmrmmenu.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvovo.mmrmbase.widget.BasicListToolbar;

/**
 * The bar above the one-page menu: the category filter and the card/list switch.
 */
public class MenuListToolbar extends BasicListToolbar {

    public MenuListToolbar(Context context) {
        super(context);
    }

    public MenuListToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
