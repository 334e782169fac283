package com.ixvovo.mmrmbase.helper;

import android.content.Context;

/**
 * Shows the CMS modal ad for CMSModalAdHelper.
 */
public abstract class BaseModalAdHandler {

    /**
     * Shows the modal ad when there is one to show.
     *
     * @param context         Context
     * @param modalAdListener told whether the ad was shown
     */
    public abstract void showModalAd(Context context, ModalAdListener modalAdListener);

    /**
     * Result of a showModalAd call.
     */
    public interface ModalAdListener {

        /**
         * @param isShown true when the ad was shown
         */
        void onResult(boolean isShown);
    }
}
