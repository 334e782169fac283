/*
 * Shows a list of ButtonBean either as a grid in a RecyclerView or as a BottomButtonsBar added to
 * the root layout. The constructor copies the data and looks up the two views. The chained setters
 * record columns, colours, spacing and mode, and build() reads them to create a fresh adapter or
 * bar, so apart from the padding setters they only take effect at the next build(). Clicks from
 * either mode go through one listener field, and getFunctionButtonList returns real buttons only
 * in bar mode.
 */
package com.ixvovo.mmrmhome.formitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.formitem.BottomButtonsBar;
import com.ixvovo.mmrmbase.formitem.FunctionButton;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmhome.HomeLayoutIds;
import com.ixvovo.mmrmhome.MainResourceIds;

import java.util.ArrayList;
import java.util.List;

import buttonadapter.ButtonsAdapter;

import formitem.FormItem;

public class MainButtons extends FormItem {

    /**
     * Starts at 0 and must be set to at least 1 before build() in grid mode, because
     * GridLayoutManager rejects a span count below 1 and getItemOffsets divides by this value.
     */
    private int mItemNumberPerRow;
    private int mTitleColor;
    private int mBackgroundColor;
    private int mItemBackgroundColor;
    private int mMultiRowItemCornerRadius;
    private int mMultiRowItemSpacing;
    private List<ButtonBean> mDataList = new ArrayList<>();
    private Context mContext;

    private boolean mIsMultiRow = true;
    private MainButtonsClickListener mButtonClickListener;

    private RelativeLayout mRootLayout;
    private RecyclerView mMainButtonsRecyclerView;
    private BottomButtonsBar mBottomButtonsBar;

    /**
     * A null dataList throws from addAll. Corner radius, spacing and column count all stay 0 until
     * their setters are called.
     */
    public MainButtons(Context context, List<ButtonBean> dataList) {
        super(context);

        //Initialize
        this.mContext = context;

        //View definition
        defineView();

        //Data related initialization
        mDataList.addAll(dataList);

        //Default theme control
        mTitleColor = Color.TRANSPARENT;
        // Every colour starts transparent, so an unset colour shows whatever lies behind the item.
        mBackgroundColor = Color.TRANSPARENT;
        mItemBackgroundColor = Color.TRANSPARENT;
    }

    private void defineView() {
        mRootLayout = getView().findViewById(MainResourceIds.rootLayoutId);
        mMainButtonsRecyclerView = getView().findViewById(MainResourceIds.recyclerViewId);
    }

