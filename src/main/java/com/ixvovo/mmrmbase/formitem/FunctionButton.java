package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmbase.model.local.ButtonBean;

import formitem.FormItem;

/**
 * One configured button shown as its image over its title.
 */
public class FunctionButton extends FormItem {

    public FunctionButton(Context context, ButtonBean buttonBean, int titleColor) {
        super(context);
        ImageView icon = getView().findViewById(R.id.function_button_icon);
        TextView title = getView().findViewById(R.id.function_button_title);
        int imageResId = buttonBean.getImage().getNormalResId(context);
        if (imageResId != 0) {
            icon.setImageResource(imageResId);
        } else {
            icon.setVisibility(View.GONE);
        }
        title.setText(buttonBean.getTitle(context));
        title.setTextColor(titleColor);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_function_button;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }
}
