/*
 * Shows a member card in a dialog with the member's name, level, photo and a pager of barcodes or
 * a QR code. The activity's shared view model supplies the data through two LiveData observers.
 * showMemberCard starts a load, and each card value runs initView, which builds the pages and
 * opens the dialog. Opening the dialog saves the screen brightness and raises it, and records a
 * screen view. Closing it restores the brightness, records the previous screen again, clears the
 * card, detaches both observers and calls the dismiss listener. The context must be an
 * AppCompatActivity that is also a BaseActivity.
 */
package com.ixvovo.mmrmmember;

import com.miacucina.app.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.viewpager.widget.ViewPager;

import app.membercard.BaseMemberCardViewModel;

import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LiveDataObserver;
import com.ixvovo.mmrmbase.formitem.BarcodeView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.model.local.BarcodeDataBean;
import com.ixvovo.mmrmbase.widget.FullBarcode;
import com.ixvovo.mmrmbase.widget.GeneralPagerAdapter;
import com.ixvovo.mmrmmember.helper.MemberModuleEventHelper;
import com.ixvovo.mmrmmember.model.local.MemberCardData;
import com.ixvovo.wmaformview.FormView;

import com.alibaba.android.arouter.launcher.ARouter;
import utils.AppUtils;
import me.relex.circleindicator.CircleIndicator;
import settings.AppSettings;
import form.FormAdapter;
import formitem.DiscountHeaderItem;
import provider.MemberCardProvider;

import java.util.ArrayList;
import java.util.List;

public class MemberCard {
    private Context mContext;
    private Dialog mDialog;
    private BaseMemberCardViewModel mMemberCardVM;
    private DismissListener mDialogDismissListener;
    /**
     * Window brightness saved when the dialog opens and restored when it closes, on the window's 0
     * to 1 float scale.
     */
    private float mBrightnessLevel;
    /**
     * Screen name the activity reported just before the card opened, tracked again on dismiss so
     * analytics return to that screen.
     */
    private String mLatestScreenName;

    // modify btn or view
    private ImageView mBtnClose;
    private TextView mViewTypeText;
    private TextView mName;
    private TextView mLevel;
    private ImageView mMemberPhoto;
    private ViewPager mViewPager;
    private CircleIndicator mPagerIndicator;

    // live data observer
    private Observer<MemberCardData> mMemberCardDataObserver;
    private Observer<Integer> mViewTypeObserver;

    /**
     * initDialog runs before initViewModel because attaching the observers can deliver a value at
     * once, and initView and the view-type observer need the views and the dialog to exist.
     */
    protected MemberCard(Context context, DismissListener dialogDismissListener) {
        mContext = context;
        mDialogDismissListener = dialogDismissListener;
        initDialog();
        initViewModel();
    }

    /**
     * Builds the dialog and wires the view model but shows nothing; call showMemberCard to load
     * and display the card.
     */
    public static MemberCard newInstance(Context context, DismissListener dialogDismissListener) {
        MemberCard memberCard = new MemberCard(context, dialogDismissListener);
        return memberCard;
    }