    @Override
    public int getLayoutId() {
        return HomeLayoutIds.homeSecondLayoutId;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    /**
     * Can be called again after changing settings, because each call builds a new adapter or bar
     * from the current fields and data.
     */
    public void build() {
        //If the bottom button bar has been built before, remove it first and add a new one later
        if (mBottomButtonsBar != null) {
            // Without this, switching to the grid or rebuilding the bar would leave the old bar in
            // the root layout next to the new one.
            mRootLayout.removeView(mBottomButtonsBar.getView());
        }

        //Display multi-row buttons or bottom button bar
        if (mIsMultiRow) {
            mMainButtonsRecyclerView.setVisibility(View.VISIBLE);
            mRootLayout.setBackgroundColor(mBackgroundColor);

            final ButtonsAdapter adapter = new ButtonsAdapter(mContext, mItemBackgroundColor, mTitleColor, mMultiRowItemCornerRadius);
            adapter.addAll(mDataList);
            // The listener field is read at click time, so calling setClickListener after build()
            // still takes effect.
            adapter.setOnButtonClickListener(buttonBean -> {
                if (mButtonClickListener != null) {
                    mButtonClickListener.onButtonClick(buttonBean);
                }
            });

            mMainButtonsRecyclerView.setLayoutManager(new GridLayoutManager(mContext, mItemNumberPerRow));
            // Clears decorations from earlier builds, since RecyclerView sums the offsets of every
            // decoration and each build() would stack another gap.
            while (mMainButtonsRecyclerView.getItemDecorationCount() > 0) {
                mMainButtonsRecyclerView.removeItemDecorationAt(0);
            }
            mMainButtonsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Row and column come from the position split by the row size. With position 6
                    // and 4 per row, that gives row 1, column 2.
                    int row = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() / mItemNumberPerRow;
                    int column = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() % mItemNumberPerRow;
                    // Each side gets half the spacing, so two neighbours together make one full
                    // gap, and outer edges are doubled to a full gap as well. With spacing 10, 4
                    // per row and 6 items, position 5 sits in row 1, which is also the last row
                    // because (6-1)/4 = 1, and in column 1. It gets left 5, top 5, right 5 and
                    // bottom 10. Odd spacing loses a pixel: 9 gives 4 per side and 8 at the edges.
                    int top = mMultiRowItemSpacing / 2;
                    int bottom = mMultiRowItemSpacing / 2;
                    int left = mMultiRowItemSpacing / 2;
                    int right = mMultiRowItemSpacing / 2;

                    if (row == 0) {
                        top *= 2;
                    }
                    if (row == (mDataList.size() - 1) / mItemNumberPerRow) {
                        bottom *= 2;
                    }
                    if (column == 0) {
                        left *= 2;
                    }
                    if (column == mItemNumberPerRow - 1) {
                        right *= 2;
                    }

                    outRect.set(left, top, right, bottom);
                }

                @Override
                public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                    // Item decorations draw before the children, so this fills the grid area with
                    // the background colour beneath the buttons.
                    c.drawColor(mBackgroundColor);
                }
            });
            mMainButtonsRecyclerView.setAdapter(adapter);
        } else {
            // Hides the grid and builds a new bar on each call, with the same data, colours and
            // click path as the grid.
            mMainButtonsRecyclerView.setVisibility(View.GONE);
            mBottomButtonsBar = new BottomButtonsBar.Builder(mContext)
                    .setDataList(mDataList)
                    .setBackgroundColor(mBackgroundColor)
                    .setItemTitleTextColor(mTitleColor)
                    .setClickListener(buttonBean -> {
                        if (mButtonClickListener != null) {
                            mButtonClickListener.onButtonClick(buttonBean);
                        }
                    })
                    .build();
            mRootLayout.addView(mBottomButtonsBar.getView());
        }
    }

    /**
     * Gives a new empty list in grid mode or before any bar has been built. Only in bar mode after
     * build() does it return the bar's own list.
     */
    public List<FunctionButton> getFunctionButtonList() {
        if (mIsMultiRow) {
            return new ArrayList<>();
        } else {
            if (mBottomButtonsBar != null) {
                return mBottomButtonsBar.getFunctionButtonList();
            } else {
                return new ArrayList<>();
            }
        }
    }

    public MainButtons setItemNumberPerRow(int number) {
        this.mItemNumberPerRow = number;
        return this;
    }

    public MainButtons setTitleColor(int color) {
        this.mTitleColor = color;
        return this;
    }

    public MainButtons setBackgroundColor(int color) {
        this.mBackgroundColor = color;
        return this;
    }

    public MainButtons setItemBackgroundColor(int color) {
        this.mItemBackgroundColor = color;
        return this;
    }

    public MainButtons setIsMultiRow(boolean isMultiRow) {
        this.mIsMultiRow = isMultiRow;
        return this;
    }

    public MainButtons setMultiRowItemSpacing(int spacing) {
        this.mMultiRowItemSpacing = spacing;
        return this;
    }

    /**
     * The padding setters act on the views at once instead of waiting for build(), so they work in
     * either order relative to it.
     */
    public MainButtons setRootLayoutPadding(int padding) {
        this.mRootLayout.setPadding(padding, padding, padding, padding);
        return this;
    }

    public MainButtons setRootLayoutPadding(int left, int top, int right, int bottom) {
        this.mRootLayout.setPadding(left, top, right, bottom);
        return this;
    }

    public MainButtons setMultiRowGridLayoutPadding(int padding) {
        this.mMainButtonsRecyclerView.setPadding(padding, padding, padding, padding);
        return this;
    }

    public MainButtons setMultiRowGridLayoutPadding(int left, int top, int right, int bottom) {
        this.mMainButtonsRecyclerView.setPadding(left, top, right, bottom);
        return this;
    }

    public MainButtons setClickListener(MainButtonsClickListener listener) {
        this.mButtonClickListener = listener;
        return this;
    }

    public MainButtons setMultiRowItemCornerRadius(int radius) {
        this.mMultiRowItemCornerRadius = radius;
        return this;
    }

    public interface MainButtonsClickListener {
        void onButtonClick(ButtonBean itemData);
    }
}
