package com.ixvovo.wmacommonkit.widget;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Makes the left and right compound drawables of an EditText clickable: the left one as an icon,
 * the right one as a delete (clear) button.
 */
public class DrawableTouchHelper {

    public interface OnDrawableClickListener {
        void onIconClick(EditText view, Drawable drawable);

        void onDeleteClick(EditText view, Drawable drawable);
    }

    private static final int LEFT = 0;
    private static final int RIGHT = 2;

    /**
     * Installs the touch listener on the EditText; a release over a drawable calls the listener
     * and consumes the touch.
     */
    public DrawableTouchHelper(EditText editText, OnDrawableClickListener listener) {
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            Drawable[] drawables = editText.getCompoundDrawables();
            Drawable left = drawables[LEFT];
            Drawable right = drawables[RIGHT];
            float x = event.getX();
            if (right != null && x >= editText.getWidth() - editText.getPaddingRight() - right.getBounds().width()) {
                listener.onDeleteClick(editText, right);
                return true;
            }
            if (left != null && x <= editText.getPaddingLeft() + left.getBounds().width()) {
                listener.onIconClick(editText, left);
                return true;
            }
            return false;
        });
    }
}
