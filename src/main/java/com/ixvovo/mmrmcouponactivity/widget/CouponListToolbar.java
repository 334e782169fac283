package com.ixvovo.mmrmcouponactivity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmcouponactivity.CouponLayouts;
import com.ixvovo.mmrmcouponactivity.model.local.PointSwitcherDataBean;

import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;

/**
 * The bar above the coupon activity list: the filter, the member's point balance (the point
 * switcher) and the card/list switch.
 */
public class CouponListToolbar extends BasicListToolbar {

    /**
     * Told when the point switcher is tapped, with the index of the point it shows.
     */
    public interface PointSwitcherClickListener {
        void onPointSwitcherClick(int index);
    }

    private TextView pointSwitcherText;
    private List<PointSwitcherDataBean> pointList = new ArrayList<>();
    private int pointIndex;
    private PointSwitcherClickListener pointSwitcherClickListener;

    public CouponListToolbar(Context context) {
        super(context);
        init(context);
    }

    public CouponListToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        pointSwitcherText = (TextView) LayoutInflater.from(context).inflate(CouponLayouts.view_coupon_list_point_switcher, this, false);
        addView(pointSwitcherText, 1);
        pointSwitcherText.setVisibility(GONE);
        pointSwitcherText.setOnClickListener(v -> {
            if (pointSwitcherClickListener != null) {
                pointSwitcherClickListener.onPointSwitcherClick(pointIndex);
            }
        });
    }

    public void setPointSwitcherClickListener(PointSwitcherClickListener listener) {
        pointSwitcherClickListener = listener;
    }

    /**
     * Shows the first point's balance, e.g. "Cucina Points 1200"; no balances hide the switcher.
     */
    public void setPointList(List<PointSwitcherDataBean> pointList) {
        this.pointList = pointList;
        pointIndex = 0;
        if (pointList.isEmpty()) {
            pointSwitcherText.setVisibility(GONE);
        } else {
            PointSwitcherDataBean point = pointList.get(pointIndex);
            pointSwitcherText.setText(getContext().getString(AppSettings.getInstance().getStringId("couponactivitylist_pointswitcher"),
                    point.getTitle(), point.getAmount()).trim());
            pointSwitcherText.setVisibility(VISIBLE);
        }
    }
}
