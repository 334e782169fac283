/*
 * Shows saved payment cards in a RecyclerView, in either a manage mode or a pay mode, and tracks
 * one selected card. onBindData fills each row from a CardDataBean and picks a default selection:
 * the first card bound while none is selected. A tap on a row's choose area stores that card as
 * selectedCard, then rebinds every row so only the matching row shows its selected icon. Taps on
 * the card body and the setting area go to two optional listeners set through the setters.
 * setViewHolder applies theme colours, drawables and texts once per created holder; onBindData
 * then sets the per-card values.
 */
package com.ixvovo.mmrmtappay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmtappay.model.backend.CardDataBean;

import config.AppConfig;
import settings.AppSettings;

public class CardListAdapter extends RecyclerViewBaseAdapter<CardDataBean> {

    // Display modes
    private final static int MODE_MANAGE =2;
    private final static int MODE_PAY =3;

    /**
     * Expected to be MODE_MANAGE (2) or MODE_PAY (3); any other value leaves the choose area and
     * code text at whatever visibility the layout or the recycled holder already had.
     */
    private int mode;

    /**
     * Written on a choose tap and whenever the selected card's row is bound, so it follows the
     * last row drawn as selected.
     */
    private RecyclerView.ViewHolder selectedHolder;
    /**
     * Null until the first bind, so it stays null for an empty list; after that it always refers
     * to a bean from the bound data.
     */
    private CardDataBean selectedCard;
    /**
     * Both listeners are optional; while one is null, the matching tap does nothing.
     */
    private OnCardSettingListener settingListener;
    private OnCardClickListener selectListener;


    /**
     * The mode constants are private, so callers pass the raw value 2 or 3.
     */
    public CardListAdapter(Context mContext, int mode) {
        super(mContext);

        this.mode = mode;
    }

    private void onCardClick(CardDataBean cardDataBean, View v) {
        if (selectListener != null) {
            selectListener.onCardSelected(cardDataBean);
        }
    }

    private void onSettingClick(CardDataBean cardDataBean, View v) {
        if (settingListener != null) {
            settingListener.onCardSettingSelected(cardDataBean);
        }
    }

    /**
     * The full refresh is what moves the selected icon: onBindData compares every row with
     * selectedCard, which the caller set just before this call.
     */
    private void onSelectClick(CardViewHolder holder, View v) {
        this.selectedHolder = holder;
        notifyDataSetChanged();
    }

    /**
     * Returns null if no row has been bound yet, for example when the list is empty.
     */
    public CardDataBean getSelectedCard() {

        return selectedCard;
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder baseHolder, final CardDataBean cardDataBean, int position) {
        // The cast holds because setViewHolder returns a CardViewHolder for every view type.
        final CardViewHolder holder = (CardViewHolder) baseHolder;

        holder.cardLayout.setBackgroundResource(cardDataBean.getCardBackground());
        holder.cardNameText.setText(cardDataBean.getCard_name());
        holder.cardNumberText.setText(cardDataBean.getCard_number());
        holder.cardLogoImage.setImageResource(cardDataBean.getCardTypeLogo());

        // Click Listener
        holder.selectLayout.setOnClickListener(v -> onCardClick(cardDataBean, v));
        // Listeners are set again on every bind, so a recycled holder reports the card it shows
        // now, not the card it showed before.
        holder.settingLayout.setOnClickListener(v -> onSettingClick(cardDataBean, v));
        // Example: with cards A and B, A is selected by default; tapping B's choose area sets
        // selectedCard to B before the refresh, so A's icon turns off and B's turns on.
        holder.chooseLayout.setOnClickListener(v -> {
            selectedCard = cardDataBean;
            onSelectClick(holder, v);
        });

        // init selectedHolder
        if (selectedCard == null) {
            // Only the first card bound while nothing is selected becomes the default; later rows
            // leave the choice alone.
            selectedCard = cardDataBean;
        }

        // Selected Icon
        if (selectedCard.getCard_identifier().equals(cardDataBean.getCard_identifier())) {
            // Cards match by card_identifier, not by object, so after the data is replaced the
            // same card stays selected and selectedCard is switched to the new bean; the selected
            // card's identifier must not be null.
            holder.selectedIcon.setSelected(true);
            selectedHolder = holder;
            selectedCard = cardDataBean;
        } else {
            holder.selectedIcon.setSelected(false);
        }

        // Various Mode
        switch (mode) {
            // Manage mode hides the choose area and shows the code text.
            case MODE_MANAGE:
                holder.chooseLayout.setVisibility(View.GONE);
                holder.codeText.setVisibility(View.VISIBLE);
                break;
            // Pay mode shows the choose area, which is the only control that changes the
            // selection, and hides the code text.
            case MODE_PAY:
                holder.chooseLayout.setVisibility(View.VISIBLE);
                holder.codeText.setVisibility(View.GONE);
                break;
        }
    }

