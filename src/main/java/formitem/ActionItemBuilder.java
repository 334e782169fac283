package formitem;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miacucina.app.R;

import settings.AppSettings;

/**
 * A line of text in a form: a note, a section title or, with a click listener on its view, an
 * option in a dialog. The item's view is the TextView itself.
 */
public class ActionItemBuilder extends FormItem {

    private final Context mContext;
    private final TextView mTextView;

    public ActionItemBuilder(Context context) {
        super(context);
        mContext = context;
        mTextView = getView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.action_item;
    }

    /**
     * Text rows take no input, so they never report an error.
     */
    @Override
    public String getErrorMsg() {
        return null;
    }

    @Override
    public TextView getView() {
        return (TextView) super.getView();
    }

    public TextView getTextView() {
        return mTextView;
    }

    public String getText() {
        return mTextView.getText().toString();
    }

    // region Text

    public ActionItemBuilder setText(String text) {
        mTextView.setText(text);
        return this;
    }

    public ActionItemBuilder setText(int resId) {
        mTextView.setText(resId);
        return this;
    }

    public ActionItemBuilder setTextRes(int resId) {
        return setText(resId);
    }

    public ActionItemBuilder setTitle(String text) {
        return setText(text);
    }

    public ActionItemBuilder setTitle(int resId) {
        return setText(resId);
    }

    public ActionItemBuilder setTitleText(int resId) {
        return setText(resId);
    }

    public ActionItemBuilder setTextColor(int color) {
        mTextView.setTextColor(color);
        return this;
    }

    public ActionItemBuilder setTitleTextColor(int color) {
        return setTextColor(color);
    }

    /**
     * Text size from a dimension resource, applied in pixels.
     */
    public ActionItemBuilder setTextSize(int dimenResId) {
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(dimenResId));
        return this;
    }

    public ActionItemBuilder setTextSizeRes(int dimenResId) {
        return setTextSize(dimenResId);
    }

    public ActionItemBuilder setTitleTextSize(int dimenResId) {
        return setTextSize(dimenResId);
    }

    // endregion

    // region Box

    public ActionItemBuilder setPadding(int left, int top, int right, int bottom) {
        mTextView.setPadding(left, top, right, bottom);
        return this;
    }

    public ActionItemBuilder setPadding(int padding) {
        return setPadding(padding, padding, padding, padding);
    }

    public ActionItemBuilder setTitlePadding(int left, int top, int right, int bottom) {
        return setPadding(left, top, right, bottom);
    }

    public ActionItemBuilder setMargins(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTextView.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        mTextView.setLayoutParams(params);
        return this;
    }

    public ActionItemBuilder setBackgroundColor(int color) {
        mTextView.setBackgroundColor(color);
        return this;
    }

    /**
     * Frames the row with a border as thick as the given dimension resource, in the form
     * separator color.
     */
    public ActionItemBuilder setBackground(int borderSizeResId) {
        GradientDrawable border = new GradientDrawable();
        border.setColor(0);
        border.setStroke(mContext.getResources().getDimensionPixelSize(borderSizeResId),
                AppSettings.getInstance().getColor("common_form_input_separate_line"));
        mTextView.setBackground(border);
        return this;
    }

    // endregion
}
