/*
 * A list row that extends ImageContentView, with a square image on the left and a title and
 * subtitle block, and takes its background and right indicator from app config and settings. The
 * overridden getters build a new view on each call and store it in a field. The fluent setters
 * then write into those fields and return this for chaining, so they work only after the matching
 * getter has run. A later getter call moves them onto the new view.
 */
package com.ixvovo.mmrmcms.formitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmsres.DimenRes;
import cmsres.IdRes;
import cmsres.LayoutRes;

import com.ixvovo.mmrmbase.formitem.ImageContentView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.TicketImageView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import settings.AppSettings;

import config.AppConfig;

public class CMSPageLinkItem extends ImageContentView {

    private LinearLayout mContentView;
    private TextView mTitleText;
    private TextView mSubtitleText;
    private TicketImageView mImageView;

    public CMSPageLinkItem(Context context) {
        super(context);
        // Styling is applied after super so the base layout already exists when getRootLayout is
        // called.
        getRootLayout().setBackground(AppConfig.getInstance().getListItemBackground());
        setIndicatorImage(AppSettings.getInstance().getDrawable("btn_listcore_indicatorright_std_n"));
    }

    private LinearLayout setContentView() {
        // Inflated against the container for its layout params but not attached, so the caller
        // decides where it goes.
        mContentView = (LinearLayout) LayoutInflater.from(mContext).inflate(LayoutRes.cmsPageLinkItem, getContentViewContainer(), false);
        mTitleText = mContentView.findViewById(IdRes.titleText);
        mSubtitleText = mContentView.findViewById(IdRes.subtitleText);
        return mContentView;
    }

    private TicketImageView setLeftImageView() {
        // Width and height both use linkImageSize, which keeps the image square.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                mContext.getResources().getDimensionPixelSize(DimenRes.linkImageSize),
                mContext.getResources().getDimensionPixelSize(DimenRes.linkImageSize));
        mImageView = new TicketImageView(mContext);
        // Center crop fills the square without distorting images of other aspect ratios.
        mImageView.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView.setLayoutParams(params);
        return mImageView;
    }

    @Override
    public LinearLayout getContentView() {
        return setContentView();
    }

    @Override
    public TicketImageView getLeftImageView() {
        return setLeftImageView();
    }

    @Override
    public CMSPageLinkItem setImageBitmap(Bitmap bitmap) {
        // A bitmap set this way gets no corner transformation, unlike one loaded through
        // setImageUrl.
        mImageView.setImageBitmap(bitmap);
        return this;
    }

    @Override
    public CMSPageLinkItem setImageResource(int resId) {
        mImageView.setImageResource(resId);
        return this;
    }

    public CMSPageLinkItem setImageUrl(String imageUrl) {
        // Only the left corners are rounded.
        ImageHelper.loadImageWithCorner(mContext, mImageView.getImageView(), imageUrl, RoundedCornersTransformation.CornerType.LEFT);
        return this;
    }

    public CMSPageLinkItem setTitleText(String title) {
        mTitleText.setText(title);
        return this;
    }

    public CMSPageLinkItem setTitleText(int titleResId) {
        mTitleText.setText(titleResId);
        return this;
    }

    public CMSPageLinkItem setTitleTextColor(int color) {
        mTitleText.setTextColor(color);
        return this;
    }

    public CMSPageLinkItem setSubtitleText(String subtitle) {
        mSubtitleText.setText(subtitle);
        return this;
    }

    public CMSPageLinkItem setSubtitleText(int subtitleResId) {
        mSubtitleText.setText(subtitleResId);
        return this;
    }

    public CMSPageLinkItem setSubtitleTextColor(int color) {
        mSubtitleText.setTextColor(color);
        return this;
    }
}
