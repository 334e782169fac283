/*
 * Stacks an image, an optional colored cover, a centered mask image and text, and a top-right
 * icon, all inflated from view_ticket_image into this FrameLayout. The cover's color, corner type
 * and radius are kept in fields so updateMaskBackground can rebuild its GradientDrawable.
 * setMaskColor always applies the stored corners, but setMaskCorner redraws only while the cover
 * is visible. The mask image hides on a zero resource id and the mask text on empty text. A second
 * setImageBitmap overload clips the bitmap to a drawable's shape with a DST_IN blend before
 * showing it.
 */
package com.ixvovo.mmrmbase.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvovo.mmrmbase.R;

/**
 * Ticket picture: an image with an optional mask on top (a color overlay, a centered mask image
 * and a status text) and an optional icon in the top right corner.
 */
public class TicketImageView extends FrameLayout {

    /** Mask corners for {@link #setMaskCorner(int, int)}. */
    public static final int CORNER_ALL = 1;
    /**
     * updateMaskBackground switches on these values; any other value, including the default 0,
     * leaves the cover with square corners.
     */
    public static final int CORNER_TOP = 2;
    public static final int CORNER_BOTTOM = 3;
    public static final int CORNER_LEFT = 4;
    public static final int CORNER_RIGHT = 5;

    private ImageView imageView;
    private View maskView;
    private ImageView maskImageView;
    private TextView maskTextView;
    private ImageView topRightIconImageView;

    /**
     * Kept across calls. maskColor starts at 0, which as an ARGB int is fully transparent.
     */
    private int maskColor;
    private int maskCornerType;
    private int maskCornerRadius;

    public TicketImageView(Context context) {
        super(context);
        init(context);
    }

    public TicketImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TicketImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_ticket_image, this, true);
        imageView = findViewById(R.id.ticket_image_view);
        maskView = findViewById(R.id.ticket_image_mask);
        maskImageView = findViewById(R.id.ticket_image_mask_image);
        maskTextView = findViewById(R.id.ticket_image_mask_text);
        topRightIconImageView = findViewById(R.id.ticket_image_top_right_icon);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageView getTopRightIconImageView() {
        return topRightIconImageView;
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Shows the bitmap cut to the shape of the mask drawable: only the parts where the mask is
     * opaque stay visible.
     */
    public void setImageBitmap(Bitmap bitmap, int maskResId) {
        Drawable mask = ContextCompat.getDrawable(getContext(), maskResId);
        // If the drawable is missing, the bitmap is shown unclipped.
        if (mask == null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // ARGB_8888 lets the result hold the transparency that the mask produces.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Bitmap maskBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // The mask is stretched to the bitmap's full size, so its shape scales with the image.
        mask.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        mask.draw(new Canvas(maskBitmap));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the pixels already drawn only where the mask has alpha, scaling each by
        // that alpha; a pixel under mask alpha 128 keeps about half its opacity.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The source and destination rectangles are equal, so the mask is applied one to one
        // without scaling.
        canvas.drawBitmap(maskBitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        imageView.setImageBitmap(result);
    }

    /**
     * Covers the image with the color.
     */
    public void setMaskColor(int color) {
        maskColor = color;
        // The cover is made visible first, and its background is built from the stored corner type
        // and radius.
        maskView.setVisibility(VISIBLE);
        updateMaskBackground();
    }

    /**
     * Removes the color cover.
     */
    public void clearMaskColor() {
        // Only the background and visibility are reset; maskColor keeps its value for the next
        // setMaskColor.
        maskView.setBackground(null);
        maskView.setVisibility(GONE);
    }

    /**
     * Rounds the given corners of the color cover ({@link #CORNER_ALL}, {@link #CORNER_TOP},
     * {@link #CORNER_BOTTOM}, {@link #CORNER_LEFT} or {@link #CORNER_RIGHT}) to match a rounded
     * image.
     */
    public void setMaskCorner(int cornerType, int radius) {
        maskCornerType = cornerType;
        maskCornerRadius = radius;
        // While the cover is hidden the values are only stored, and they take effect on the next
        // setMaskColor.
        if (maskView.getVisibility() == VISIBLE) {
            updateMaskBackground();
        }
    }

    private void updateMaskBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(maskColor);
        float r = maskCornerRadius;
        switch (maskCornerType) {
            case CORNER_ALL:
                background.setCornerRadius(r);
                break;
            // setCornerRadii takes four x,y pairs in the order top-left, top-right, bottom-right,
            // bottom-left; for example, CORNER_LEFT with r = 8 gives {8,8,0,0,0,0,8,8}, which
            // rounds only the top-left and bottom-left corners.
            case CORNER_TOP:
                background.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
                break;
            case CORNER_BOTTOM:
                background.setCornerRadii(new float[]{0, 0, 0, 0, r, r, r, r});
                break;
            case CORNER_LEFT:
                background.setCornerRadii(new float[]{r, r, 0, 0, 0, 0, r, r});
                break;
            case CORNER_RIGHT:
                background.setCornerRadii(new float[]{0, 0, r, r, r, r, 0, 0});
                break;
            // Unknown types keep the drawable's default square corners while still applying the
            // color.
            default:
                break;
        }
        maskView.setBackground(background);
    }

    /**
     * Shows the drawable centered on the image.
     */
    public void setMaskImage(int resId) {
        maskImageView.setImageResource(resId);
        // A resource id of 0 both clears the image and hides the view.
        maskImageView.setVisibility(resId != 0 ? VISIBLE : GONE);
    }

    /**
     * Shows the text centered on the image; an empty text hides it.
     */
    public void setMaskText(String text) {
        maskTextView.setText(text);
        // TextUtils.isEmpty treats null as empty, so null also hides the text.
        maskTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setMaskTextColor(int color) {
        maskTextView.setTextColor(color);
    }

    /**
     * @param dimenResId dimension resource of the text size
     */
    public void setMaskTextSize(int dimenResId) {
        // getDimension gives pixels, applied in PX units so the size is not scaled again.
        maskTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(dimenResId));
    }

    public void setTopRightIconImageRes(int resId) {
        topRightIconImageView.setImageResource(resId);
    }
}
