/*
 * A form row with title, sub and detail text views from the item_paired_text layout. Each view's
 * text and color are set through chained setters that return this. The views are looked up right
 * after the FormItem constructor, so getView must already hold the inflated layout by then.
 * getErrorMsg always returns null.
 */
package app.view.pairedtext;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvovo.mmrmcouponactivity.CouponLayouts;
import com.ixvovo.mmrmcouponactivity.CouponViewIds;

import formitem.FormItem;

public class PairedTextView extends FormItem {

    private Context context;
    private RelativeLayout rootLayout;
    private TextView titleText, subText, detailText;

    public PairedTextView(Context context) {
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

    public PairedTextView setDetailText(String detail) {
        detailText.setText(detail);
        return this;
    }

    public PairedTextView setDetailTextColor(int color) {
        detailText.setTextColor(color);
        return this;
    }

    public PairedTextView setSubText(String sub) {
        subText.setText(sub);
        return this;
    }

    public PairedTextView setSubTextColor(int color) {
        subText.setTextColor(color);
        return this;
    }

    public PairedTextView setTitleText(String title) {
        titleText.setText(title);
        return this;
    }

    public PairedTextView setTitleTextColor(int color) {
        titleText.setTextColor(color);
        return this;
    }

    @Override
    public int getLayoutId() {
        return CouponLayouts.item_paired_text;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }
}
