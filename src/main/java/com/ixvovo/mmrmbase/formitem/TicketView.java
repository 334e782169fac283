/*
 * Shows a coupon-like ticket over the layout ticket_view. The left side is a MaskableFrameLayout
 * holding a TicketImageView. The right side holds a TicketDescriptionView, which takes the title,
 * the label, the brand icon and the key-value lines. Setters forward to these inner views, and
 * getters expose them for changes this class has no setter for. A click listener on the root view
 * covers the whole ticket.
 */
package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.TicketDescriptionView;
import com.ixvovo.mmrmbase.widget.TicketImageView;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.miacucina.app.R;

import java.util.List;

import formitem.FormItem;

/**
 * A ticket-shaped row, as a coupon is drawn: a picture on the left and, on the right, the brand's
 * icon and name, a title and "key: value" lines; each side has its own mask drawable.
 */
public class TicketView extends FormItem {

    private final Context mContext;
    /**
     * This is the item's own view, not a child, so a listener set on it catches taps anywhere on
     * the ticket.
     */
    private final View mRootLayout;
    private final MaskableFrameLayout mLeftLayout;
    private final View mContentLayout;
    private final TicketImageView mTicketImageView;
    private final TicketDescriptionView mDescriptionView;

    public TicketView(Context context) {
        super(context);
        mContext = context;
        mRootLayout = getView();
        mLeftLayout = getView().findViewById(R.id.mask_layout);
        mContentLayout = getView().findViewById(R.id.ticket_content);
        mTicketImageView = getView().findViewById(R.id.ticket_image);
        mDescriptionView = getView().findViewById(R.id.ticket_description);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ticket_view;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public View getRootLayout() {
        return mRootLayout;
    }

    public TicketImageView getTicketImageView() {
        return mTicketImageView;
    }

    public TicketDescriptionView getDescriptionView() {
        return mDescriptionView;
    }

    /**
     * The picture side's size in pixels.
     */
    public TicketView setLeftLayoutSize(int width, int height) {
        // Edits the params the mask layout already has; setLayoutParams then requests a new
        // layout, so the new size shows.
        ViewGroup.LayoutParams params = mLeftLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        mLeftLayout.setLayoutParams(params);
        return this;
    }

    public TicketView setLeftLayoutMask(int drawableResId) {
        // The drawable is set as the background of the picture side; setContentViewMask does the
        // same for the right side.
        mLeftLayout.setBackgroundResource(drawableResId);
        return this;
    }

    public TicketView setContentViewMask(int drawableResId) {
        mContentLayout.setBackgroundResource(drawableResId);
        return this;
    }

    /**
     * Unlike the other setters, the image setters return void and cannot be chained.
     */
    public void setImageResource(int resId) {
        mTicketImageView.setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mTicketImageView.setImageBitmap(bitmap);
    }

    /**
     * Shows the bitmap cut to the shape of the mask drawable.
     */
    public void setImageBitmap(Bitmap bitmap, int maskResId) {
        mTicketImageView.setImageBitmap(bitmap, maskResId);
    }

    public TicketView setTitleText(String text) {
        mDescriptionView.setTitleText(text);
        return this;
    }

    /**
     * Shows the lines in place of the shown ones.
     */
    public TicketView setKeyValueData(List<KeyValueBean> keyValueData) {
        mDescriptionView.setKeyValueDataList(keyValueData);
        // Setting the list alone draws nothing; buildKeyValue turns it into lines, so the two
        // calls go together.
        mDescriptionView.buildKeyValue();
        return this;
    }

    public TicketView setIconImageUrl(String url) {
        // The brand icon view is taken from the description view and filled by ImageHelper.
        ImageHelper.loadImage(mContext, mDescriptionView.getIcon(), url);
        return this;
    }

    public TicketView setLabelText(String text) {
        mDescriptionView.setLabelText(text);
        return this;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        mRootLayout.setOnClickListener(listener);
    }
}
