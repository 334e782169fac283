/*
 * Fills the text views of an order summary block. Each setter looks up its view by id in getView
 * and writes literal text, or a string resource for titles. It then returns the item, so calls can
 * chain in any order.
 */
package subscriptionitem;

import android.content.Context;
import android.widget.TextView;

import com.ixvovo.mmrmsubscription.R;

import formitem.FormItem;

/**
 * A form block of a subscription order's summary: date, program, tier, statuses, price and
 * order number.
 */
public class OrderInfoItem extends FormItem {

    public OrderInfoItem(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_subscription_order_info;
    }

    @Override
    public String getErrorMsg() {
        // Returns null because the block only displays values and has nothing to validate.
        return null;
    }

    private OrderInfoItem text(int viewId, String text) {
        ((TextView) getView().findViewById(viewId)).setText(text);
        return this;
    }

    /**
     * Title setters pass resource ids to TextView.setText(int), which throws if the id names no
     * string resource.
     */
    private OrderInfoItem text(int viewId, int stringId) {
        ((TextView) getView().findViewById(viewId)).setText(stringId);
        return this;
    }

    public OrderInfoItem setDateTime(String dateTime) {
        return text(R.id.order_info_datetime, dateTime);
    }

    public OrderInfoItem setProgramTitle(int stringId) {
        return text(R.id.order_info_program_title, stringId);
    }

    public OrderInfoItem setProgramName(String name) {
        return text(R.id.order_info_program_name, name);
    }

    public OrderInfoItem setTierTitle(int stringId) {
        return text(R.id.order_info_tier_title, stringId);
    }

    public OrderInfoItem setTierDuration(String duration) {
        return text(R.id.order_info_tier_duration, duration);
    }

    public OrderInfoItem setOrderStatus(String status) {
        return text(R.id.order_info_order_status, status);
    }

    public OrderInfoItem setPaymentStatus(String status) {
        return text(R.id.order_info_payment_status, status);
    }

    public OrderInfoItem setPrice(String price) {
        return text(R.id.order_info_price, price);
    }

    public OrderInfoItem setOrderNumber(String orderNumber) {
        return text(R.id.order_info_order_number, orderNumber);
    }
}
