/*
 * Renders one cart entry into its layout once the setters have been called. build reads the
 * merchandise and the cart entry to fill the image, title, chosen options, amount and prices, then
 * wires five buttons to listeners by the entry's id. Empty text rows are hidden, and the coupon
 * and privilege buttons show only when their flags are true. The chosen-options line comes from
 * matching the cart entry's blocks, items and specs against the merchandise's by id. build needs
 * setMerchandise and setCartEntry first, and each shown button's listener must be set before it
 * can be tapped.
 */
package entry;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseCombinationBlockBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseItemBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandisePackBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseSpecBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopCombinationBlock;
import com.ixvovo.mmrmshopapi.model.shop.ShopItemBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopMerchandiseBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopSpecBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopSpecOptionBean;
import com.miacucina.app.R;

import java.util.ArrayList;
import java.util.List;

import formitem.FormItem;
import settings.AppSettings;

/**
 * One cart entry: the merchandise with what was chosen in it, its quantity, its total before and
 * after discounts, the coupons and privileges on it, and its buttons (edit, delete, price details,
 * and use a coupon or a privilege when one applies). Set its values, then {@link #build()}.
 */
public class CartEntryItem extends FormItem {

    /**
     * Told the id of the entry whose button was tapped.
     */
    public interface OnEntryIdListener {
        void onEntry(int entryId);
    }

    /**
     * Told the entry whose button was tapped, with its merchandise.
     */
    public interface OnEntryListener {
        /**
         * Gets the merchandise and cart entry along with the id.
         */
        void onEntry(int entryId, ShopMerchandiseBean merchandise, ShopCartMerchandisePackBean entry);
    }

    /**
     * Kept to load the image and to format the amount string in build.
     */
    private final Context context;
    /**
     * These "" defaults, like those of the coupon and privilege text, make showText hide the row
     * when never set; the selling total is set directly and always shown, even when empty.
     */
    private String originalPrice = "";
    private String sellingTotal = "";
    /**
     * Passed as the format argument of the string named shopcart_entryamount.
     */
    private int amount;
    private ShopMerchandiseBean merchandise;
    private ShopCartMerchandisePackBean entry;
    private String couponText = "";
    /**
     * False by default, which keeps the use-a-coupon button hidden; the same holds for
     * privilegeApplicable.
     */
    private boolean couponApplicable;
    private String privilegeText = "";
    private boolean privilegeApplicable;
    private OnEntryIdListener onDeleteListener;
    private OnEntryListener onEditListener;
    private OnEntryListener onPriceInfoListener;
    private OnEntryIdListener onEntryPageListener;
    private OnEntryIdListener onEntryRecordListener;

    public CartEntryItem(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cart_entry_item;
    }

    @Override
    public String getErrorMsg() {
        // A null message counts as no error, so the entry never makes a form invalid.
        return null;
    }

