package formitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.graphics.drawable.DrawableCompat;

import com.miacucina.app.R;

/**
 * Spacer row between form items, optionally holding a separator line. The height setters size
 * the whole row, the padding setters inset the line, and the margin setters move the row away
 * from its neighbours. The line is hidden until it is given a color, a drawable or made visible;
 * with only a line height set it takes its space without being drawn.
 */
public class DiscountHeaderItem extends FormItem {

    private final View mLine;

    public DiscountHeaderItem(Context context) {
        super(context);
        mLine = getView().findViewById(R.id.formkit_line);
    }

    @Override
    public int getLayoutId() {
        return R.layout.discount_header_item;
    }

    /**
     * A spacer takes no input, so it never reports an error.
     */
    @Override
    public String getErrorMsg() {
        return null;
    }

    // region Row size and color

    /**
     * Fixes the row height in pixels.
     */
    public DiscountHeaderItem setHeight(int height) {
        ViewGroup.LayoutParams params = getView().getLayoutParams();
        params.height = height;
        getView().setLayoutParams(params);
        return this;
    }

    public DiscountHeaderItem height(int height) {
        return setHeight(height);
    }

    public DiscountHeaderItem setSpacing(int spacing) {
        return setHeight(spacing);
    }

    public DiscountHeaderItem setBackgroundColor(int color) {
        getView().setBackgroundColor(color);
        return this;
    }

    public DiscountHeaderItem backgroundColor(int color) {
        return setBackgroundColor(color);
    }

    // endregion

    // region Line

    /**
     * Colors the line and shows it.
     */
    public DiscountHeaderItem setLineColor(int color) {
        mLine.setBackgroundColor(color);
        mLine.setVisibility(View.VISIBLE);
        return this;
    }

    public DiscountHeaderItem setColor(int color) {
        return setLineColor(color);
    }

    public DiscountHeaderItem lineColor(int color) {
        return setLineColor(color);
    }

    public DiscountHeaderItem setSeparatorColor(int color) {
        return setLineColor(color);
    }

    /**
     * Draws the line with a drawable, e.g. a divider drawable, and shows it.
     */
    public DiscountHeaderItem setIcon(Drawable drawable) {
        mLine.setBackground(DrawableCompat.wrap(drawable.mutate()));
        mLine.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Tints the drawable given to {@link #setIcon(Drawable)}.
     */
    public DiscountHeaderItem setIconTint(int color) {
        if (mLine.getBackground() != null) {
            DrawableCompat.setTint(mLine.getBackground(), color);
        }
        return this;
    }

    /**
     * Sets the line thickness in pixels. A hidden line then keeps that much space free.
     */
    public DiscountHeaderItem setLineHeight(int height) {
        ViewGroup.LayoutParams params = mLine.getLayoutParams();
        params.height = height;
        mLine.setLayoutParams(params);
        if (mLine.getVisibility() == View.GONE) {
            mLine.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public DiscountHeaderItem setLineVisible(boolean visible) {
        mLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public DiscountHeaderItem showLine(boolean visible) {
        return setLineVisible(visible);
    }

    public DiscountHeaderItem setSeparatorVisible(boolean visible) {
        return setLineVisible(visible);
    }

    public DiscountHeaderItem setShowSeparator(boolean visible) {
        return setLineVisible(visible);
    }

    /**
     * Margins of the line inside the row, in pixels.
     */
    public DiscountHeaderItem setLineMargin(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLine.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        mLine.setLayoutParams(params);
        return this;
    }

    // endregion

    // region Padding and margins

    public DiscountHeaderItem setPadding(int left, int top, int right, int bottom) {
        getView().setPadding(left, top, right, bottom);
        return this;
    }

    /**
     * The same padding on the left and right, and on the top and bottom.
     */
    public DiscountHeaderItem setPadding(int horizontal, int vertical) {
        return setPadding(horizontal, vertical, horizontal, vertical);
    }

    /**
     * Margins of the row, in pixels.
     */
    public DiscountHeaderItem setMargin(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getView().getLayoutParams();
        params.setMargins(left, top, right, bottom);
        getView().setLayoutParams(params);
        return this;
    }

    public DiscountHeaderItem margin(int left, int top, int right, int bottom) {
        return setMargin(left, top, right, bottom);
    }

    public DiscountHeaderItem withMargin(int margin) {
        return setMargin(margin, margin, margin, margin);
    }

    public DiscountHeaderItem setHorizontalMargin(int left, int right) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getView().getLayoutParams();
        params.leftMargin = left;
        params.rightMargin = right;
        getView().setLayoutParams(params);
        return this;
    }

    public DiscountHeaderItem setTopMargin(int top) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getView().getLayoutParams();
        params.topMargin = top;
        getView().setLayoutParams(params);
        return this;
    }

    // endregion
}
