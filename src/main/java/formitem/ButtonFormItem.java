/*
 * Builds a full-width form button on the row's inflated TextView, styled through chained setters
 * that each return the item. One GradientDrawable serves as the button background, so color and
 * corner radius set at different times combine on the same shape. Many setters are alternate names
 * that forward to a core setter, and ButtonItem overrides several core ones. The height and margin
 * setters edit the layout params the view already has, so they rely on it carrying LinearLayout
 * params from inflation.
 */
package formitem;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.miacucina.app.R;

/**
 * A full-width button in a form. The item's view is the button itself; its background is a
 * rectangle in the button color, rounded when a corner radius is set.
 */
public class ButtonFormItem extends FormItem {

    private final Context mContext;
    private final TextView mButton;
    /**
     * Kept for the item's lifetime so that later color and radius changes both land on this one
     * shape instead of replacing each other.
     */
    private final GradientDrawable mBackground = new GradientDrawable();

    public ButtonFormItem(Context context) {
        super(context);
        mContext = context;
        // The cast relies on the root of the button layout being a TextView.
        mButton = (TextView) getView();
        // Default color, which stays until setBackgroundColor or one of its alternate names
        // replaces it.
        mBackground.setColor(ContextCompat.getColor(context, R.color.formkit_button_background));
        mButton.setBackground(mBackground);
    }

    @Override
    public int getLayoutId() {
        return R.layout.button_form_item;
    }

    /**
     * A button takes no input, so it never reports an error.
     */
    @Override
    public String getErrorMsg() {
        return null;
    }

    // region Text

    public ButtonFormItem setText(String text) {
        mButton.setText(text);
        return this;
    }

    public ButtonFormItem setText(int resId) {
        mButton.setText(resId);
        return this;
    }

    public ButtonFormItem setTextRes(int resId) {
        return setText(resId);
    }

    public ButtonFormItem setTitle(String text) {
        return setText(text);
    }

    public ButtonFormItem setTitle(int resId) {
        return setText(resId);
    }

    public ButtonFormItem setButtonText(int resId) {
        return setText(resId);
    }

    public ButtonFormItem setTextColor(int color) {
        mButton.setTextColor(color);
        return this;
    }

    public ButtonFormItem setTitleColor(int color) {
        return setTextColor(color);
    }

    public ButtonFormItem setButtonTextColor(int color) {
        return setTextColor(color);
    }

    /**
     * Text size from a dimension resource, applied in pixels.
     */
    public ButtonFormItem setTextSize(int dimenResId) {
        // getDimension already converts dp or sp to pixels, so the size is passed as pixels to
        // avoid scaling it a second time.
        mButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(dimenResId));
        return this;
    }

    public ButtonFormItem setTextSizeRes(int dimenResId) {
        return setTextSize(dimenResId);
    }

    public ButtonFormItem setTitleSize(int dimenResId) {
        return setTextSize(dimenResId);
    }

    public ButtonFormItem setButtonTextSize(int dimenResId) {
        return setTextSize(dimenResId);
    }

    /**
     * Despite its name, this changes only the text size.
     */
    public ButtonFormItem setStyle(int textSizeResId) {
        return setTextSize(textSizeResId);
    }

    /**
     * Icon drawn left of the text.
     */
    public ButtonFormItem setIcon(int drawableResId) {
        // Resource ids go in the order left, top, right, bottom, and 0 in the other positions
        // means no drawable there.
        mButton.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
        mButton.setCompoundDrawablePadding(mContext.getResources().getDimensionPixelSize(R.dimen.formkit_inner_spacing));
        return this;
    }

    // endregion

    // region Background

    public ButtonFormItem setBackgroundColor(int color) {
        mBackground.setColor(color);
        // Setting the color keeps any corner radius already on the shape.
        mButton.setBackground(mBackground);
        return this;
    }

    public ButtonFormItem setBackground(int color) {
        return setBackgroundColor(color);
    }

    public ButtonFormItem setButtonBackgroundColor(int color) {
        return setBackgroundColor(color);
    }

    public ButtonFormItem setCornerRadiusRes(int dimenResId) {
        // The radius is a float pixel value from the resource and leaves the background color
        // unchanged.
        mBackground.setCornerRadius(mContext.getResources().getDimension(dimenResId));
        mButton.setBackground(mBackground);
        return this;
    }

    // endregion

    // region Size, padding and margins

    /**
     * Button height from a dimension resource.
     */
    public ButtonFormItem setHeight(int dimenResId) {
        ViewGroup.LayoutParams params = mButton.getLayoutParams();
        // getDimensionPixelSize converts the resource to a whole number of pixels.
        params.height = mContext.getResources().getDimensionPixelSize(dimenResId);
        mButton.setLayoutParams(params);
        return this;
    }

    public ButtonFormItem setPadding(int left, int top, int right, int bottom) {
        mButton.setPadding(left, top, right, bottom);
        return this;
    }

    public ButtonFormItem setButtonPadding(int left, int top, int right, int bottom) {
        return setPadding(left, top, right, bottom);
    }

    public ButtonFormItem setMargin(int left, int top, int right, int bottom) {
        // Throws ClassCastException if the button's params are not LinearLayout params.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mButton.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        mButton.setLayoutParams(params);
        return this;
    }

    public ButtonFormItem setMargins(int left, int top, int right, int bottom) {
        return setMargin(left, top, right, bottom);
    }

    public ButtonFormItem setButtonMargin(int left, int top, int right, int bottom) {
        return setMargin(left, top, right, bottom);
    }

    /**
     * The same margin on the left and right.
     */
    public ButtonFormItem setSideMargin(int margin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mButton.getLayoutParams();
        // Top and bottom margins keep their current values.
        params.leftMargin = margin;
        params.rightMargin = margin;
        mButton.setLayoutParams(params);
        return this;
    }

    // endregion

    public ButtonFormItem setOnClickListener(View.OnClickListener listener) {
        // The listener goes on the button view itself and replaces any earlier one.
        mButton.setOnClickListener(listener);
        return this;
    }

    public ButtonFormItem setOnButtonClickListener(View.OnClickListener listener) {
        return setOnClickListener(listener);
    }
}