    private void initDialog() {
        mDialog = new Dialog(mContext, R.style.MemberCardDialog);
        View contentView = View.inflate(mContext, R.layout.dialog_member_card, null);
        mBtnClose = contentView.findViewById(R.id.btn_close);
        mViewTypeText = contentView.findViewById(R.id.view_type_text);
        mName = contentView.findViewById(R.id.name);
        mLevel = contentView.findViewById(R.id.level);
        mMemberPhoto = contentView.findViewById(R.id.member_photo);
        mViewPager = contentView.findViewById(R.id.view_pager);
        mPagerIndicator = contentView.findViewById(R.id.pager_indicator);
        ImageView topImage = contentView.findViewById(R.id.img_top);
        ImageView midImage = contentView.findViewById(R.id.img_mid);
        ImageView bottomImage = contentView.findViewById(R.id.img_bottom);

        // init style setting
        contentView.setBackgroundColor(Color.TRANSPARENT);
        mBtnClose.setImageResource(AppSettings.getInstance().getDrawableResId("btn_nav_close_darkbg_n"));
        mViewTypeText.setTextColor(AppSettings.getInstance().getColor("common_btn_barcode_type_fixed_text"));
        mName.setTextColor(AppSettings.getInstance().getColor("card_member_card_header_title_text"));
        mLevel.setTextColor(AppSettings.getInstance().getColor("card_member_card_header_content_text"));
        mMemberPhoto.setImageResource(AppSettings.getInstance().getDrawableResId("img_memberhome_pic_n_n"));
        topImage.setImageResource(AppSettings.getInstance().getDrawableResId("img_member_membercard_top_n"));
        midImage.setImageResource(AppSettings.getInstance().getDrawableResId("img_member_membercard_mid_n"));
        bottomImage.setImageResource(AppSettings.getInstance().getDrawableResId("img_member_membercard_bottom_n"));


        mDialog.setContentView(contentView);
        mDialog.setOnShowListener((dialog) -> {
            // The current window value is read before it is overridden, so dismiss can put it
            // back.
            mBrightnessLevel = ((Activity) mContext).getWindow().getAttributes().screenBrightness;
            // 255 is the top of the 0 to 255 scale that the dismiss handler also converts to.
            setScreenBrightnessLevel(255);
            mLatestScreenName = ((BaseActivity) mContext).getGACurrentScreenName();
            MemberModuleEventHelper.getInstance().openMemberCard();
            if (mMemberCardVM != null) {

                mMemberCardVM.trackScreen(mContext, mContext.getString(R.string.screen_member_card));
            }
        });
        mDialog.setOnDismissListener((dialog) -> {
            // The saved 0 to 1 value is scaled to 0 to 255 and truncated, for example 0.5 gives
            // (int) 127.5 = 127.
            setScreenBrightnessLevel((int) (mBrightnessLevel * 255.0F));
            if (mMemberCardVM != null) {
                mMemberCardVM.trackScreen(mContext, mLatestScreenName);

                // 清除資料
                mMemberCardVM.clearMemberCard();
                mMemberCardVM.getMemberCard2().removeObserver(mMemberCardDataObserver);
                mMemberCardVM.getBarcodeViewType().removeObserver(mViewTypeObserver);
            }
            if (mDialogDismissListener != null) {
                // The listener runs last, after brightness, tracking and view-model cleanup are
                // done.
                mDialogDismissListener.onDismiss();
            }
        });
        mViewTypeText.setOnClickListener((view) -> {
            if (mMemberCardVM != null) {
                // The label changes through mViewTypeObserver once the view model updates the
                // barcode view type, not here.
                mMemberCardVM.toggleBarcodeType();
            }
        });
        mBtnClose.setOnClickListener((view) -> {
            mDialog.dismiss();
        });
    }

    private void initViewModel() {
        // The provider is looked up by its route path; if none is found, mMemberCardVM stays null
        // and showMemberCard does nothing.
        MemberCardProvider memberCardProvider = (MemberCardProvider) ARouter.getInstance().build(mContext.getString(R.string.member_card_provider_path)).navigation();
        if (memberCardProvider != null) {
            ViewModelStore viewModelStore = ((AppCompatActivity) mContext).getViewModelStore();
            ViewModelProvider.AndroidViewModelFactory factory = new ViewModelProvider.AndroidViewModelFactory(((AppCompatActivity) mContext).getApplication());
            // Using the activity's own ViewModelStore returns the instance already stored for that
            // class, so the card shares its state with the activity.
            mMemberCardVM = new ViewModelProvider(viewModelStore, factory).get(memberCardProvider.getViewModelClass());
            if (mContext instanceof LiveDataObserver) {
                LiveDataObserver liveDataObserver = (LiveDataObserver) mContext;
                liveDataObserver.observeDefaultLiveData(mMemberCardVM);
                mMemberCardDataObserver = memberCardData -> initView(memberCardData);
                // view type 1: 1D barcode shown, 2: QR code shown
                mViewTypeObserver = viewTypeData -> {
                    // Only 1 and 2 change the label; any other value leaves the previous text in
                    // place.
                    if (viewTypeData == 1) {
                        mViewTypeText.setText(AppSettings.getInstance().getString("membercard_b_2dbarcode"));
                    }
                    if (viewTypeData == 2) {
                        mViewTypeText.setText(AppSettings.getInstance().getString("membercard_b_1dbarcode"));
                    }

                };
                // With the activity as lifecycle owner, LiveData delivers updates only while it is
                // started and drops the observer when it is destroyed.
                mMemberCardVM.getMemberCard2().observe((AppCompatActivity) mContext, mMemberCardDataObserver);
                mMemberCardVM.getBarcodeViewType().observe((AppCompatActivity) mContext, mViewTypeObserver);
            }
        }
    }

