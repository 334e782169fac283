package divider;

import android.content.Context;

import formitem.DiscountHeaderItem;
import settings.AppSettings;

/**
 * A form row of the given spacing with a separator line across it, between list entries.
 */
public class DividerView extends DiscountHeaderItem {

    public DividerView(Context context) {
        super(context);
        setLineColor(AppSettings.getInstance().getColor("common_list_separate_line"));
    }
}
