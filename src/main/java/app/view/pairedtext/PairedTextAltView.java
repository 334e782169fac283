/*
 * A form row with title, sub and detail text views from the item_paired_text_alt layout. Each
 * view's text and color are set through chained setters that return this. The views are looked up
 * right after the FormItem constructor, so getView must already hold the inflated layout by then.
 * getErrorMsg always returns null.
 */
package app.view.pairedtext;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvovo.mmrmcouponactivity.CouponLayouts;
import com.ixvovo.mmrmcouponactivity.CouponViewIds;

import formitem.FormItem;

public class PairedTextAltView extends FormItem {

    private Context context;
    private RelativeLayout rootLayout;
    private TextView titleText, subText, detailText;

    public PairedTextAltView(Context context) {
        super(context);
        this.context = context;
        defineView();
    }

    private void defineView() {
        // The casts require layout_root to be a RelativeLayout and the three text ids to be
        // TextViews in the inflated layout.
        rootLayout = (RelativeLayout) getView().findViewById(CouponViewIds.layout_root);
        titleText = (TextView) getView().findViewById(CouponViewIds.tv_title);
        subText = (TextView) getView().findViewById(CouponViewIds.tv_sub);
        detailText = (TextView) getView().findViewById(CouponViewIds.tv_detail);
    }

    public PairedTextAltView setDetailText(String detail) {
        detailText.setText(detail);
        return this;
    }

    public PairedTextAltView setDetailTextColor(int color) {
        detailText.setTextColor(color);
        return this;
    }

    public PairedTextAltView setSubText(String sub) {
        subText.setText(sub);
        return this;
    }

    public PairedTextAltView setSubTextColor(int color) {
        subText.setTextColor(color);
        return this;
    }

    public PairedTextAltView setTitleText(String title) {
        titleText.setText(title);
        return this;
    }

    public PairedTextAltView setTitleTextColor(int color) {
        titleText.setTextColor(color);
        return this;
    }

    @Override
    public int getLayoutId() {
        return CouponLayouts.item_paired_text_alt;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }
}
