package formitem;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miacucina.app.R;

/**
 * A titled row: a section header, a footer note, or an entry that opens another screen. Beside
 * the title it can show a value (with a placeholder while empty), an action link and an icon, and
 * it can draw lines above and below itself.
 */
public class HeaderFooterItem extends FormItem {

    /**
     * Plain text, e.g. a footer note.
     */
    public static final int TYPE_FOOTER = 0;

    /**
     * Bold title of a section.
     */
    public static final int TYPE_HEADER = 1;

    private final Context mContext;
    private final LinearLayout mRow;
    private final TextView mTitle;
    private final TextView mContent;
    private final TextView mAction;
    private final ImageView mIcon;
    private final View mTopLine;
    private final View mBottomLine;
    private final int mContentColor;
    private final int mHintColor;
    private String mValue = "";

    public HeaderFooterItem(Context context) {
        super(context);
        mContext = context;
        mRow = getView().findViewById(R.id.formkit_header_row);
        mTitle = getView().findViewById(R.id.formkit_title);
        mContent = getView().findViewById(R.id.formkit_content);
        mAction = getView().findViewById(R.id.formkit_action);
        mIcon = getView().findViewById(R.id.formkit_icon);
        mTopLine = getView().findViewById(R.id.formkit_top_line);
        mBottomLine = getView().findViewById(R.id.formkit_bottom_line);
        mContentColor = mContent.getCurrentTextColor();
        mHintColor = mContent.getCurrentHintTextColor();
    }

    @Override
    public int getLayoutId() {
        return R.layout.header_footer_item;
    }

    /**
     * Headers and footers take no input, so they never report an error.
     */
    @Override
    public String getErrorMsg() {
        return null;
    }

    /**
     * {@link #TYPE_HEADER} shows the title in bold, {@link #TYPE_FOOTER} in the normal weight.
     */
    public HeaderFooterItem setType(int type) {
        mTitle.setTypeface(null, type == TYPE_HEADER ? Typeface.BOLD : Typeface.NORMAL);
        return this;
    }

    // region Title

    public HeaderFooterItem setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public HeaderFooterItem setText(String text) {
        return setTitle(text);
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    public HeaderFooterItem setTextColor(int color) {
        mTitle.setTextColor(color);
        return this;
    }

    /**
     * Title size from a dimension resource, applied in pixels.
     */
    public HeaderFooterItem setTextSizeRes(int dimenResId) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(dimenResId));
        return this;
    }

    public HeaderFooterItem setTextAppearance(int dimenResId) {
        return setTextSizeRes(dimenResId);
    }

    // endregion

    // region Value

    /**
     * Shows a value beside the title; getValue returns it.
     */
    public HeaderFooterItem setValue(String value) {
        mValue = value == null ? "" : value;
        mContent.setText(mValue);
        return this;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Shows a text resource beside the title, without changing the value.
     */
    public HeaderFooterItem setContentText(int resId) {
        mContent.setText(resId);
        return this;
    }

    /**
     * Placeholder shown while there is no value.
     */
    public HeaderFooterItem setHint(String hint) {
        mContent.setHint(hint);
        return this;
    }

    /**
     * In hint mode the value is cleared so the placeholder shows; otherwise the value is drawn in
     * the normal text color.
     */
    public HeaderFooterItem setHintMode(boolean hintMode) {
        if (hintMode) {
            mValue = "";
            mContent.setText(mValue);
            mContent.setTextColor(mHintColor);
        } else {
            mContent.setTextColor(mContentColor);
        }
        return this;
    }

    // endregion

    // region Action, icon and clicks

    public HeaderFooterItem setActionText(String text) {
        mAction.setText(text);
        return this;
    }

    public HeaderFooterItem setActionVisible(boolean visible) {
        mAction.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public HeaderFooterItem setOnActionClickListener(OnItemClickListener listener) {
        mAction.setOnClickListener(v -> listener.onClick());
        return this;
    }

    /**
     * Icon at the end of the row, e.g. an arrow on an entry.
     */
    public HeaderFooterItem setIcon(int drawableResId) {
        mIcon.setImageResource(drawableResId);
        mIcon.setVisibility(drawableResId != 0 ? View.VISIBLE : View.GONE);
        return this;
    }

    public HeaderFooterItem setClickable(boolean clickable) {
        mRow.setClickable(clickable);
        return this;
    }

    /**
     * Runs the listener when the row is tapped.
     */
    public HeaderFooterItem setOnItemClick(OnItemClickListener listener) {
        mRow.setOnClickListener(v -> listener.onClick());
        return this;
    }

    public HeaderFooterItem setOnClick(OnItemClickListener listener) {
        return setOnItemClick(listener);
    }

    /**
     * The row holding title, value, action and icon.
     */
    public LinearLayout getWholeLayout() {
        return mRow;
    }

    // endregion

    // region Layout

    public HeaderFooterItem setPadding(int left, int top, int right, int bottom) {
        mRow.setPadding(left, top, right, bottom);
        return this;
    }

    public HeaderFooterItem setShowTopLine(boolean show) {
        mTopLine.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public HeaderFooterItem setShowBottomLine(boolean show) {
        mBottomLine.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    // endregion

    /**
     * Called when the row or its action is tapped.
     */
    public interface OnItemClickListener {
        void onClick();
    }
}
