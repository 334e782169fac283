package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miacucina.app.R;

import formitem.FormItem;

/**
 * A tappable row: an icon on the left, a title, and an indicator on the right.
 */
public class DetailItem extends FormItem {

    private final View root;
    private final ImageView leftImage;
    private final TextView title;
    private final ImageView rightImage;

    public DetailItem(Context context) {
        super(context);
        root = getView().findViewById(R.id.detail_item_root);
        leftImage = getView().findViewById(R.id.detail_item_left_image);
        title = getView().findViewById(R.id.detail_item_title);
        rightImage = getView().findViewById(R.id.detail_item_right_image);
    }

    @Override
    public int getLayoutId() {
        return R.layout.form_detail_item;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public DetailItem setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public DetailItem setTitleTextColor(int color) {
        title.setTextColor(color);
        return this;
    }

    public DetailItem setBackgroundColor(int color) {
        root.setBackgroundColor(color);
        return this;
    }

    public DetailItem setLeftImage(int drawableResId) {
        leftImage.setImageResource(drawableResId);
        return this;
    }

    public DetailItem setLeftImageVisibility(boolean visible) {
        leftImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public DetailItem setRightImage(int drawableResId) {
        rightImage.setImageResource(drawableResId);
        return this;
    }

    public DetailItem setPadding(int left, int top, int right, int bottom) {
        root.setPadding(left, top, right, bottom);
        return this;
    }

    public DetailItem setMargin(int left, int top, int right, int bottom) {
        ((LinearLayout.LayoutParams) root.getLayoutParams()).setMargins(left, top, right, bottom);
        return this;
    }

    public DetailItem setOnClickListener(View.OnClickListener listener) {
        root.setOnClickListener(listener);
        return this;
    }
}