    /**
     * The total before discounts, shown struck through; none when "".
     */
    public CartEntryItem setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
        return this;
    }

    public CartEntryItem setSellingTotal(String sellingTotal) {
        this.sellingTotal = sellingTotal;
        return this;
    }

    public CartEntryItem setAmount(int amount) {
        this.amount = amount;
        return this;
    }

    public CartEntryItem setMerchandise(ShopMerchandiseBean merchandise) {
        this.merchandise = merchandise;
        return this;
    }

    public CartEntryItem setCartEntry(ShopCartMerchandisePackBean entry) {
        this.entry = entry;
        return this;
    }

    public CartEntryItem setCouponText(String couponText) {
        this.couponText = couponText;
        return this;
    }

    /**
     * Whether one of the member's coupons can be used on the entry.
     */
    public CartEntryItem setCouponApplicable(boolean couponApplicable) {
        this.couponApplicable = couponApplicable;
        return this;
    }

    public CartEntryItem setPrivilegeText(String privilegeText) {
        this.privilegeText = privilegeText;
        return this;
    }

    /**
     * Whether one of the member's privileges can be used on the entry.
     */
    public CartEntryItem setPrivilegeApplicable(boolean privilegeApplicable) {
        this.privilegeApplicable = privilegeApplicable;
        return this;
    }

    public CartEntryItem setOnDeleteListener(OnEntryIdListener listener) {
        onDeleteListener = listener;
        return this;
    }

    public CartEntryItem setOnEditListener(OnEntryListener listener) {
        onEditListener = listener;
        return this;
    }

    public CartEntryItem setOnPriceInfoListener(OnEntryListener listener) {
        onPriceInfoListener = listener;
        return this;
    }

    /**
     * The "use a coupon" button's listener.
     */
    public CartEntryItem setOnEntryPageListener(OnEntryIdListener listener) {
        onEntryPageListener = listener;
        return this;
    }

    /**
     * The "use a privilege" button's listener.
     */
    public CartEntryItem setOnEntryRecordListener(OnEntryIdListener listener) {
        onEntryRecordListener = listener;
        return this;
    }

    /**
     * Shows the values set and wires the buttons.
     */
    public CartEntryItem build() {
        View view = getView();
        // The merchandise and its feature image must be non-null here, or a NullPointerException
        // is thrown before anything is shown.
        ImageHelper.loadImage(context, view.findViewById(R.id.cart_entry_image), merchandise.getFeature_image().getUrl());
        ((TextView) view.findViewById(R.id.cart_entry_title)).setText(merchandise.getTitle());
        // An entry with nothing chosen gives "" from chosenOptions, which hides the row.
        showText(view.findViewById(R.id.cart_entry_options), chosenOptions());
        ((TextView) view.findViewById(R.id.cart_entry_amount)).setText(context.getString(AppSettings.getInstance().getStringId("shopcart_entryamount"), amount));
        TextView originalText = view.findViewById(R.id.cart_entry_original_price);
        // OR-ing the strike-through flag keeps the paint's other flags, so calling build again
        // changes nothing.
        originalText.setPaintFlags(originalText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        showText(originalText, originalPrice);
        ((TextView) view.findViewById(R.id.cart_entry_selling_total)).setText(sellingTotal);
        showText(view.findViewById(R.id.cart_entry_coupon), couponText);
        showText(view.findViewById(R.id.cart_entry_privilege), privilegeText);
        // Only the id is fixed at build time; the listeners, merchandise and entry in the lambdas
        // are read from the fields at click time, so setters called after build change what a
        // click passes.
        int entryId = entry.getId();
        // Edit, delete and price details are always visible; the last two buttons follow the
        // applicability flags.
        button(view.findViewById(R.id.cart_entry_edit), "shopcart_b_edit", true, v -> onEditListener.onEntry(entryId, merchandise, entry));
        button(view.findViewById(R.id.cart_entry_delete), "shopcart_b_delete", true, v -> onDeleteListener.onEntry(entryId));
        button(view.findViewById(R.id.cart_entry_price_info), "shopcart_b_priceinfo", true, v -> onPriceInfoListener.onEntry(entryId, merchandise, entry));
        button(view.findViewById(R.id.cart_entry_use_coupon), "shopcart_b_usecoupon", couponApplicable, v -> onEntryPageListener.onEntry(entryId));
        button(view.findViewById(R.id.cart_entry_use_privilege), "shopcart_b_useprivilege", privilegeApplicable, v -> onEntryRecordListener.onEntry(entryId));
        return this;
    }

    /**
     * Null or empty text makes the view GONE, so it takes no space in the layout.
     */
    private static void showText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * The label comes from a string resource id that AppSettings looks up by name; the listener is
     * attached even when the button is hidden.
     */
    private static void button(TextView button, String textName, boolean visible, View.OnClickListener listener) {
        button.setText(AppSettings.getInstance().getStringId(textName));
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
        button.setOnClickListener(listener);
    }

    /**
     * The titles of the chosen items of a set and of the options chosen for them, e.g.
     * "Carbonara, Large, Iced tea".
     */
    private String chosenOptions() {
        // Titles follow the cart entry's block order, then its chosen items, then the
        // merchandise's spec and option order.
        List<String> titles = new ArrayList<>();
        // Each chosen block is matched to the merchandise block with the same id; a chosen block
        // with no match adds nothing.
        for (ShopCartMerchandiseCombinationBlockBean chosenBlock : entry.getMerchandise().getItem_combination()) {
            for (ShopCombinationBlock block : merchandise.getItem_combination()) {
                if (block.getId() == chosenBlock.getId()) {
                    for (ShopCartMerchandiseItemBean chosenItem : chosenBlock.getItem()) {
                        // For a merchandise of type "single" the item title is left out and only
                        // option titles show; for any other type, null included, each chosen
                        // item's title comes before its options.
                        addItemTitles(titles, block, chosenItem, !"single".equals(merchandise.getType()));
                    }
                }
            }
        }
        // Titles ["Carbonara", "Large"] give "Carbonara, Large"; an empty list gives "".
        return TextUtils.join(", ", titles);
    }

    /**
     * Every item in the block whose id equals the chosen item's id adds its titles, so duplicate
     * ids in the block add them more than once.
     */
    private static void addItemTitles(List<String> titles, ShopCombinationBlock block, ShopCartMerchandiseItemBean chosenItem, boolean withItemTitle) {
        for (ShopItemBean item : block.getItem()) {
            if (item.getId() != chosenItem.getId()) {
                continue;
            }
            if (withItemTitle) {
                titles.add(item.getTitle());
            }
            for (ShopCartMerchandiseSpecBean chosenSpec : chosenItem.getSpec()) {
                for (ShopSpecBean spec : item.getSpec()) {
                    for (ShopSpecOptionBean option : spec.getOption()) {
                        // An option is added when its spec has a chosen spec's id and that chosen
                        // spec's option ids contain the option's id; a chosen spec 7 holding
                        // options 2 and 5 adds the titles of options 2 and 5 of spec 7, in the
                        // merchandise's order.
                        if (spec.getId() == chosenSpec.getId() && chosenSpec.getOption().contains(option.getId())) {
                            titles.add(option.getTitle());
                        }
                    }
                }
            }
        }
    }
}
