/*
 * Form item showing three icons in a row. The two side icons share one background resource and the
 * centre icon shows its own image, both set through chained setters. It holds no input, so
 * getErrorMsg returns null.
 */
package app.member.widget;

import android.content.Context;
import android.widget.ImageView;

import com.ixvovo.mmrmmember.LayoutConstants;
import com.ixvovo.mmrmmember.ResourceIdConstants;

import formitem.FormItem;

public class ThreeIconView extends FormItem {
    private ImageView leftIcon;
    private ImageView centerIcon;
    private ImageView rightIcon;

    public ThreeIconView(Context context) {
        super(context);
        defineView();
    }

    private void defineView() {
        leftIcon = getView().findViewById(ResourceIdConstants.leftIcon);
        centerIcon = getView().findViewById(ResourceIdConstants.centerIcon);
        rightIcon = getView().findViewById(ResourceIdConstants.rightIcon);
    }

    /**
     * Applies resId as the background of both side icons, so they always look the same.
     */
    public ThreeIconView setSideBackground(int resId) {
        leftIcon.setBackgroundResource(resId);
        rightIcon.setBackgroundResource(resId);
        return this;
    }

    public ThreeIconView setCenterImage(int resId) {
        centerIcon.setImageResource(resId);
        return this;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return LayoutConstants.threeIcon;
    }
}
