package formitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;

import com.miacucina.app.R;

/**
 * A term to agree to: a check box, the term's title with an error line under it, and an icon.
 * Until it is checked the item reports its error text, so a form of these is valid once every
 * term is checked.
 */
public class FormItemBuilder extends FormItem {

    private final Context mContext;
    private final CheckBox mCheckBox;
    private final View mClickView;
    private final TextView mTitle;
    private final TextView mError;
    private final ImageView mIcon;
    private final GradientDrawable mBackground = new GradientDrawable();
    private int mStrokeColor;
    private int mStrokeWidth;
    private boolean mShowError;

    public FormItemBuilder(Context context) {
        super(context);
        mContext = context;
        mCheckBox = getView().findViewById(R.id.formkit_check_box);
        mClickView = getView().findViewById(R.id.formkit_click_area);
        mTitle = getView().findViewById(R.id.formkit_title);
        mError = getView().findViewById(R.id.formkit_error);
        mIcon = getView().findViewById(R.id.formkit_icon);
        mBackground.setColor(0);
        getView().setBackground(mBackground);
    }

    @Override
    public int getLayoutId() {
        return R.layout.form_item_builder;
    }

    @Override
    public String getErrorMsg() {
        return isChecked() ? "" : mError.getText().toString();
    }

    // region Texts

    public FormItemBuilder setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public FormItemBuilder setTitleColor(int color) {
        mTitle.setTextColor(color);
        return this;
    }

    /**
     * Title size and error-line size, both dimension resources.
     */
    public FormItemBuilder setSize(int primaryDimenResId, int secondaryDimenResId) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(primaryDimenResId));
        mError.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(secondaryDimenResId));
        return this;
    }

    public FormItemBuilder setErrorText(String errorText) {
        mError.setText(errorText);
        return this;
    }

    /**
     * Color of the error line.
     */
    public FormItemBuilder setHintColor(int color) {
        mError.setTextColor(color);
        return this;
    }

    /**
     * Shows the error line while the term is unchecked.
     */
    public FormItemBuilder setShowError(boolean showError) {
        mShowError = showError;
        updateError();
        return this;
    }

    private void updateError() {
        mError.setVisibility(mShowError && !isChecked() ? View.VISIBLE : View.GONE);
    }

    // endregion

    // region Check box

    public CompoundButton getCompoundButton() {
        return mCheckBox;
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    public FormItemBuilder setChecked(boolean checked) {
        if (mCheckBox.isChecked() != checked) {
            mCheckBox.setChecked(checked);
        }
        updateError();
        return this;
    }

    /**
     * Color of the check box and of the border.
     */
    public FormItemBuilder setLabelColor(int color) {
        CompoundButtonCompat.setButtonTintList(mCheckBox, ColorStateList.valueOf(color));
        mStrokeColor = color;
        mBackground.setStroke(mStrokeWidth, mStrokeColor);
        return this;
    }

    // endregion

    // region Look

    /**
     * Border width in pixels, drawn in the label color; 0 draws none.
     */
    public FormItemBuilder setStrokeWidth(int width) {
        mStrokeWidth = width;
        mBackground.setStroke(width, mStrokeColor);
        return this;
    }

    public FormItemBuilder setBackgroundColor(int color) {
        mBackground.setColor(color);
        return this;
    }

    public FormItemBuilder setIcon(Drawable icon) {
        mIcon.setImageDrawable(icon);
        return this;
    }

    public FormItemBuilder setPadding(int left, int top, int right, int bottom) {
        getView().setPadding(left, top, right, bottom);
        return this;
    }

    /**
     * The title area, which opens the term when tapped.
     */
    public View getClickView() {
        return mClickView;
    }

    // endregion
}
