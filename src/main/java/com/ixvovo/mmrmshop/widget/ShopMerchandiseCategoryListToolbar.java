package com.ixvovo.mmrmshop.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvovo.mmrmbase.widget.BasicListToolbar;

/**
 * The bar above the shop's merchandise list: the category picker button with the chosen
 * category, and the card/list switch.
 */
public class ShopMerchandiseCategoryListToolbar extends BasicListToolbar {

    public ShopMerchandiseCategoryListToolbar(Context context) {
        super(context);
    }

    public ShopMerchandiseCategoryListToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
