/*
 * Shows one spec as a title and a column of check boxes, one per option, built in the constructor
 * in the spec's option order. That shared order lets the getters map box index i to option i of
 * the spec, to read the ticked ids and sum the extra prices. A click first enforces the maximum
 * through onOptionTicked and only then runs onChange, so the callback sees the corrected state.
 * markError and clearError recolour the title from the app's settings.
 */
package spec;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshopapi.model.shop.ShopSpecBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopSpecOptionBean;
import com.miacucina.app.R;

import java.util.ArrayList;
import java.util.List;

import formitem.FormItem;
import settings.AppSettings;

/**
 * One spec of an item (e.g. size) with its options to tick, each with its extra price. One option
 * at most 1 replaces the ticked one; with a larger maximum, options past it are not ticked.
 * Each change is reported to the listener.
 */
public class SpecItem extends FormItem {

    private final ShopSpecBean spec;
    private final TextView titleText;
    /**
     * Index-aligned with spec.getOption(); a box added or removed anywhere else would break the
     * index lookups.
     */
    private final List<CheckBox> optionBoxes = new ArrayList<>();

    public SpecItem(Context context, ShopSpecBean spec, Runnable onChange) {
        super(context);
        this.spec = spec;
        titleText = getView().findViewById(R.id.spec_item_title);
        // When min equals max, the single-count string shopspec_choose gets the max; otherwise
        // shopspec_chooserange gets both. Either result fills the second slot of
        // shopspec_titleformat, after the spec's title.
        titleText.setText(context.getString(AppSettings.getInstance().getStringId("shopspec_titleformat"), spec.getTitle(),
                spec.getMin_count() == spec.getMax_count()
                        ? context.getString(AppSettings.getInstance().getStringId("shopspec_choose"), spec.getMax_count())
                        : context.getString(AppSettings.getInstance().getStringId("shopspec_chooserange"), spec.getMin_count(), spec.getMax_count())));
        LinearLayout options = getView().findViewById(R.id.spec_item_options);
        for (ShopSpecOptionBean option : spec.getOption()) {
            CheckBox box = new CheckBox(context);
            String text = option.getTitle();
            // A zero extra price adds no suffix; any other value, negative included, is formatted
            // with thousands separators and wrapped in the price and add strings.
            if (option.getIntAddPrice() != 0) {
                text += " " + context.getString(AppSettings.getInstance().getStringId("g_shop_addprice_add"),
                        context.getString(AppSettings.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(option.getIntAddPrice())));
            }
            box.setText(text);
            // This is a click listener, not a change listener, so ticks made in code through
            // setOption run neither the limit rule nor onChange.
            box.setOnClickListener(view -> {
                onOptionTicked(box);
                onChange.run();
            });
            optionBoxes.add(box);
            options.addView(box);
        }
    }

    private void onOptionTicked(CheckBox box) {
        // The box has already toggled when this runs. Example with max 2: ticking a third box
        // counts 3 > 2, so that box is unticked. With max 1, a second tick counts 2 > 1 and every
        // other box is cleared, leaving only the new one.
        if (box.isChecked() && getSelectedCount() > spec.getMax_count()) {
            if (spec.getMax_count() == 1) {
                for (CheckBox other : optionBoxes) {
                    other.setChecked(other == box);
                }
            } else {
                box.setChecked(false);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.spec_item;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public int getId() {
        return spec.getId();
    }

    public String getTitle() {
        return spec.getTitle();
    }

    /**
     * The ids of the ticked options.
     */
    public List<Integer> getOption() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < optionBoxes.size(); i++) {
            if (optionBoxes.get(i).isChecked()) {
                ids.add(spec.getOption().get(i).getId());
            }
        }
        return ids;
    }

    /**
     * Ticks exactly the options with these ids.
     */
    public void setOption(List<Integer> optionIds) {
        for (int i = 0; i < optionBoxes.size(); i++) {
            optionBoxes.get(i).setChecked(optionIds.contains(spec.getOption().get(i).getId()));
        }
    }

    public int getMaxCount() {
        return spec.getMax_count();
    }

    public int getSelectedCount() {
        return getOption().size();
    }

    /**
     * What a missing choice is called in the "required" message: the spec's title.
     */
    public String getErrorMessage() {
        return spec.getTitle();
    }

    /**
     * The extra price of the ticked options.
     */
    public int getExtraPrice() {
        int price = 0;
        for (int i = 0; i < optionBoxes.size(); i++) {
            if (optionBoxes.get(i).isChecked()) {
                price += spec.getOption().get(i).getIntAddPrice();
            }
        }
        return price;
    }

    public void markError() {
        titleText.setTextColor(AppSettings.getInstance().getColor("text_important"));
    }

    public void clearError() {
        titleText.setTextColor(AppSettings.getInstance().getColor("background_text_main"));
    }
}
