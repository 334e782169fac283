/*
 * Shows a member's star rating for an order and, in a block that can be hidden, its comment: the
 * constructor finds the views and sets the bar's star drawables from the shared rating icons, and
 * each chained setter then writes one value or visibility and returns the item.
 */
package shopitem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvovo.mmrmshop.widget.ShopRatingBar;
import com.miacucina.app.R;

import formitem.FormItem;
import rating.ShopRatingIcons;

/**
 * The member's rating of an order: the stars, and the comment when there is one.
 */
public class RatingItem extends FormItem {

    private final TextView titleText;
    private final ShopRatingBar ratingBar;
    private final View commentLayout;
    private final TextView commentLabelText;
    private final TextView commentText;

    public RatingItem(Context context) {
        super(context);
        titleText = getView().findViewById(R.id.rating_item_title);
        ratingBar = getView().findViewById(R.id.rating_item_bar);
        commentLayout = getView().findViewById(R.id.rating_item_comment_layout);
        commentLabelText = getView().findViewById(R.id.rating_item_comment_label);
        commentText = getView().findViewById(R.id.rating_item_comment);
        // These are the same drawables as the order header's bar, so the two show matching stars.
        ratingBar.setSelectedDrawable(ContextCompat.getDrawable(context, ShopRatingIcons.getInstance().getSelectedIconResId()));
        ratingBar.setUnselectDrawable(ContextCompat.getDrawable(context, ShopRatingIcons.getInstance().getUnselectedIconResId()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.rating_item;
    }

    /**
     * Always null: nothing to validate.
     */
    @Override
    public String getErrorMsg() {
        return null;
    }

    public RatingItem title(String title) {
        titleText.setText(title);
        return this;
    }

    public RatingItem commentLabel(String label) {
        commentLabelText.setText(label);
        return this;
    }

    public RatingItem rank(int rank) {
        // The rank goes to the bar as given; the item does no range check.
        ratingBar.setCurrentRatingValue(rank);
        return this;
    }

    public RatingItem comment(String comment) {
        commentText.setText(comment);
        return this;
    }

    public RatingItem commentVisible(boolean visible) {
        // GONE hides the label and the comment together and frees their space.
        commentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
