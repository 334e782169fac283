/*
 * Lists checkout packaging rules as radio buttons appended to packaging_rule_list, one button for
 * each add call, in call order. A tap hands that button's rule to the listener. The listener is
 * read at tap time, so it may be set before or after the rules are added.
 */
package item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.ixvovo.mmrmshop.model.local.ShopPackagingRuleData;
import com.miacucina.app.R;

import formitem.FormItem;
import settings.AppSettings;

/**
 * The packaging choices at checkout, one radio button each ("name  $fee"); picking one tells the
 * listener.
 */
public class PackagingRuleItem extends FormItem {

    public interface OnRuleSelectedListener {
        void onRuleSelected(ShopPackagingRuleData rule);
    }

    private final LinearLayout ruleList;
    private OnRuleSelectedListener listener;

    public PackagingRuleItem(Context context) {
        super(context);
        ruleList = getView().findViewById(R.id.packaging_rule_list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.packaging_rule_item;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public PackagingRuleItem setOnRuleSelectedListener(OnRuleSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public PackagingRuleItem addRule(ShopPackagingRuleData rule) {
        return addRuleWithSelection(rule, false);
    }

    public PackagingRuleItem addRuleWithSelection(ShopPackagingRuleData rule, boolean selected) {
        Context context = getView().getContext();
        RadioButton button = new RadioButton(context);
        // The label is the rule name, two spaces, then the g_shop_price string formatted with the
        // fee. For example, a name Bag and a price string showing $5 give "Bag  $5".
        button.setText(String.format("%s  %s", rule.getRuleName(),
                context.getString(AppSettings.getInstance().getStringId("g_shop_price"), rule.getRuleFee())));
        button.setChecked(selected);
        // The lambda captures this rule, so each button reports its own rule no matter how many
        // are added.
        button.setOnClickListener(view -> {
            if (listener != null) {
                listener.onRuleSelected(rule);
            }
        });
        // Nothing removes earlier buttons, so adding the same rule again adds a second button.
        ruleList.addView(button);
        return this;
    }
}
