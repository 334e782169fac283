/*
 * Builds a display-only row that shows points, over the layout point_view. The constructor looks
 * up the six child views once, so the fields can be final. Each setter writes straight into its
 * view and returns this for chaining. Nothing needs building afterwards, because every change
 * shows at once.
 */
package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.miacucina.app.R;

import formitem.FormItem;

/**
 * A point row: an optional picture, the point's name and a description (e.g. until when it can
 * be used), and the number of points with their unit.
 */
public class PointView extends FormItem {

    /**
     * Kept because ImageHelper needs a context to load the picture.
     */
    private final Context mContext;
    private final View mRoot;
    private final ImageView mImage;
    private final TextView mTitle;
    private final TextView mDescription;
    private final TextView mPoint;
    private final TextView mPointUnit;

    public PointView(Context context) {
        super(context);
        mContext = context;
        mRoot = getView().findViewById(R.id.point_view_root);
        mImage = getView().findViewById(R.id.point_view_image);
        mTitle = getView().findViewById(R.id.point_view_title);
        mDescription = getView().findViewById(R.id.point_view_description);
        mPoint = getView().findViewById(R.id.point_view_point);
        mPointUnit = getView().findViewById(R.id.point_view_point_unit);
    }

    @Override
    public int getLayoutId() {
        return R.layout.point_view;
    }

    /**
     * The row takes no input, so it has nothing to check and reports no error message.
     */
    @Override
    public String getErrorMsg() {
        return null;
    }

    /**
     * Background and padding go on the view with id point_view_root, not on the other child views.
     */
    public PointView setBackgroundDrawable(Drawable drawable) {
        mRoot.setBackground(drawable);
        return this;
    }

    public PointView setPadding(int left, int top, int right, int bottom) {
        mRoot.setPadding(left, top, right, bottom);
        return this;
    }

    /**
     * Shows the picture; without a URL none is shown.
     */
    public PointView setPointImageUrl(String url) {
        // A null or empty URL changes nothing here: the image keeps the visibility it had, so a
        // picture shown by an earlier call stays shown.
        if (!TextUtils.isEmpty(url)) {
            mImage.setVisibility(View.VISIBLE);
            ImageHelper.loadImage(mContext, mImage, url);
        }
        return this;
    }

    public PointView setTitleText(String text) {
        mTitle.setText(text);
        return this;
    }

    public PointView setTitleTextColor(int color) {
        mTitle.setTextColor(color);
        return this;
    }

    public PointView setDescriptionText(String text) {
        mDescription.setText(text);
        return this;
    }

    public PointView setDescriptionTextColor(int color) {
        mDescription.setTextColor(color);
        return this;
    }

    /**
     * The number and its unit are separate views, so each can take its own text color, e.g. "120"
     * in one color and its unit in another.
     */
    public PointView setPointText(String text) {
        mPoint.setText(text);
        return this;
    }

    public PointView setPointTextColor(int color) {
        mPoint.setTextColor(color);
        return this;
    }

    public PointView setPointUnitText(String text) {
        mPointUnit.setText(text);
        return this;
    }

    public PointView setPointUnitTextColor(int color) {
        mPointUnit.setTextColor(color);
        return this;
    }
}
