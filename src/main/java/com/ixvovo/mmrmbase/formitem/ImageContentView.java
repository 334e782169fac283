package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miacucina.app.R;

import formitem.FormItem;

/**
 * A form row with an image on the left, content in the middle and an optional indicator on the
 * right. Subclasses create the image and the content views; both are created and placed when the
 * row is constructed, so a subclass's setters work right after its constructor.
 */
public abstract class ImageContentView extends FormItem {

    protected Context mContext;

    private final LinearLayout mRootLayout;
    private final FrameLayout mLeftImageContainer;
    private final FrameLayout mContentViewContainer;
    private final ImageView mIndicatorImage;

    public ImageContentView(Context context) {
        super(context);
        mContext = context;
        mRootLayout = (LinearLayout) getView();
        mLeftImageContainer = mRootLayout.findViewById(R.id.image_content_left_container);
        mContentViewContainer = mRootLayout.findViewById(R.id.image_content_container);
        mIndicatorImage = mRootLayout.findViewById(R.id.image_content_indicator);
        mLeftImageContainer.addView(getLeftImageView());
        mContentViewContainer.addView(getContentView());
    }

    @Override
    public int getLayoutId() {
        return R.layout.image_content_view;
    }

    /**
     * Shown data only, so there is never an error.
     */
    @Override
    public String getErrorMsg() {
        return null;
    }

    /**
     * Creates the view shown on the left; called once, while the row is constructed.
     */
    public abstract View getLeftImageView();

    /**
     * Creates the view shown in the middle; called once, while the row is constructed.
     */
    public abstract View getContentView();

    public abstract ImageContentView setImageBitmap(Bitmap bitmap);

    public abstract ImageContentView setImageResource(int resId);

    /**
     * The whole row, e.g. to give it a background or a click listener.
     */
    public LinearLayout getRootLayout() {
        return mRootLayout;
    }

    /**
     * The parent the content view is placed in; use it to inflate the content view.
     */
    public FrameLayout getContentViewContainer() {
        return mContentViewContainer;
    }

    /**
     * Shows the drawable at the right end of the row.
     */
    public ImageContentView setIndicatorImage(int resId) {
        mIndicatorImage.setImageResource(resId);
        mIndicatorImage.setVisibility(View.VISIBLE);
        return this;
    }
}
