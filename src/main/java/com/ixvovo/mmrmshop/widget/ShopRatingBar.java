/*
 * Builds five ImageView stars once in the constructor and repaints all of them through refresh
 * whenever either drawable or the rating changes. Child index i shows the selected drawable while
 * i is below the current rating, so a rating of 3 fills stars 0 to 2.
 */
package com.ixvovo.mmrmshop.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five stars showing a rating; the first "rating" stars show the selected drawable.
 * When a listener is set, tapping a star chooses that rating.
 */
public class ShopRatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;

    public interface OnRatingChangeListener {
        void onRatingChanged(int rating);
    }

    private Drawable selectedDrawable;
    private Drawable unselectDrawable;
    private int currentRatingValue;
    private OnRatingChangeListener listener;

    public ShopRatingBar(Context context) {
        this(context, null);
    }

    public ShopRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Each star captures its own rating, i + 1 (1 to 5), which is also its content
        // description.
        for (int i = 0; i < STAR_COUNT; i++) {
            final int rating = i + 1;
            ImageView star = new ImageView(context);
            star.setContentDescription(String.valueOf(rating));
            star.setOnClickListener(v -> {
                if (listener != null) {
                    // Sets and repaints before notifying, so the listener sees the bar already
                    // showing the new value.
                    setCurrentRatingValue(rating);
                    listener.onRatingChanged(rating);
                }
            });
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setSelectedDrawable(Drawable drawable) {
        selectedDrawable = drawable;
        refresh();
    }

    public void setUnselectDrawable(Drawable drawable) {
        unselectDrawable = drawable;
        refresh();
    }

    /**
     * Not range-checked: a rating of 0 or less selects no star, and 5 or more selects all five.
     */
    public void setCurrentRatingValue(int rating) {
        currentRatingValue = rating;
        refresh();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Assumes children 0 to 4 are the stars added in the constructor; a drawable that has not been
     * set yet is null, so those stars show no image.
     */
    private void refresh() {
        for (int i = 0; i < STAR_COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i < currentRatingValue ? selectedDrawable : unselectDrawable);
        }
    }
}