    /* ******************** Setters ******************** */
    public void setOnSettingListener(OnCardSettingListener listener) {
        this.settingListener = listener;
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        this.selectListener = listener;
    }

    /**
     * viewType is ignored: every row inflates the same layout.
     */
    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        View card = null;

        switch (viewType) {
            default:
                card = LayoutInflater.from(this.mContext).inflate(R.layout.mmrm_view_tappay_card_list_item, parent, false);
                CardViewHolder holder = new CardViewHolder(card);

                // Placeholder background only; onBindData replaces it with the card's own
                // background.
                holder.cardLayout.setBackgroundResource(AppSettings.getInstance().getDrawableId("img_wallet_cardbg_default_n"));
                holder.cardNameText.setTextColor(AppSettings.getInstance().getColor("fixed_white"));
                holder.settingIcon.setImageResource(AppSettings.getInstance().getDrawableId("btn_wallet_card_setting_n"));
                holder.cardNumberText.setTextColor(AppSettings.getInstance().getColor("fixed_white"));
                holder.chipIcon.setImageResource(AppSettings.getInstance().getDrawableId("img_wallet_card_chip_n"));
                holder.dividerView.setBackgroundColor(AppSettings.getInstance().getColor("fixed_white"));
                holder.codeText.setTextColor(AppSettings.getInstance().getColor("fixed_white"));
                holder.codeText.setText(AppSettings.getInstance().getStringId("tappaycardlist_b_code"));
                // The drawable shows selection through the selected state that onBindData toggles.
                holder.selectedIcon.setBackground(AppConfig.getInstance().getSelectedIconDrawable());
                holder.chooseText.setText(AppSettings.getInstance().getStringId("tappaycardpay_b_choose"));
                holder.chooseText.setTextColor(AppSettings.getInstance().getColor("fixed_white"));

                return holder;
        }
    }

    /* ******************* ViewHolder ******************* */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout cardLayout;
        public TextView cardNameText;
        public TextView cardNumberText;
        public ImageView cardLogoImage;
        public TextView codeText;
        public LinearLayout selectLayout;
        public RelativeLayout chooseLayout;
        public TextView chooseText;
        public ImageView selectedIcon;
        public LinearLayout settingLayout;
        public ImageView settingIcon;
        public ImageView chipIcon;
        public View dividerView;

        /**
         * Finds each child view once. The field types must match the view types in the inflated
         * layout, or the casts throw ClassCastException. selectLayout is the view with id
         * linear_pay and settingLayout the one with id linear_content.
         */
        public CardViewHolder(View itemView) {
            super(itemView);

            cardLayout      = (FrameLayout) itemView.findViewById(R.id.frame_card);
            cardNameText    = (TextView) itemView.findViewById(R.id.text_issuer);
            cardNumberText  = (TextView) itemView.findViewById(R.id.text_number);
            cardLogoImage   = (ImageView) itemView.findViewById(R.id.img_cardlogo);
            codeText        = (TextView) itemView.findViewById(R.id.text_cvv);
            selectLayout    = (LinearLayout) itemView.findViewById(R.id.linear_pay);
            chooseLayout    = (RelativeLayout) itemView.findViewById(R.id.rela_choose);
            chooseText      = (TextView) itemView.findViewById(R.id.text_choose);
            selectedIcon    = (ImageView) itemView.findViewById(R.id.img_selected);
            settingLayout   = (LinearLayout) itemView.findViewById(R.id.linear_content);
            settingIcon     = (ImageView)  itemView.findViewById(R.id.img_setting);
            chipIcon        = (ImageView) itemView.findViewById(R.id.img_chip);
            dividerView     = itemView.findViewById(R.id.view_separator);
        }
    }

    /* ******************* Interface ******************* */
    public interface  OnCardSettingListener {
        /**
         * Receives the row's card when its setting area is tapped.
         */
        void onCardSettingSelected(CardDataBean cardDataBean);
    }

    public interface  OnCardClickListener {
        /**
         * Receives the row's card when its card body area (selectLayout) is tapped.
         */
        void onCardSelected(CardDataBean cardDataBean);
    }
}
