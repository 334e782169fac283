package com.ixvovo.mmrmshop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmshop.R;

/**
 * The bar above the shop's store list: the city filter button with the store count, and the
 * button that keeps only the stores taking orders.
 */
public class ShopStoreListToolbar extends BasicListToolbar {
    private TextView availableButton;

    public ShopStoreListToolbar(Context context) {
        super(context);
        init(context);
    }

    public ShopStoreListToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        availableButton = (TextView) LayoutInflater.from(context).inflate(R.layout.view_shop_store_list_available_button, this, false);
        addView(availableButton);
    }

    public void setAvailableButtonText(String text) {
        availableButton.setText(text);
    }

    public void setAvailableButtonSelected(boolean selected) {
        availableButton.setSelected(selected);
    }

    public void setAvailableStoreClickListener(View.OnClickListener listener) {
        availableButton.setOnClickListener(listener);
    }
}
