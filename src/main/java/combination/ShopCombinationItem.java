/*
 * Shows one combination block as a list of checkbox rows. The ticked items are kept in a map keyed
 * by their position in the block, each mapped to a cart bean with its chosen options. Every tap,
 * applySelection or applySelectionAt call updates that map, redraws all rows through showItems,
 * then runs onChange. Callers read the result through getSelectedItems, getAddPrice,
 * getSelectedCount and isSelectionValid. An item with specs is ticked only when the spec page's
 * result comes back through applySelectionAt.
 */
package combination;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshop.model.local.ShopSelectedCombinationData;
import com.ixvovo.mmrmshop.model.local.ShopSpecData;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseItemBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseSpecBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopCombinationBlock;
import com.ixvovo.mmrmshopapi.model.shop.ShopItemBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopSpecBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopSpecOptionBean;
import com.miacucina.app.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import formitem.FormItem;
import settings.AppSettings;

/**
 * One combination block of a set (e.g. "Main, choose 1"): its items to tick, each with its extra
 * price and the options chosen for it. An item with specs opens the spec page (request code 2),
 * whose result ticks it with those options ({@link #applySelectionAt}). A block of at most 1
 * replaces the ticked item; a larger one stops at its maximum. Each change goes to the listener.
 */
public class ShopCombinationItem extends FormItem {

    private final Activity activity;
    private final ShopCombinationBlock block;
    /**
     * Runs after every change of the selection, once the rows have been redrawn.
     */
    private final Runnable onChange;
    private final TextView titleText;
    private final LinearLayout itemsLayout;
    /** The ticked items by their position in the block, with the options chosen for them. */
    private final Map<Integer, ShopCartMerchandiseItemBean> selected = new LinkedHashMap<>();

    public ShopCombinationItem(Activity activity, ShopCombinationBlock block, Runnable onChange) {
        super(activity);
        this.activity = activity;
        this.block = block;
        this.onChange = onChange;
        titleText = getView().findViewById(R.id.combination_item_title);
        itemsLayout = getView().findViewById(R.id.combination_item_items);
        // Uses the single-count choose text when min equals max, and the range text otherwise. For
        // example, min 1 and max 1 use shopspec_choose with 1; min 0 and max 2 use
        // shopspec_chooserange with 0 and 2.
        titleText.setText(activity.getString(AppSettings.getInstance().getStringId("shopspec_titleformat"), block.getTitle(),
                block.getMin_count() == block.getMax_count()
                        ? activity.getString(AppSettings.getInstance().getStringId("shopspec_choose"), block.getMax_count())
                        : activity.getString(AppSettings.getInstance().getStringId("shopspec_chooserange"), block.getMin_count(), block.getMax_count())));
        showItems();
    }

