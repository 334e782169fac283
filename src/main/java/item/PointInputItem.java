package item;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.miacucina.app.R;

import formitem.FormItem;

/**
 * The point redemption at checkout: the redemption rule, the member's points and what they are
 * worth, and the discount to take with them.
 */
public class PointInputItem extends FormItem {

    public PointInputItem(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.point_input_item;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public EditText getInputView() {
        return getView().findViewById(R.id.point_input_value);
    }

    public TextView getInfoView() {
        return getView().findViewById(R.id.point_input_info);
    }

    public PointInputItem setDiscountInfo(String info) {
        ((TextView) getView().findViewById(R.id.point_input_discount_info)).setText(info);
        return this;
    }
}
