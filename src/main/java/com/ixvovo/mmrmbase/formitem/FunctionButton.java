/*
 * Creates a vertical, centered LinearLayout that inflates its own icon and title children, fills
 * them from a ButtonBean and colors the title with the given color.
 */
package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmbase.model.local.ButtonBean;

/**
 * One button of a button bar: the button's icon above its title.
 */
public class FunctionButton extends LinearLayout {

    public FunctionButton(Context context, ButtonBean buttonBean, int titleColor) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // With attachToRoot set to true, the inflated children go straight into this layout, so
        // the vertical centering above applies to them.
        LayoutInflater.from(context).inflate(R.layout.view_function_button, this, true);
        ((ImageView) findViewById(R.id.function_button_icon)).setImageResource(buttonBean.getImage().getNormalResId(context));
        TextView title = findViewById(R.id.function_button_title);
        title.setText(buttonBean.getTitle(context));
        title.setTextColor(titleColor);
    }
}