    /**
     * Reports on the dialog, which initDialog always creates, so this works even when no view
     * model was found.
     */
    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void showMemberCard() {
        // Shows the card by loading it; the dialog itself opens later, when the loaded value
        // reaches initView.
        if (mMemberCardVM != null && mContext instanceof LiveDataObserver) {
            final Boolean isLoading = mMemberCardVM.getLoading().getValue();
            // A null loading value counts as idle, so the first call loads; a call while loading
            // is ignored to avoid a second request.
            if (isLoading == null || !isLoading) {
                // Attaching an observer that is already attached to the same owner has no effect,
                // so the observers are restored after a dismiss and are never doubled.
                mMemberCardVM.getMemberCard2().observe((AppCompatActivity) mContext, mMemberCardDataObserver);
                mMemberCardVM.getBarcodeViewType().observe((AppCompatActivity) mContext, mViewTypeObserver);
                mMemberCardVM.loadMemberCard();
            }
        }
    }

    /**
     * Rebuilds every pager page from the card data on each value, so a toggled view type replaces
     * the earlier pages. A null value, such as one left after clearing, does nothing.
     */
    protected void initView(MemberCardData memberCardData) {
        if (memberCardData != null) {
            mName.setText(memberCardData.getTitle());
            mLevel.setText(memberCardData.getSubtitle());
            // With no photo URL, the placeholder image set in initDialog stays.
            if (!TextUtils.isEmpty(memberCardData.getPhotoImageUrl())) {
                ImageHelper.loadRoundImage(mContext, mMemberPhoto, memberCardData.getPhotoImageUrl(), true);
            }

            int dividerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.divider_height);
            ViewGroup.LayoutParams fvP = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            List<View> formViewList = new ArrayList<>(); //調整格式，塞進formView陣列
            // This first page is used only by the QR-code path; the 1D path replaces it when it
            // reaches the first barcode.
            FormView formView = new FormView(mContext);
            formView.setGravity(Gravity.CENTER);
            formView.setOrientation(LinearLayout.VERTICAL);
            formView.setLayoutParams(fvP);
            FormAdapter formAdapter = new FormAdapter();
            //呈現條碼
            if (memberCardData.getBarcodeViewType() == 1) {
                // Barcodes are laid out two per page, each followed by a divider unless it ends a
                // page.
                for (int i = 0; i < memberCardData.getBarcodeData().getBarcodeData().size(); i++) {
                    BarcodeDataBean barcodeDataBean = memberCardData.getBarcodeData().getBarcodeData().get(i);
                    // Example with three barcodes, indices 0, 1 and 2: 0 opens page one with
                    // barcode, divider; 1 adds barcode with no divider; 2 opens page two with
                    // barcode, divider.
                    int pagePosition = i % 2;
                    if (pagePosition == 0) {
                        formView = new FormView(mContext);
                        formView.setGravity(Gravity.CENTER);
                        formView.setOrientation(LinearLayout.VERTICAL);
                        formView.setLayoutParams(fvP);
                        formAdapter = new FormAdapter();
                        formView.setAdapter(formAdapter);  //装備 adaptor
                        formViewList.add(formView);  //裝有adaptor的 formView放進array
                    }
                    BarcodeView barcodeView = new BarcodeView(mContext)
                            .setTopText(barcodeDataBean.getTopText())
                            .setTopTextColor(ContextCompat.getColor(mContext,
                                    AppSettings.getInstance().getColorResId("barcode_text")))
                            .setTopTextSize(R.dimen.barcode_top_text_size)
                            .setBottomText(barcodeDataBean.getBottomText())
                            .setBottomTextColor(ContextCompat.getColor(mContext,
                                    AppSettings.getInstance().getColorResId("barcode_text")))
                            .setBottomTextSize(R.dimen.barcode_bottom_text_size);
                    formAdapter.addItem(barcodeView);
                    // Only these three type strings get an image; any other type keeps the view
                    // with just its top and bottom texts.
                    switch (barcodeDataBean.getBarcodeType()) {
                        case "type_39":
                            barcodeView.setBarcode39ImageContent(barcodeDataBean.getCode());
                            break;
                        case "type_93":
                            barcodeView.setBarcode93ImageContent(barcodeDataBean.getCode());
                            break;
                        case "type_128":
                            barcodeView.setBarcode128ImageContent(barcodeDataBean.getCode());
                            break;
                    }

                    // Tapping any barcode opens the full-screen view with the whole barcode set,
                    // not only the tapped code.
                    barcodeView.setOnClickListener((view) -> FullBarcode.newInstance(mContext).showCouponCode(memberCardData.getBarcodeData()));
                    //同排最後一個不用加divider
                    if (pagePosition != 1) {
                        DiscountHeaderItem space = new DiscountHeaderItem(mContext).setHeight(dividerHeight);
                        formAdapter.addItem(space);
                    }
                    // Notifying after each item keeps the current page's adapter in step while it
                    // is still being filled.
                    formAdapter.notifyDataChanged();
                }
            }
            if (memberCardData.getBarcodeViewType() == 2) {
                // An empty QR code leaves the page with no adapter, but the page is still added,
                // so the pager shows one blank page.
                if (!TextUtils.isEmpty(memberCardData.getBarcodeData().getQrCode().getCode())) {
                    BarcodeView barcodeView = new BarcodeView(mContext)
                            .setQRCodeImageContent(getType2dBarcode(memberCardData));
                    formAdapter.addItem(barcodeView);
                    formView.setAdapter(formAdapter);
                }
                formViewList.add(formView);
            }
            // If the view type is neither 1 nor 2, the list is empty and the pager gets no pages,
            // yet the dialog still opens below.
            GeneralPagerAdapter generalPagerAdapter = new GeneralPagerAdapter(formViewList);
            mViewPager.setAdapter(generalPagerAdapter);
            mPagerIndicator.setViewPager(mViewPager);
            // The dot indicator only shows when there are at least two pages, for example three 1D
            // barcodes giving two pages.
            mPagerIndicator.setVisibility(formViewList.size() < 2 ? View.GONE : View.VISIBLE);
            // Only the first value opens the dialog; later values, such as after a toggle, refresh
            // the pages while it stays open.
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    /**
     * Casts the context to Activity, so it must be an activity window; screenLevel uses the 0 to
     * 255 scale.
     */
    protected void setScreenBrightnessLevel(int screenLevel) {
        AppUtils.setScreenBrightness((Activity) mContext, screenLevel);
    }

    /**
     * Subclasses can override this to change the content encoded in the QR code; the default
     * passes the stored code unchanged.
     */
    protected String getType2dBarcode(MemberCardData memberCardData) {
        return memberCardData.getBarcodeData().getQrCode().getCode();
    }


    /**
     * These getters give subclasses access to the dialog and its views after initDialog has built
     * them.
     */
    protected CircleIndicator getPagerIndicator() {
        return mPagerIndicator;
    }

    protected Dialog getDialog() {
        return mDialog;
    }

    protected ViewPager getBarcodeViewPager() {
        return mViewPager;
    }


    protected TextView getViewTypeText() {
        return mViewTypeText;
    }

    protected TextView getName() {
        return mName;
    }

    protected TextView getLevel() {
        return mLevel;
    }

    protected ImageView getMemberPhoto() {
        return mMemberPhoto;
    }

    /**
     * Called once each time the dialog is dismissed, after the card data is cleared and the
     * observers are detached.
     */
    public interface DismissListener {
        public abstract void onDismiss();
    }
}
