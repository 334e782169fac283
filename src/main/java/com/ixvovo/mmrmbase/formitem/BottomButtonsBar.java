package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmbase.model.local.ButtonBean;

import java.util.ArrayList;
import java.util.List;

import formitem.FormItem;

/**
 * A bar of configured buttons side by side, sharing the width equally; a tap hands the button to
 * the click listener. Made by its {@link Builder}.
 */
public class BottomButtonsBar extends FormItem {

    public interface ClickListener {
        void onButtonClick(ButtonBean buttonBean);
    }

    private final List<FunctionButton> mFunctionButtonList = new ArrayList<>();

    private BottomButtonsBar(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_bottom_buttons_bar;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public List<FunctionButton> getFunctionButtonList() {
        return mFunctionButtonList;
    }

    public static class Builder {
        private final Context mContext;
        private final List<ButtonBean> mDataList = new ArrayList<>();
        private int mBackgroundColor;
        private int mItemTitleTextColor;
        private ClickListener mClickListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setDataList(List<ButtonBean> dataList) {
            mDataList.clear();
            mDataList.addAll(dataList);
            return this;
        }

        public Builder setBackgroundColor(int color) {
            mBackgroundColor = color;
            return this;
        }

        public Builder setItemTitleTextColor(int color) {
            mItemTitleTextColor = color;
            return this;
        }

        public Builder setClickListener(ClickListener listener) {
            mClickListener = listener;
            return this;
        }

        public BottomButtonsBar build() {
            BottomButtonsBar bar = new BottomButtonsBar(mContext);
            LinearLayout root = bar.getView().findViewById(R.id.bottom_buttons_bar_root);
            root.setBackgroundColor(mBackgroundColor);
            for (ButtonBean buttonBean : mDataList) {
                FunctionButton button = new FunctionButton(mContext, buttonBean, mItemTitleTextColor);
                button.getView().setOnClickListener(v -> {
                    if (mClickListener != null) {
                        mClickListener.onButtonClick(buttonBean);
                    }
                });
                root.addView(button.getView(), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                bar.mFunctionButtonList.add(button);
            }
            return bar;
        }
    }
}
