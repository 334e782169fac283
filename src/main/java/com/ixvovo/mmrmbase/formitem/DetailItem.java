/*
 * Shows a tappable row with a left icon, a title and a right image, all looked up once in the
 * constructor from the view returned by getView(). Each setter changes one of those views and
 * returns the item for chaining. Padding, background and the click listener go to the inner row
 * view, while margins go to the item's outer view.
 */
package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovo.mmrmbase.R;

import formitem.FormItem;

/**
 * A row that leads on: an icon on the left, a title, and an indicator on the right; the whole
 * row takes the tap.
 */
public class DetailItem extends FormItem {

    private final LinearLayout mRow;
    private final ImageView mLeftImage;
    private final TextView mTitle;
    private final ImageView mRightImage;

    public DetailItem(Context context) {
        super(context);
        mRow = getView().findViewById(R.id.detail_item_row);
        mLeftImage = getView().findViewById(R.id.detail_item_left_image);
        mTitle = getView().findViewById(R.id.detail_item_title);
        mRightImage = getView().findViewById(R.id.detail_item_right_image);
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_item;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public DetailItem setTitleText(String text) {
        mTitle.setText(text);
        return this;
    }

    public DetailItem setTitleTextColor(int color) {
        mTitle.setTextColor(color);
        return this;
    }

    public DetailItem setBackgroundColor(int color) {
        mRow.setBackgroundColor(color);
        return this;
    }

    /**
     * The left icon; 0 leaves it out.
     */
    public DetailItem setLeftImage(int drawableResId) {
        // A resource id of 0 clears the image, and the visibility call then hides it with GONE so
        // the title moves to the left edge.
        mLeftImage.setImageResource(drawableResId);
        return setLeftImageVisibility(drawableResId != 0);
    }

    public DetailItem setLeftImageVisibility(boolean visible) {
        mLeftImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Only the drawable changes; the right image's visibility is not touched here.
     */
    public DetailItem setRightImage(int drawableResId) {
        mRightImage.setImageResource(drawableResId);
        return this;
    }

    public DetailItem setPadding(int left, int top, int right, int bottom) {
        mRow.setPadding(left, top, right, bottom);
        return this;
    }

    /**
     * Margins of the row, in pixels.
     */
    public DetailItem setMargin(int left, int top, int right, int bottom) {
        // The cast requires the item's view to already sit in a LinearLayout; if it has no layout
        // params yet, setMargins throws a NullPointerException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getView().getLayoutParams();
        params.setMargins(left, top, right, bottom);
        // Setting the params back makes the view lay out again with the new margins.
        getView().setLayoutParams(params);
        return this;
    }

    public DetailItem setOnClickListener(View.OnClickListener listener) {
        // The listener goes on the inner row, so the margins around it are not tappable.
        mRow.setOnClickListener(listener);
        return this;
    }
}
