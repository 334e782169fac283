/*
 * Shows online-pay entries in a RecyclerView as card rows, filled from the card inside each
 * TapPayOnlinePayInfo. A tap on a row's card area and a tap on its pay area each pass that row's
 * info to their own optional listener. setViewHolder applies fixed theme colours, drawables and
 * the pay label once per created holder. onBindData then sets the per-card background, issuer,
 * number and logo, and rewires the two click handlers.
 */
package com.ixvovo.mmrmtappay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmtappay.model.local.TapPayOnlinePayInfo;

import settings.AppSettings;

public class TapPayOnlinePayAdapter extends RecyclerViewBaseAdapter<TapPayOnlinePayInfo> {

    /**
     * Either listener may be null; the matching tap is then ignored.
     */
    private OnPayClickListener payClickListener;
    private OnCardClickListener cardClickListener;

    public TapPayOnlinePayAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder baseHolder, final TapPayOnlinePayInfo info, int position) {
        // The cast holds because setViewHolder creates an OnlinePayViewHolder for every view type.
        OnlinePayViewHolder holder = (OnlinePayViewHolder) baseHolder;

        // getTapPayOnlineCard() is read four times and must be non-null for every item, or binding
        // throws.
        holder.cardLayout.setBackgroundResource(info.getTapPayOnlineCard().getCardBackground());
        holder.issuerText.setText(info.getTapPayOnlineCard().getIssuer());
        holder.cardNumberText.setText(info.getTapPayOnlineCard().getCardNumber());
        holder.cardLogoImage.setImageResource(info.getTapPayOnlineCard().getCardTypeLogo());

        // Handlers are replaced on every bind and capture the final info, so a recycled row
        // reports the item it shows now.
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardClickListener != null) {
                    cardClickListener.onItemClick(info);
                }
            }
        });

        // The pay area has its own handler, so a pay tap is reported separately from the card tap
        // above.
        holder.payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payClickListener != null) {
                    payClickListener.onPayClick(info);
                }
            }
        });
    }

    public void setPayClickListener(OnPayClickListener listener) {
        this.payClickListener = listener;
    }

    public void setCardClickListener(OnCardClickListener listener) {
        this.cardClickListener = listener;
    }

    /**
     * viewType is not used; every row gets the same layout and styling.
     */
    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        View card = null;

        switch(viewType) {
            default:
                card = LayoutInflater.from(this.mContext).inflate(R.layout.mmrm_view_tappay_onlinepay_list_item, parent, false);
                OnlinePayViewHolder holder = new OnlinePayViewHolder(card);

                // Default background until onBindData sets the card's own background.
                holder.cardLayout.setBackgroundResource(AppSettings.getInstance().getDrawableId("img_wallet_cardbg_default_n"));
                holder.issuerText.setTextColor(AppSettings.getInstance().getColor("fixed_white"));
                holder.settingIcon.setImageResource(AppSettings.getInstance().getDrawableId("btn_wallet_card_setting_n"));
                holder.cardNumberText.setTextColor(AppSettings.getInstance().getColor("fixed_white"));
                holder.chipIcon.setImageResource(AppSettings.getInstance().getDrawableId("img_wallet_card_chip_n"));
                holder.separatorView.setBackgroundColor(AppSettings.getInstance().getColor("fixed_white"));
                holder.payText.setTextColor(AppSettings.getInstance().getColor("fixed_white"));
                // The pay label is set once here, because it is the same for every row.
                holder.payText.setText(AppSettings.getInstance().getStringId("tappayonlinepaylist_pay"));

                return holder;
        }
    }

    /* ------------------------------ ViewHolder ****************************/
    public static class OnlinePayViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout cardLayout;
        public TextView issuerText;
        public TextView cardNumberText;
        public ImageView cardLogoImage;
        public LinearLayout payLayout;
        public LinearLayout contentLayout;
        public ImageView settingIcon;
        public ImageView chipIcon;
        public TextView payText;
        public View separatorView;

        /**
         * Looks up each child view once. A view type in the layout that differs from its field's
         * type makes the cast throw ClassCastException.
         */
        public OnlinePayViewHolder(View itemView) {
            super(itemView);

            cardLayout      = (FrameLayout) itemView.findViewById(R.id.frame_card);
            issuerText      = (TextView) itemView.findViewById(R.id.text_issuer);
            cardNumberText  = (TextView) itemView.findViewById(R.id.text_number);
            cardLogoImage   = (ImageView) itemView.findViewById(R.id.img_cardlogo);
            payLayout       = (LinearLayout) itemView.findViewById(R.id.linear_pay);
            contentLayout   = (LinearLayout) itemView.findViewById(R.id.linear_content);
            settingIcon     = (ImageView) itemView.findViewById(R.id.img_setting);
            chipIcon        = (ImageView) itemView.findViewById(R.id.img_chip);
            separatorView   = itemView.findViewById(R.id.view_separator);
            payText         = (TextView) itemView.findViewById(R.id.text_pay);
        }
    }

    // ********* Interface ********* //
    public interface OnPayClickListener {
        /**
         * Receives the row's info when its pay area is tapped.
         */
        void onPayClick(TapPayOnlinePayInfo info);
    }

    public interface OnCardClickListener {
        /**
         * Receives the row's info when its card area is tapped.
         */
        void onItemClick(TapPayOnlinePayInfo info);
    }
}