    @Override
    public int getLayoutId() {
        return R.layout.combination_item;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    private void showItems() {
        // Rebuilds every row from scratch on each call, so the boxes always mirror the selected
        // map.
        itemsLayout.removeAllViews();
        for (int i = 0; i < block.getItem().size(); i++) {
            ShopItemBean item = block.getItem().get(i);
            View row = LayoutInflater.from(activity).inflate(R.layout.combination_item_row, itemsLayout, false);
            CheckBox box = row.findViewById(R.id.combination_item_row_check);
            TextView specText = row.findViewById(R.id.combination_item_row_spec);
            String text = item.getTitle();
            // An item whose add price is 0 shows only its title. Any other value, negative
            // included, appends the formatted add price text.
            if (item.getIntAddPrice() != 0) {
                text += " " + addPriceText(item.getIntAddPrice());
            }
            if (item.isOut_of_stock()) {
                text += " " + activity.getString(AppSettings.getInstance().getStringId("shopitemdetail_b_outofstock"));
                // The box of a sold out item is disabled, but if that item was ticked earlier it
                // still shows as checked.
                box.setEnabled(false);
            }
            box.setText(text);
            box.setChecked(selected.containsKey(i));
            // The chosen option titles show under the row only when the item is ticked and has
            // any; otherwise the spec line is hidden.
            String chosen = selected.containsKey(i) ? optionTitles(item, selected.get(i)) : "";
            specText.setText(chosen);
            specText.setVisibility(TextUtils.isEmpty(chosen) ? View.GONE : View.VISIBLE);
            int index = i;
            box.setOnClickListener(view -> onItemTapped(index));
            itemsLayout.addView(row);
        }
    }

    private void onItemTapped(int index) {
        ShopItemBean item = block.getItem().get(index);
        // An item with specs always goes to the spec page, even when it is already ticked. Without
        // specs, a tap toggles the item.
        if (!item.getSpec().isEmpty()) {
            openSpecPage(index);
        } else if (selected.containsKey(index)) {
            selected.remove(index);
        } else {
            // A plain item is stored as a new bean with only its id set.
            ShopCartMerchandiseItemBean bean = new ShopCartMerchandiseItemBean();
            bean.setId(item.getId());
            // select may refuse the item when the block is full, yet the rows are still redrawn
            // and onChange still runs.
            select(index, bean);
        }
        showItems();
        onChange.run();
    }

    /**
     * Opens the item's spec page with the options chosen so far.
     */
    private void openSpecPage(int index) {
        ShopItemBean item = block.getItem().get(index);
        List<ShopSpecData> chosen = new ArrayList<>();
        if (selected.containsKey(index)) {
            for (ShopCartMerchandiseSpecBean spec : selected.get(index).getSpec()) {
                chosen.add(new ShopSpecData(spec));
            }
        }
        // Sends the item and its chosen options as Gson JSON, together with the block id and row
        // index, and starts the page for a result with request code 2.
        ARouter.getInstance().build(activity.getString(R.string.route_shop_item_spec_detail))
                .withString("item_spec_bean", new Gson().toJson(item))
                .withString("item_spec_data_list", new Gson().toJson(chosen))
                .withInt("item_combination_block_id", block.getId())
                .withInt("item_index", index)
                .navigation(activity, 2);
    }

    private void select(int index, ShopCartMerchandiseItemBean bean) {
        // A new item in a full block behaves as follows. With max 1, the old tick is replaced.
        // With a larger max, the item is refused; for example, with max 2 and rows 0 and 3 ticked,
        // row 5 stays unticked. With max 0, nothing can ever be ticked. An index that is already
        // ticked is always overwritten, which updates its options.
        if (!selected.containsKey(index) && selected.size() >= block.getMax_count()) {
            if (block.getMax_count() != 1) {
                return;
            }
            selected.clear();
        }
        selected.put(index, bean);
    }

    private String addPriceText(int price) {
        return activity.getString(AppSettings.getInstance().getStringId("g_shop_addprice_add"),
                activity.getString(AppSettings.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(price)));
    }

    /**
     * Walks the chosen specs, then the item's specs and options, and keeps each option whose spec
     * id and option id both match the choice. The titles are joined with a comma and a space.
     */
    private static String optionTitles(ShopItemBean item, ShopCartMerchandiseItemBean chosen) {
        List<String> titles = new ArrayList<>();
        for (ShopCartMerchandiseSpecBean chosenSpec : chosen.getSpec()) {
            for (ShopSpecBean spec : item.getSpec()) {
                for (ShopSpecOptionBean option : spec.getOption()) {
                    if (spec.getId() == chosenSpec.getId() && chosenSpec.getOption().contains(option.getId())) {
                        titles.add(option.getTitle());
                    }
                }
            }
        }
        return TextUtils.join(", ", titles);
    }

    public int getId() {
        return block.getId();
    }

    public String getTitle() {
        return block.getTitle();
    }

    public int getMinSelectCount() {
        return block.getMin_count();
    }

    public int getSelectedCount() {
        return selected.size();
    }

    /**
     * Whether no more items are ticked than the block allows, and each ticked item has at least
     * the minimum of options of each of its specs.
     */
    public boolean isSelectionValid() {
        // Too many ticks fail at once; the block's minimum count is not checked here.
        if (selected.size() > block.getMax_count()) {
            return false;
        }
        for (Map.Entry<Integer, ShopCartMerchandiseItemBean> entry : selected.entrySet()) {
            // For each spec of a ticked item, count is the option count of the matching chosen
            // spec, or 0 when none matches. For example, a spec with min 1 and no choice makes the
            // selection invalid.
            for (ShopSpecBean spec : block.getItem().get(entry.getKey()).getSpec()) {
                int count = 0;
                for (ShopCartMerchandiseSpecBean chosen : entry.getValue().getSpec()) {
                    if (chosen.getId() == spec.getId()) {
                        count = chosen.getOption().size();
                    }
                }
                if (count < spec.getMin_count()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The extra price of the ticked items and of the options chosen for them.
     */
    public int getAddPrice() {
        int price = 0;
        for (Map.Entry<Integer, ShopCartMerchandiseItemBean> entry : selected.entrySet()) {
            ShopItemBean item = block.getItem().get(entry.getKey());
            // For example, an item adding 20, with chosen options adding 5 and 0, contributes 25
            // to the price.
            price += item.getIntAddPrice();
            for (ShopCartMerchandiseSpecBean chosen : entry.getValue().getSpec()) {
                for (ShopSpecBean spec : item.getSpec()) {
                    for (ShopSpecOptionBean option : spec.getOption()) {
                        if (spec.getId() == chosen.getId() && chosen.getOption().contains(option.getId())) {
                            price += option.getIntAddPrice();
                        }
                    }
                }
            }
        }
        return price;
    }

    public List<ShopCartMerchandiseItemBean> getSelectedItems() {
        // Returns a new list in first-tick order, since the map is a LinkedHashMap; the beans in
        // it are the same objects the map holds.
        return new ArrayList<>(selected.values());
    }

    /**
     * Ticks exactly the items the selection lists, with their options (e.g. a cart entry's).
     */
    public void applySelection(ShopSelectedCombinationData data) {
        // Clears first, so items missing from the data end up unticked. The block's max count is
        // not applied here, and an id that matches several rows ticks each of them.
        selected.clear();
        for (ShopCartMerchandiseItemBean chosen : data.getItemBeans()) {
            for (int i = 0; i < block.getItem().size(); i++) {
                if (block.getItem().get(i).getId() == chosen.getId()) {
                    selected.put(i, chosen);
                }
            }
        }
        showItems();
        onChange.run();
    }

    /**
     * Ticks the item at the index with the options the spec page returned.
     */
    public void applySelectionAt(ShopSelectedCombinationData data, int index) {
        // An empty result, or an index past the block's items, is ignored without a redraw or
        // onChange. Only the first bean of the result is used.
        if (!data.getItemBeans().isEmpty() && index < block.getItem().size()) {
            select(index, data.getItemBeans().get(0));
            showItems();
            onChange.run();
        }
    }

    public void showError() {
        titleText.setTextColor(AppSettings.getInstance().getColor("text_important"));
    }

    public void clearError() {
        titleText.setTextColor(AppSettings.getInstance().getColor("background_text_main"));
    }
}
