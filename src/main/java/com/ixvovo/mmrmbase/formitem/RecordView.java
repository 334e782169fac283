/*
 * Shows a record row over the layout record_view. The icon, title and amount setters write
 * straight into their views. The separator, the key-value data and the title color are only
 * stored, and build turns them into a KeyValueView inside the details container. Changing any of
 * these after build shows nothing until build runs again, which swaps the old details for new
 * ones.
 */
package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.miacucina.app.R;

import java.util.ArrayList;
import java.util.List;

import formitem.FormItem;

/**
 * A record row: an icon, a title with its amount at the end, and "key: value" details below.
 * The look setters take effect at once; {@link #build()} makes the detail rows.
 */
public class RecordView extends FormItem {

    private final Context mContext;
    private final ImageView mIcon;
    private final TextView mTitle;
    private final TextView mAmount;
    private final FrameLayout mDetails;
    /**
     * Starts as an empty list, so build works before any data is set.
     */
    private List<KeyValueBean> mKeyValueData = new ArrayList<>();
    /**
     * 0 means no separator was set, since Android resource ids are never 0; build then leaves the
     * separator that KeyValueView has by default.
     */
    private int mSeparatorResId;
    /**
     * Null until setTitleTextColor runs; build then leaves the details in KeyValueView's default
     * color.
     */
    private Integer mDetailTextColor;

    public RecordView(Context context) {
        super(context);
        mContext = context;
        mIcon = getView().findViewById(R.id.record_view_icon);
        mTitle = getView().findViewById(R.id.record_view_title);
        mAmount = getView().findViewById(R.id.record_view_amount);
        mDetails = getView().findViewById(R.id.record_view_details);
    }

    @Override
    public int getLayoutId() {
        return R.layout.record_view;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public RecordView setIcon(String url) {
        ImageHelper.loadImage(mContext, mIcon, url);
        return this;
    }

    public RecordView setTitleText(String text) {
        mTitle.setText(text);
        return this;
    }

    /**
     * The title's color; the details use it too.
     */
    public RecordView setTitleTextColor(int color) {
        mTitle.setTextColor(color);
        mDetailTextColor = color;
        return this;
    }

    public RecordView setTitleTextSize(int dimenResId) {
        // getDimension returns pixels already scaled for the screen, so the size is set in px. For
        // example, a 16dp dimen at density 2 gives 32 px; passing that value as sp would scale it
        // twice.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(dimenResId));
        return this;
    }

    public RecordView setAmountText(String text) {
        mAmount.setText(text);
        return this;
    }

    public RecordView setAmountTextColor(int color) {
        mAmount.setTextColor(color);
        return this;
    }

    public RecordView setAmountTextSize(int dimenResId) {
        mAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(dimenResId));
        return this;
    }

    /**
     * The string put between each detail's key and value.
     */
    public RecordView setSeparator(int resId) {
        mSeparatorResId = resId;
        return this;
    }

    public RecordView setKeyValueData(List<KeyValueBean> keyValueData) {
        mKeyValueData = keyValueData;
        return this;
    }

    /**
     * Makes the detail rows from the data set last, replacing earlier ones.
     */
    public RecordView build() {
        KeyValueView details = new KeyValueView(mContext).addKeyValueDataList(mKeyValueData);
        if (mSeparatorResId != 0) {
            details.setSeparator(mSeparatorResId);
        }
        if (mDetailTextColor != null) {
            details.setKeyValueTextColor(mDetailTextColor);
        }
        // Clears the container, so a repeated build replaces the details rather than stacking a
        // second set below them.
        mDetails.removeAllViews();
        mDetails.addView(details.build().getView());
        return this;
    }
}
