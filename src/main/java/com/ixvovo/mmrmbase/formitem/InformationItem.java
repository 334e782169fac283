/*
 * Displays one InformationModel as two lines of prefix, title and suffix, with an optional
 * indicator after the top line. The constructor finds every view once in the view from getView().
 * setInformation fills them all from the model's top and bottom elements through the same setters
 * callers use, so values set afterwards replace the model's. A line whose element has a
 * title_source starts with a placeholder title, which a caller later overwrites with
 * setTopTitleText or setBottomTitleText.
 */
package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmbase.model.local.InformationElement;
import com.ixvovo.mmrmbase.model.local.InformationModel;

import formitem.FormItem;

/**
 * One information item: a top line and a bottom line, each a title between a prefix and a
 * suffix (e.g. "My points" over "120 pts"), with an optional indicator after the top line.
 */
public class InformationItem extends FormItem {

    /**
     * Used to resolve strings and dimensions for the model's texts and for the resource-id
     * setters.
     */
    private final Context mContext;
    private final LinearLayout mRootLayout;
    /**
     * Kept so setTopBottomMargin can change the gap above the bottom line.
     */
    private final LinearLayout mBottomLine;
    private final TextView mTopPrefix;
    private final TextView mTopTitle;
    private final TextView mTopSuffix;
    private final View mTopIndicator;
    private final TextView mBottomPrefix;
    private final TextView mBottomTitle;
    private final TextView mBottomSuffix;

    public InformationItem(Context context) {
        super(context);
        mContext = context;
        mRootLayout = getView().findViewById(R.id.information_item_root);
        mBottomLine = getView().findViewById(R.id.information_item_bottom_line);
        mTopPrefix = getView().findViewById(R.id.information_item_top_prefix);
        mTopTitle = getView().findViewById(R.id.information_item_top_title);
        mTopSuffix = getView().findViewById(R.id.information_item_top_suffix);
        mTopIndicator = getView().findViewById(R.id.information_item_top_indicator);
        mBottomPrefix = getView().findViewById(R.id.information_item_bottom_prefix);
        mBottomTitle = getView().findViewById(R.id.information_item_bottom_title);
        mBottomSuffix = getView().findViewById(R.id.information_item_bottom_suffix);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_information_item;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    /**
     * Shows the model's texts; a line fed by a title_source shows the placeholder until its value
     * arrives.
     */
    public InformationItem setInformation(InformationModel model) {
        InformationElement top = model.getTop();
        InformationElement bottom = model.getBottom();
        // Prefix and suffix come straight from the element; only the title goes through titleText,
        // which picks the placeholder.
        return setTopPrefixText(top.getPrefix(mContext))
                .setTopTitleText(titleText(top))
                .setTopSuffixText(top.getSuffix(mContext))
                .setTopIndicatorVisibility(top.isIndicator_visible())
                .setBottomPrefixText(bottom.getPrefix(mContext))
                .setBottomTitleText(titleText(bottom))
                .setBottomSuffixText(bottom.getSuffix(mContext));
    }

    /**
     * Lets callers style the whole item, for example its background.
     */
    public LinearLayout getRootLayout() {
        return mRootLayout;
    }

    /**
     * InformationBar.setTitleSourceData calls this, and the bottom counterpart, to replace the
     * placeholder with a loaded value.
     */
    public InformationItem setTopTitleText(String text) {
        mTopTitle.setText(text);
        return this;
    }

    /**
     * Resolves the resource with the item's context and shows it through the String setter.
     */
    public InformationItem setTopTitleText(int stringResId) {
        return setTopTitleText(mContext.getString(stringResId));
    }

    public InformationItem setTopTitleTextColor(int color) {
        mTopTitle.setTextColor(color);
        return this;
    }

    public InformationItem setTopTitleTextSize(int dimenResId) {
        setTextSize(mTopTitle, dimenResId);
        return this;
    }

    public InformationItem setTopPrefixText(String text) {
        mTopPrefix.setText(text);
        return this;
    }

    public InformationItem setTopPrefixTextColor(int color) {
        mTopPrefix.setTextColor(color);
        return this;
    }

    public InformationItem setTopPrefixTextSize(int dimenResId) {
        setTextSize(mTopPrefix, dimenResId);
        return this;
    }

    public InformationItem setTopSuffixText(String text) {
        mTopSuffix.setText(text);
        return this;
    }

    public InformationItem setTopSuffixTextColor(int color) {
        mTopSuffix.setTextColor(color);
        return this;
    }

    public InformationItem setTopSuffixTextSize(int dimenResId) {
        setTextSize(mTopSuffix, dimenResId);
        return this;
    }

    public InformationItem setTopIndicatorVisibility(boolean visible) {
        // GONE lets the top line close up when the indicator is hidden.
        mTopIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public InformationItem setBottomTitleText(String text) {
        mBottomTitle.setText(text);
        return this;
    }

    public InformationItem setBottomTitleText(int stringResId) {
        return setBottomTitleText(mContext.getString(stringResId));
    }

    public InformationItem setBottomTitleTextColor(int color) {
        mBottomTitle.setTextColor(color);
        return this;
    }

    public InformationItem setBottomTitleTextSize(int dimenResId) {
        setTextSize(mBottomTitle, dimenResId);
        return this;
    }

    public InformationItem setBottomPrefixText(String text) {
        mBottomPrefix.setText(text);
        return this;
    }

    public InformationItem setBottomPrefixTextColor(int color) {
        mBottomPrefix.setTextColor(color);
        return this;
    }

    public InformationItem setBottomPrefixTextSize(int dimenResId) {
        setTextSize(mBottomPrefix, dimenResId);
        return this;
    }

    public InformationItem setBottomSuffixText(String text) {
        mBottomSuffix.setText(text);
        return this;
    }

    public InformationItem setBottomSuffixTextColor(int color) {
        mBottomSuffix.setTextColor(color);
        return this;
    }

    public InformationItem setBottomSuffixTextSize(int dimenResId) {
        setTextSize(mBottomSuffix, dimenResId);
        return this;
    }

    /**
     * Space in pixels between the top and the bottom line.
     */
    public InformationItem setTopBottomMargin(int margin) {
        ((LinearLayout.LayoutParams) mBottomLine.getLayoutParams()).topMargin = margin;
        // The margin field is changed in place, which alone doesn't redo layout, so requestLayout
        // makes the new gap show; the cast above needs the bottom line's parent to be a
        // LinearLayout.
        mBottomLine.requestLayout();
        return this;
    }

    private String titleText(InformationElement element) {
        // isEmpty treats null and "" alike; a title_source of "points" gives the placeholder,
        // while null or "" uses the element's own title.
        if (!TextUtils.isEmpty(element.getTitle_source())) {
            return mContext.getString(R.string.g_info_titleplaceholder);
        }
        return element.getTitle(mContext);
    }

    private void setTextSize(TextView textView, int dimenResId) {
        // getDimension returns pixels already scaled for the screen, so PX units keep the size
        // from being scaled again; every size setter goes through here.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(dimenResId));
    }
}
