package spec;

import android.content.Context;

import com.ixvovo.mmrmshopapi.model.shop.ShopSpecBean;

import java.util.List;

/**
 * A spec on the spec page of a set's item, which asks for at least its minimum of options.
 */
public class SpecItemView extends SpecItem {

    public SpecItemView(Context context, ShopSpecBean spec, Runnable onChange) {
        super(context, spec, onChange);
        this.minSelectCount = spec.getMin_count();
    }

    private final int minSelectCount;

    public int getMinSelectCount() {
        return minSelectCount;
    }

    public List<Integer> getSelectedOptions() {
        return getOption();
    }

    public void setSelectedOptions(List<Integer> optionIds) {
        setOption(optionIds);
    }

    public int getAddPrice() {
        return getExtraPrice();
    }

    public void showError() {
        markError();
    }
}
