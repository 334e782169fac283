package item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miacucina.app.R;

import formitem.FormItem;

/**
 * The order discount at checkout: the discount in use (its title, a note, and an action icon:
 * the promotion's details or removing the coupon), and a button to pick one of the member's
 * coupons when there are any.
 */
public class PromotionItem extends FormItem {

    /**
     * Told when the coupon button or the action icon is tapped.
     */
    public interface OnActionListener {
        void onSelectClick();

        void onActionClick();
    }

    private final TextView titleText;
    private final TextView selectButton;
    private final View content;
    private final TextView promotionTitleText;
    private final ImageView actionIcon;
    private final TextView descriptionText;

    public PromotionItem(Context context) {
        super(context);
        titleText = getView().findViewById(R.id.promotion_item_title);
        selectButton = getView().findViewById(R.id.promotion_item_select_button);
        content = getView().findViewById(R.id.promotion_item_content);
        promotionTitleText = getView().findViewById(R.id.promotion_item_promotion_title);
        actionIcon = getView().findViewById(R.id.promotion_item_action_icon);
        descriptionText = getView().findViewById(R.id.promotion_item_description);
    }

    @Override
    public int getLayoutId() {
        return R.layout.promotion_item;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public PromotionItem setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public PromotionItem setCouponSelectable(boolean selectable) {
        selectButton.setVisibility(selectable ? View.VISIBLE : View.GONE);
        return this;
    }

    public PromotionItem setOnActionListener(OnActionListener listener) {
        selectButton.setOnClickListener(view -> listener.onSelectClick());
        actionIcon.setOnClickListener(view -> listener.onActionClick());
        return this;
    }

    public PromotionItem setContentVisible(boolean visible) {
        content.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public PromotionItem setPromotionTitle(String title) {
        promotionTitleText.setText(title);
        return this;
    }

    public PromotionItem setActionIcon(int drawableId) {
        actionIcon.setImageResource(drawableId);
        return this;
    }

    public PromotionItem setDescription(String description) {
        descriptionText.setText(description);
        return this;
    }

    public PromotionItem setDescriptionColor(int color) {
        descriptionText.setTextColor(color);
        return this;
    }

    /**
     * An icon before the note; 0 for none.
     */
    public PromotionItem setDescriptionIcon(int drawableId) {
        descriptionText.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        return this;
    }
}
