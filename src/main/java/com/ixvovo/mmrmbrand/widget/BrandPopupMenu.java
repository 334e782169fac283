/*
 * Wraps a title-less Dialog that lists brands, one row per brand, plus a close button. Callers set
 * the brand list and listeners, call build() to create the rows and wire the taps, then call
 * show(). Each tap first dismisses the dialog and then calls the matching listener, if one is set.
 */
package com.ixvovo.mmrmbrand.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.miacucina.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listing the brands, each with its small image and title, and a close button. A tap on
 * a brand or on close dismisses it, then reports the brand's position or the close.
 */
public class BrandPopupMenu {

    public interface OnPopMenuClickListener {
        void onPopMenuClick(int position);
    }

    private final Context context;
    private final Dialog dialog;
    private final LinearLayout itemContainer;
    private final TextView closeButton;
    /**
     * Holds the caller's list itself, not a copy; build() reads it, so changes made to that list
     * before build() are shown.
     */
    private List<BrandInformationBean> brands = new ArrayList<>();
    private OnPopMenuClickListener onPopMenuClickListener;
    private View.OnClickListener onCloseButtonClickListener;

    public BrandPopupMenu(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // Android requires window features to be requested before content is set, so this call
        // comes ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(context).inflate(R.layout.view_brand_popup_menu, null, false);
        itemContainer = root.findViewById(R.id.brand_popup_menu_item_container);
        closeButton = root.findViewById(R.id.brand_popup_menu_close_button);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the inflated layout's own drawing
            // visible. The layout call makes the dialog span the screen width while its height
            // fits the rows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public BrandPopupMenu setBrandInformationList(List<BrandInformationBean> brands) {
        this.brands = brands;
        return this;
    }

    public BrandPopupMenu setOnPopMenuClickListener(OnPopMenuClickListener listener) {
        onPopMenuClickListener = listener;
        return this;
    }

    public BrandPopupMenu setOnCloseButtonClickListener(View.OnClickListener listener) {
        onCloseButtonClickListener = listener;
        return this;
    }

    /**
     * Creates the brand rows; call before {@link #show()}.
     */
    public BrandPopupMenu build() {
        // Drops rows from an earlier build() so that rebuilding does not repeat brands.
        itemContainer.removeAllViews();
        for (int i = 0; i < brands.size(); i++) {
            BrandInformationBean brand = brands.get(i);
            View row = LayoutInflater.from(context).inflate(R.layout.item_brand_popup_menu, itemContainer, false);
            ImageHelper.loadImage(context, (ImageView) row.findViewById(R.id.brand_popup_menu_item_image), brand.getFeature_image_small().getUrl());
            ((TextView) row.findViewById(R.id.brand_popup_menu_item_title)).setText(brand.getTitle());
            final int position = i;
            row.setOnClickListener(v -> {
                // Dismissing before notifying means the listener never has to close the dialog
                // itself.
                dialog.dismiss();
                if (onPopMenuClickListener != null) {
                    // Reports the row's index in the brand list, for example 0 for the first
                    // brand.
                    onPopMenuClickListener.onPopMenuClick(position);
                }
            });
            itemContainer.addView(row);
        }
        closeButton.setOnClickListener(v -> {
            dialog.dismiss();
            if (onCloseButtonClickListener != null) {
                // Passes on the close button view that was tapped.
                onCloseButtonClickListener.onClick(v);
            }
        });
        return this;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }
}
