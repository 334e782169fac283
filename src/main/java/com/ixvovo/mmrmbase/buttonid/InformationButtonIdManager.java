package com.ixvovo.mmrmbase.buttonid;

import android.content.Context;

import com.ixvovo.mmrmbase.model.local.InformationModel;

/**
 * Turns a tap on an information item into an action, by the id of the item's button: 1 opens the
 * point detail, 2 my coupons. Items with other ids (e.g. level, name) do nothing.
 */
public class InformationButtonIdManager extends BaseButtonIdManager {

    public interface InformationClickListener {
        void onPointDetailClick();

        void onMyCouponClick();
    }

    public static void informationItemClick(Context context, InformationModel model, InformationClickListener clickListener) {
        switch (model.getButton().getButton_id()) {
            case 1:
                clickListener.onPointDetailClick();
                break;
            case 2:
                clickListener.onMyCouponClick();
                break;
            default:
                break;
        }
    }
}
