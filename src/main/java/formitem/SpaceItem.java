package formitem;

import android.content.Context;

/**
 * Empty gap between form items; its height is set with {@link #setHeight(int)}.
 */
public class SpaceItem extends DiscountHeaderItem {

    public SpaceItem(Context context) {
        super(context);
    }
}
