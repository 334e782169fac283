package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.miacucina.app.R;

import java.util.ArrayList;
import java.util.List;

import formitem.FormItem;

/**
 * A read-only list of "key: value" rows. The setters only store the look; {@link #build()} makes
 * the rows from the entries added so far, replacing rows of an earlier build. Unless a key width
 * is set, the keys share the width of the widest one so the values line up.
 */
public class KeyValueView extends FormItem {

    private final Context mContext;
    private final LinearLayout mRows;
    private final List<KeyValueBean> mEntries = new ArrayList<>();
    private float mKeyTextSize;
    private float mSeparatorTextSize;
    private float mValueTextSize;
    private Integer mTextColor;
    private String mSeparator = "";
    private int mValueGravity = Gravity.LEFT;
    /**
     * Key width in characters; -1 lines the keys up, 0 fits each key to its text.
     */
    private int mKeyWidthByTextLength = -1;
    private boolean mItemSingleLine;

    public KeyValueView(Context context) {
        super(context);
        mContext = context;
        mRows = (LinearLayout) getView();
        mKeyTextSize = context.getResources().getDimension(R.dimen.formkit_title_text_size);
        mSeparatorTextSize = mKeyTextSize;
        mValueTextSize = mKeyTextSize;
    }

    @Override
    public int getLayoutId() {
        return R.layout.key_value_view;
    }

    /**
     * Shown data only, so there is never an error.
     */
    @Override
    public String getErrorMsg() {
        return null;
    }

    // region Data

    public KeyValueView addKeyValueDataList(List<KeyValueBean> entries) {
        mEntries.addAll(entries);
        return this;
    }

    /**
     * Drops the entries and their rows.
     */
    public KeyValueView clear() {
        mEntries.clear();
        mRows.removeAllViews();
        return this;
    }

    /**
     * Makes one row per entry; an entry without a value shows its key alone.
     */
    public KeyValueView build() {
        mRows.removeAllViews();
        List<TextView> keys = new ArrayList<>();
        for (KeyValueBean entry : mEntries) {
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            TextView key = createText(entry.getKey(), mKeyTextSize);
            row.addView(key);
            keys.add(key);
            if (!TextUtils.isEmpty(entry.getValue())) {
                row.addView(createText(mSeparator, mSeparatorTextSize));
                TextView value = createText(entry.getValue(), mValueTextSize);
                value.setGravity(mValueGravity);
                row.addView(value, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            mRows.addView(row);
        }
        applyKeyWidth(keys);
        return this;
    }

    private TextView createText(String text, float size) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        if (mTextColor != null) {
            textView.setTextColor(mTextColor);
        }
        if (mItemSingleLine) {
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        return textView;
    }

    private void applyKeyWidth(List<TextView> keys) {
        if (mKeyWidthByTextLength == 0) {
            return;
        }
        int width = 0;
        for (TextView key : keys) {
            float keyWidth = mKeyWidthByTextLength > 0
                    ? key.getPaint().measureText("M") * mKeyWidthByTextLength
                    : key.getPaint().measureText(key.getText().toString());
            width = Math.max(width, (int) Math.ceil(keyWidth));
        }
        for (TextView key : keys) {
            key.setWidth(width);
        }
    }

    // endregion

    // region Look

    public KeyValueView setSeparator(int resId) {
        mSeparator = mContext.getString(resId);
        return this;
    }

    public KeyValueView setKeyValueTextColor(int color) {
        mTextColor = color;
        return this;
    }

    /**
     * Size of keys, separators and values, from a dimension resource.
     */
    public KeyValueView setKeyValueTextSize(int dimenResId) {
        mKeyTextSize = mContext.getResources().getDimension(dimenResId);
        mSeparatorTextSize = mKeyTextSize;
        mValueTextSize = mKeyTextSize;
        return this;
    }

    public KeyValueView setKeyTextSize(int dimenResId) {
        mKeyTextSize = mContext.getResources().getDimension(dimenResId);
        return this;
    }

    public KeyValueView setSeparatorTextSize(int dimenResId) {
        mSeparatorTextSize = mContext.getResources().getDimension(dimenResId);
        return this;
    }

    public KeyValueView setValueTextSize(int dimenResId) {
        mValueTextSize = mContext.getResources().getDimension(dimenResId);
        return this;
    }

    public KeyValueView setValueTextGravity(int gravity) {
        mValueGravity = gravity;
        return this;
    }

    /**
     * Key column width as a number of characters; 0 lets each key take just its own text.
     */
    public KeyValueView setKeyTextWidthByTextLength(int length) {
        mKeyWidthByTextLength = length;
        return this;
    }

    /**
     * Keeps every key and value on one line, cut off with an ellipsis.
     */
    public KeyValueView setIsItemSingleLine(boolean singleLine) {
        mItemSingleLine = singleLine;
        return this;
    }

    public KeyValueView setPadding(int left, int top, int right, int bottom) {
        mRows.setPadding(left, top, right, bottom);
        return this;
    }

    // endregion
}
