/*
 * Collects a point list and a unit through chained setters, then build creates a dialog whose
 * constructor inflates one row per point into the marquee's container. The popup is an inner class
 * that reads the builder's fields while it is being constructed, so setters called after build do
 * not change a dialog already built. Title and amount strings are looked up by name through
 * AppSettings, and the close view dismisses the dialog.
 */
package marquee;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovo.mmrmbase.widget.PointPopupRootView;
import com.ixvovo.mmrmcouponactivity.CouponLayouts;
import com.ixvovo.mmrmcouponactivity.CouponViewIds;
import com.ixvovo.mmrmcouponactivity.model.local.PointSwitcherDataBean;

import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;

/**
 * Builds the popup listing the member's point balances, one row per kind of point: its title and
 * its balance with the point unit.
 */
public class PointMarqueeBuilder {

    private final Context context;
    /**
     * Empty by default, so build without setPointList shows only the title. Setting null makes the
     * for-each loop throw.
     */
    private List<PointSwitcherDataBean> pointList = new ArrayList<>();
    /**
     * Empty by default. The formatted amount is trimmed, so blanks left at either end by an empty
     * unit are dropped.
     */
    private String unit = "";

    public PointMarqueeBuilder(Context context) {
        this.context = context;
    }

    public PointMarqueeBuilder setPointList(List<PointSwitcherDataBean> pointList) {
        this.pointList = pointList;
        return this;
    }

    public PointMarqueeBuilder setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    public Dialog build() {
        return new PointMarqueePopup(context);
    }

    private class PointMarqueePopup extends PointPopupRootView {

        PointMarqueePopup(Context context) {
            super(context);
            TextView titleText = getRootLayout().findViewById(CouponViewIds.point_marquee_title);
            titleText.setText(AppSettings.getInstance().getStringId("couponactivitylist_pointmarqueetitle"));
            LinearLayout pointContainer = getRootLayout().findViewById(CouponViewIds.point_marquee_container);
            for (PointSwitcherDataBean point : pointList) {
                // Inflated with attachToRoot false so the container's layout params apply; the row
                // is added explicitly after its texts are set.
                View row = LayoutInflater.from(context).inflate(CouponLayouts.item_point_marquee, pointContainer, false);
                ((TextView) row.findViewById(CouponViewIds.point_marquee_point_title)).setText(point.getTitle());
                ((TextView) row.findViewById(CouponViewIds.point_marquee_point_amount)).setText(
                        context.getString(AppSettings.getInstance().getStringId("couponactivitylist_pointmarqueeamount"), point.getAmount(), unit).trim());
                pointContainer.addView(row);
            }
            getRootLayout().findViewById(CouponViewIds.point_marquee_close).setOnClickListener(v -> dismiss());
        }

        @Override
        public int getHeaderLayoutId() {
            return 0;
        }

        @Override
        public int getContentLayoutId() {
            return CouponLayouts.view_point_marquee;
        }

        @Override
        public int getFooterLayoutId() {
            return 0;
        }
    }
}
