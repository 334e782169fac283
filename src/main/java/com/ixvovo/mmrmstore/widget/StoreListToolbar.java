package com.ixvovo.mmrmstore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmstore.R;

/**
 * The bar above a store list: the brand button (all or selected brands), the filter button with
 * the store count, and the list/map switch.
 */
public class StoreListToolbar extends BasicListToolbar {

    /**
     * Told when the brand button is tapped.
     */
    public interface BrandButtonClickListener {
        void onBrandButtonClick();
    }

    private TextView brandButton;

    public StoreListToolbar(Context context) {
        super(context);
        init(context);
    }

    public StoreListToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        brandButton = (TextView) LayoutInflater.from(context).inflate(R.layout.view_store_list_toolbar_brand_button, this, false);
        addView(brandButton, 0);
    }

    public void setBrandButtonVisibility(boolean visible) {
        brandButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBrandButtonText(int resId) {
        brandButton.setText(resId);
    }

    public void setBrandButtonClickListener(BrandButtonClickListener listener) {
        brandButton.setOnClickListener(v -> listener.onBrandButtonClick());
    }
}
