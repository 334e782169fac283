package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.TicketDescriptionView;
import com.ixvovo.mmrmbase.widget.TicketImageView;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.miacucina.app.R;

import java.util.List;

import formitem.FormItem;

/**
 * A coupon-shaped form row: the image on the left, cut by its mask, and on the right the brand
 * icon and label, the title and key/value lines.
 */
public class TicketView extends FormItem {

    private final Context context;
    private final LinearLayout rootLayout;
    private final MaskableFrameLayout maskLayout;
    private final TicketImageView ticketImageView;
    private final TicketDescriptionView descriptionView;

    public TicketView(Context context) {
        super(context);
        this.context = context;
        rootLayout = (LinearLayout) getView();
        maskLayout = getView().findViewById(R.id.ticket_view_mask_layout);
        ticketImageView = getView().findViewById(R.id.ticket_view_image);
        descriptionView = getView().findViewById(R.id.ticket_view_description);
    }

    @Override
    public int getLayoutId() {
        return R.layout.form_ticket_view;
    }

    /**
     * Shown data only, so there is never an error.
     */
    @Override
    public String getErrorMsg() {
        return null;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    public TicketImageView getTicketImageView() {
        return ticketImageView;
    }

    public TicketDescriptionView getDescriptionView() {
        return descriptionView;
    }

    /**
     * The size of the image part, in pixels.
     */
    public TicketView setLeftLayoutSize(int width, int height) {
        ViewGroup.LayoutParams params = maskLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        maskLayout.setLayoutParams(params);
        return this;
    }

    /**
     * The shape the image part is cut to.
     */
    public TicketView setLeftLayoutMask(int drawableResId) {
        maskLayout.setMask(drawableResId);
        return this;
    }

    /**
     * The shape drawn behind the text part.
     */
    public TicketView setContentViewMask(int drawableResId) {
        descriptionView.setBackgroundResource(drawableResId);
        return this;
    }

    public TicketView setImageResource(int resId) {
        ticketImageView.setImageResource(resId);
        return this;
    }

    /**
     * The image, cut to the shape of the mask drawable.
     */
    public TicketView setImageBitmap(Bitmap bitmap, int maskResId) {
        ticketImageView.setImageBitmap(bitmap, maskResId);
        return this;
    }

    public TicketView setIconImageUrl(String url) {
        ImageHelper.loadRoundImage(context, descriptionView.getIcon(), url, true);
        return this;
    }

    public TicketView setLabelText(String text) {
        descriptionView.setLabelText(text);
        return this;
    }

    public TicketView setTitleText(String text) {
        descriptionView.setTitleText(text);
        return this;
    }

    public TicketView setKeyValueData(List<KeyValueBean> keyValueList) {
        descriptionView.setKeyValueDataList(keyValueList);
        descriptionView.buildKeyValue();
        return this;
    }

    /**
     * Taps anywhere on the ticket.
     */
    public TicketView setItemClickListener(View.OnClickListener listener) {
        rootLayout.setOnClickListener(listener);
        return this;
    }
}
