/*
 * Builds a footer bar of FunctionButton views from a list of ButtonBean entries. Builder collects
 * the data, colors and listener. build() creates the bar through the private constructor, adds one
 * weighted button per entry in list order and records each in the bar's button list. A tap on a
 * button passes its ButtonBean to the builder's listener.
 */
package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmbase.model.local.ButtonBean;

import java.util.ArrayList;
import java.util.List;

import formitem.FormItem;

/**
 * A bar of equally wide buttons at the foot of a page, each with its icon and title. Made by its
 * {@link Builder}; a tap reports the button.
 */
public class BottomButtonsBar extends FormItem {

    public interface OnButtonClickListener {
        void onButtonClick(ButtonBean buttonBean);
    }

    private final List<FunctionButton> functionButtonList = new ArrayList<>();

    /**
     * Private, so bars are only made through Builder.build().
     */
    private BottomButtonsBar(Context context) {
        super(context);
    }

    /**
     * The bar's buttons, in order.
     */
    public List<FunctionButton> getFunctionButtonList() {
        // Returns the bar's own list, not a copy; changing it does not add or remove the buttons'
        // views.
        return functionButtonList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.form_bottom_buttons_bar;
    }

    /**
     * A button bar takes no input, so it never reports an error.
     */
    @Override
    public String getErrorMsg() {
        return null;
    }

    public static class Builder {
        private final Context context;
        /**
         * Starts empty, so build() without data gives a bar with no buttons; setting null makes
         * build() throw a NullPointerException in its loop.
         */
        private List<ButtonBean> dataList = new ArrayList<>();
        /**
         * Both colors default to 0, which is fully transparent, so an unset background or title
         * color shows nothing.
         */
        private int backgroundColor;
        private int itemTitleTextColor;
        private OnButtonClickListener clickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDataList(List<ButtonBean> dataList) {
            this.dataList = dataList;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setItemTitleTextColor(int color) {
            itemTitleTextColor = color;
            return this;
        }

        public Builder setClickListener(OnButtonClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public BottomButtonsBar build() {
            BottomButtonsBar bar = new BottomButtonsBar(context);
            // The cast requires the bar's root view to be a LinearLayout.
            LinearLayout layout = (LinearLayout) bar.getView();
            layout.setBackgroundColor(backgroundColor);
            for (ButtonBean button : dataList) {
                FunctionButton functionButton = new FunctionButton(context, button, itemTitleTextColor);
                // The lambda reads the builder's clickListener field at tap time, so a listener
                // set on the builder after build() still takes effect, and a null one makes the
                // tap do nothing.
                functionButton.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onButtonClick(button);
                    }
                });
                // Zero width with weight 1 gives each button an equal share of the bar; four
                // buttons in a 1080 px bar get 270 px each.
                layout.addView(functionButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                bar.functionButtonList.add(functionButton);
            }
            return bar;
        }
    }
}
