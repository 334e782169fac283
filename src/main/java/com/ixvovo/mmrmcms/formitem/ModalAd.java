/*
 * Builds and shows an untitled, full-width dialog that pages through CMS ad items, one inflated
 * page per item in list order. Create it with newInstance, optionally chain setAdClickListener,
 * then call showModalAd. The listener field is read when a page is tapped, not when the dialog is
 * built, so a listener set after showing still takes effect.
 */
package com.ixvovo.mmrmcms.formitem;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBean;
import com.ixvovo.mmrmbase.widget.GeneralPagerAdapter;
import com.miacucina.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The modal ad: a dialog over the screen showing the modal_ad CMS items, one page each, with a
 * close button. Tapping an ad closes the dialog and hands the ad to the click listener.
 */
public class ModalAd {

    public interface AdClickListener {
        void onAdClick(CMSSearchListItemBean bean);
    }

    private final Context mContext;
    /**
     * Null means a tap only closes the dialog.
     */
    private AdClickListener mAdClickListener;

    private ModalAd(Context context) {
        mContext = context;
    }

    public static ModalAd newInstance(Context context) {
        return new ModalAd(context);
    }

    public ModalAd setAdClickListener(AdClickListener listener) {
        mAdClickListener = listener;
        return this;
    }

    /**
     * Shows the ads; an empty list shows nothing.
     */
    public void showModalAd(List<CMSSearchListItemBean> ads) {
        // The list must not be null. An empty list returns before any view or dialog is built.
        if (ads.isEmpty()) {
            return;
        }
        Dialog dialog = new Dialog(mContext);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_modal_ad, null, false);
        ViewPager pager = root.findViewById(R.id.modal_ad_pager);
        List<View> pages = new ArrayList<>();
        for (CMSSearchListItemBean ad : ads) {
            // Inflated against the pager so it gets the pager's layout params, but not attached
            // here; attaching is left to the adapter.
            View page = LayoutInflater.from(mContext).inflate(R.layout.item_modal_ad_page, pager, false);
            ImageView image = page.findViewById(R.id.modal_ad_page_image);
            // When the feature image or its URL is missing, no load is started and the image view
            // keeps its layout default.
            if (ad.getFeature_image() != null && !TextUtils.isEmpty(ad.getFeature_image().getUrl())) {
                ImageHelper.loadImage(mContext, image, ad.getFeature_image().getUrl());
            }
            ((TextView) page.findViewById(R.id.modal_ad_page_title)).setText(ad.getTitle());
            // Each lambda captures its own loop item, so a tap dismisses the dialog first and then
            // reports the ad that page was built from.
            page.setOnClickListener(v -> {
                dialog.dismiss();
                if (mAdClickListener != null) {
                    mAdClickListener.onAdClick(ad);
                }
            });
            pages.add(page);
        }
        pager.setAdapter(new GeneralPagerAdapter(pages));
        root.findViewById(R.id.modal_ad_close).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(root);
        // Set after setContentView so the window spans the screen width while its height follows
        // the content; getWindow can return null, hence the check.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
