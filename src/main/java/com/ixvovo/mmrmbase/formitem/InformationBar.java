/*
 * Lays out InformationItem views two per row from a list of InformationModel entries. setData
 * copies the list, and the color and indicator setters only store values. build() then creates one
 * item per entry in data order, applies the stored overrides through createItem and wires each
 * item's tap to the item listener. mData and mItems share indexes, which setTitleSourceData relies
 * on to push a loaded value into the matching lines, while the login cover and the rows swap
 * visibility together.
 */
package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmbase.model.local.InformationModel;

import java.util.ArrayList;
import java.util.List;

import formitem.FormItem;

/**
 * A bar of information items laid out two to a row. Items whose line has a title_source show a
 * placeholder until {@link #setTitleSourceData} gives the member's value; a login cover can hide
 * the items from a logged-out member and ask for a login instead. Setters store their value and
 * {@link #build()} creates the items.
 */
public class InformationBar extends FormItem {

    public interface ItemClickListener {
        void onItemClick(InformationModel model);
    }

    public interface LoginCoverClickListener {
        void onLoginCoverClick();
    }

    private static final int ITEMS_PER_ROW = 2;

    private final Context mContext;
    private final LinearLayout mRows;
    private final TextView mLoginCover;
    /**
     * Copied from the caller's list, so later changes to that list don't reach the bar; after
     * build() its indexes match mItems.
     */
    private final List<InformationModel> mData = new ArrayList<>();
    private final List<InformationItem> mItems = new ArrayList<>();
    private ItemClickListener mItemClickListener;
    /**
     * Null means not set, so items keep their own color; the int setters box their value into
     * these fields.
     */
    private Integer mTopTitleColor;
    private Integer mTopPrefixColor;
    private Integer mTopSuffixColor;
    private Integer mBottomTitleColor;
    private Integer mBottomPrefixColor;
    private Integer mBottomSuffixColor;
    private boolean mTopIndicatorVisible;

    public InformationBar(Context context) {
        super(context);
        mContext = context;
        mRows = getView().findViewById(R.id.information_bar_rows);
        mLoginCover = getView().findViewById(R.id.information_bar_login_cover);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_information_bar;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public InformationBar setData(List<InformationModel> data) {
        mData.clear();
        // A null list throws a NullPointerException here.
        mData.addAll(data);
        return this;
    }

    public InformationBar setBackgroundColor(int color) {
        getView().setBackgroundColor(color);
        // The cover gets the same color so it looks part of the bar when shown.
        mLoginCover.setBackgroundColor(color);
        return this;
    }

    public InformationBar setPadding(int left, int top, int right, int bottom) {
        getView().setPadding(left, top, right, bottom);
        return this;
    }

    /**
     * Read at tap time, so it may be set after {@link #build()}.
     */
    public InformationBar setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
        return this;
    }

    public InformationBar setItemTopTitleColor(int color) {
        mTopTitleColor = color;
        return this;
    }

    public InformationBar setItemTopPrefixColor(int color) {
        mTopPrefixColor = color;
        return this;
    }

    public InformationBar setItemTopSuffixColor(int color) {
        mTopSuffixColor = color;
        return this;
    }

    public InformationBar setItemBottomTitleColor(int color) {
        mBottomTitleColor = color;
        return this;
    }

    public InformationBar setItemBottomPrefixColor(int color) {
        mBottomPrefixColor = color;
        return this;
    }

    public InformationBar setItemBottomSuffixColor(int color) {
        mBottomSuffixColor = color;
        return this;
    }

    /**
     * Shows the indicator after every item's top line, whatever the items' own setting.
     */
    public InformationBar setItemTopIndicatorVisibility(boolean visible) {
        // Passing false only skips the override; it does not hide indicators that an item's own
        // model turned on.
        mTopIndicatorVisible = visible;
        return this;
    }

    public InformationBar setNeedLoginTextColor(int color) {
        mLoginCover.setTextColor(color);
        return this;
    }

    public InformationBar setLoginCoverClickListener(LoginCoverClickListener listener) {
        mLoginCover.setOnClickListener(v -> listener.onLoginCoverClick());
        return this;
    }

    /**
     * The login cover takes the items' place while shown.
     */
    public void setLoginCoverVisibility(boolean visible) {
        mLoginCover.setVisibility(visible ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the rows' space, so the bar's height holds while the
        // cover is shown.
        mRows.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Creates the items of the data set, replacing those of an earlier build.
     */
    public InformationBar build() {
        // Clearing both the views and the items first lets build() run again after setData without
        // leaving old items behind.
        mRows.removeAllViews();
        mItems.clear();
        LinearLayout row = null;
        for (int i = 0; i < mData.size(); i++) {
            // A new row starts at every even index; five entries give rows of 2, 2 and 1, and the
            // last item, alone with weight 1, fills its whole row.
            if (i % ITEMS_PER_ROW == 0) {
                row = new LinearLayout(mContext);
                row.setOrientation(LinearLayout.HORIZONTAL);
                mRows.addView(row);
            }
            InformationModel model = mData.get(i);
            InformationItem item = createItem(model);
            item.getView().setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(model);
                }
            });
            // Zero width with weight 1 splits a full row evenly between its two items.
            row.addView(item.getView(), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            mItems.add(item);
        }
        return this;
    }

    /**
     * The index is the entry's position in the data list; before build() the list is empty and any
     * index throws IndexOutOfBoundsException.
     */
    public InformationItem getInformationItem(int index) {
        return mItems.get(index);
    }

    /**
     * Shows a loaded member value in every item line whose title_source is the key.
     */
    public void setTitleSourceData(String key, String value) {
        // Bounded by both lists because setData may change mData without a rebuild. Items made by
        // a later build() show the placeholder again, so the value must be sent again after each
        // build.
        for (int i = 0; i < mData.size() && i < mItems.size(); i++) {
            InformationModel model = mData.get(i);
            // TextUtils.equals is null-safe; a null key matches lines whose title_source is null.
            if (TextUtils.equals(key, model.getTop().getTitle_source())) {
                mItems.get(i).setTopTitleText(value);
            }
            if (TextUtils.equals(key, model.getBottom().getTitle_source())) {
                mItems.get(i).setBottomTitleText(value);
            }
        }
    }

    private InformationItem createItem(InformationModel model) {
        // The model's texts and indicator go in first, so the bar's stored overrides below replace
        // them.
        InformationItem item = new InformationItem(mContext).setInformation(model);
        if (mTopIndicatorVisible) {
            item.setTopIndicatorVisibility(true);
        }
        if (mTopTitleColor != null) {
            item.setTopTitleTextColor(mTopTitleColor);
        }
        if (mTopPrefixColor != null) {
            item.setTopPrefixTextColor(mTopPrefixColor);
        }
        if (mTopSuffixColor != null) {
            item.setTopSuffixTextColor(mTopSuffixColor);
        }
        if (mBottomTitleColor != null) {
            item.setBottomTitleTextColor(mBottomTitleColor);
        }
        if (mBottomPrefixColor != null) {
            item.setBottomPrefixTextColor(mBottomPrefixColor);
        }
        if (mBottomSuffixColor != null) {
            item.setBottomSuffixTextColor(mBottomSuffixColor);
        }
        return item;
    }
}
