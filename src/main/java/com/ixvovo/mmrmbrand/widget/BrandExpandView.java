/*
 * Inflates a fixed layout into itself and provides setters for a center image that can run a frame
 * animation and a right-side text whose visibility follows its content. Callers set the animation
 * first, then start and stop it. The text stays hidden until it is set to something non-empty.
 */
package com.ixvovo.mmrmbrand.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miacucina.app.R;

/**
 * Bar at the foot of the brand's feature image: an animated hint in the middle that more follows
 * below, and a text on the right (the nearest store's distance), hidden while empty.
 */
public class BrandExpandView extends RelativeLayout {
    private ImageView centerImage;
    private TextView rightText;
    private AnimationDrawable centerImageAnimation;

    public BrandExpandView(Context context) {
        super(context);
        init(context);
    }

    public BrandExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_brand_expand, this, true);
        centerImage = findViewById(R.id.brand_expand_center_image);
        rightText = findViewById(R.id.brand_expand_right_text);
        // Starts hidden, so an empty bar shows no text until setRightText gets a non-empty value.
        rightText.setVisibility(GONE);
    }

    /**
     * Keeps the drawable so the start and stop calls can reach it; until this is called, those
     * calls do nothing.
     */
    public void setCenterImageAnimation(AnimationDrawable animation) {
        centerImageAnimation = animation;
        centerImage.setImageDrawable(animation);
    }

    public void startCenterImageAnimation() {
        if (centerImageAnimation != null) {
            centerImageAnimation.start();
        }
    }

    public void stopCenterImageAnimation() {
        if (centerImageAnimation != null) {
            centerImageAnimation.stop();
        }
    }

    public void setRightText(String text) {
        rightText.setText(text);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the text, and a later
        // non-empty value shows it again.
        rightText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    /**
     * Text size from a dimension resource.
     */
    public void setRightTextSize(int dimenResId) {
        // getDimension already returns pixels for the current screen, so the size is given in PX
        // to avoid scaling it a second time.
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(dimenResId));
    }

    public void setRightTextBackground(int drawableResId) {
        rightText.setBackgroundResource(drawableResId);
    }
}
