package address;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvovo.mmrmmemberdataapi.model.backend.MyCustomAddressBean;
import com.miacucina.app.R;

import formitem.FormItem;

/**
 * A saved address to choose for delivery: its address and remark with a check mark. A tap tells
 * the listener which state the user asks for; the screen decides the check marks.
 */
public class CustomAddressFormItem extends FormItem {

    public interface OnCheckListener {
        void onCheck(boolean isSelect);
    }

    private final MyCustomAddressBean address;
    private final CheckBox checkBox;

    public CustomAddressFormItem(Context context, MyCustomAddressBean address, OnCheckListener listener) {
        super(context);
        this.address = address;
        checkBox = getView().findViewById(R.id.custom_address_check);
        TextView addressText = getView().findViewById(R.id.custom_address_text);
        TextView remarkText = getView().findViewById(R.id.custom_address_remark);
        addressText.setText(getFullAddress());
        remarkText.setText(address.getRemark());
        remarkText.setVisibility(TextUtils.isEmpty(address.getRemark()) ? View.GONE : View.VISIBLE);
        getView().setOnClickListener(view -> listener.onCheck(!isChecked()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_address_form_item;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public MyCustomAddressBean getAddress() {
        return address;
    }

    /**
     * City, district and street address, joined as the app writes addresses.
     */
    public String getFullAddress() {
        return String.format("%s%s%s", address.getCity(), address.getDistrict(), address.getAddress());
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void toggle() {
        checkBox.toggle();
    }
}
