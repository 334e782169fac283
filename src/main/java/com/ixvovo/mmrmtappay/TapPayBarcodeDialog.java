/*
 * Shows a card's payment code as a QR code in a dialog with a countdown, fetching the code through
 * TapPayReflectHelper. The constructor themes the inflated view, wires the listeners and starts
 * the first load, and the dialog only appears once a code arrives. Refresh reloads into the same
 * dialog, replacing the code and the timer. While the dialog is visible, the activity's brightness
 * is forced to maximum and the analytics screen name is switched; dismissal restores both and
 * cancels the timer. A failed load goes to the optional callback and, once a timer exists, also
 * closes the dialog. The activity must be a BaseActivity, because it is cast to one.
 */
package com.ixvovo.mmrmtappay;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.formitem.BarcodeView;
import com.ixvovo.mmrmbase.helper.BaseTapPayReflectHelper;
import com.ixvovo.mmrmbase.helper.TapPayReflectHelper;
import com.ixvovo.mmrmbase.model.local.TapPayCardPayCodeData;
import com.ixvovo.mmrmtappay.model.backend.CardDataBean;
import com.ixvovo.wmaformview.FormView;

import form.FormAdapter;
import settings.AppSettings;
import utils.AppUtils;

import java.util.Locale;

public class TapPayBarcodeDialog {
    private Activity activity;
    private Dialog dialog;

    private ImageView closeButton;
    private TextView cardNameText;
    private TextView cardTypeText;
    private TextView countdownText;
    private FormView codeList;
    private TextView refreshButton;

    private String payDetails;
    private CardDataBean cardData;
    private CountDownTimer countDownTimer;
    /**
     * Window brightness fraction read when the dialog shows and restored when it is dismissed.
     */
    private float screenBrightness;
    /**
     * Analytics screen name that was current before the dialog showed, put back on dismiss.
     */
    private String previousScreenName;

    /**
     * Optional, and only failures are reported. It is read when a failure arrives, so it may be
     * set after create.
     */
    private PayCodeCallback callback;

    /**
     * Building the dialog already starts the pay code request, and the dialog is shown when that
     * request succeeds.
     */
    public static TapPayBarcodeDialog create(Activity activity, CardDataBean cardData, String payDetails){
        return new TapPayBarcodeDialog(activity, cardData, payDetails);
    }

    private TapPayBarcodeDialog(Activity activity, CardDataBean cardData, String payDetails){
        this.activity = activity;
        this.cardData = cardData;
        this.payDetails = payDetails;

        dialog = new Dialog(activity, R.style.MemberCardDialog);
        View view = View.inflate(activity, LayoutRes.barcodeDialog, null);

        closeButton = view.findViewById(IdRes.closeButton);
        cardNameText = view.findViewById(IdRes.cardNameText);
        cardTypeText = view.findViewById(IdRes.cardTypeText);
        countdownText = view.findViewById(IdRes.countdownText);
        codeList = view.findViewById(IdRes.codeList);
        refreshButton = view.findViewById(IdRes.refreshButton);
        ImageView codeTop = view.findViewById(IdRes.walletCodeTop);
        ImageView codeMid = view.findViewById(IdRes.walletCodeMid);
        ImageView codeBottom = view.findViewById(IdRes.walletCodeBottom);
        TextView barcodeMessage = view.findViewById(IdRes.barcodeMessage);

        // Colour 0 is fully transparent, so the inflated view adds no background of its own.
        view.setBackgroundColor(0);
        codeTop.setImageResource(AppSettings.getInstance().getDrawableId("img_wallet_code_top_n"));
        codeMid.setImageResource(AppSettings.getInstance().getDrawableId("img_wallet_code_mid_n"));
        codeBottom.setImageResource(AppSettings.getInstance().getDrawableId("img_wallet_code_bottom_n"));
        barcodeMessage.setText(AppSettings.getInstance().getStringId("tappaybarcode_msg"));
        barcodeMessage.setTextColor(AppSettings.getInstance().getColorValue("fixed_dark_gray"));
        closeButton.setImageResource(AppSettings.getInstance().getDrawableId("btn_nav_close_darkbg_n"));

        cardNameText.setTextColor(AppSettings.getInstance().getColorValue("fixed_black"));
        cardTypeText.setTextColor(AppSettings.getInstance().getColorValue("fixed_black"));
        countdownText.setTextColor(AppSettings.getInstance().getColorValue("text_important"));

        refreshButton.setBackgroundResource(AppSettings.getInstance().getDrawableId("btn_wallet_card_reload_n"));
        refreshButton.setTextColor(AppSettings.getInstance().getColorValue("fixed_white"));
        refreshButton.setText(AppSettings.getInstance().getStringId("tappaybarcode_b_refresh"));

        dialog.setContentView(view);
        // Brightness and screen-name changes are tied to show and dismiss, so closing by button,
        // timeout or failure restores them all the same way.
        dialog.setOnShowListener(dialog -> onDialogShow(activity, dialog));
        dialog.setOnDismissListener(dialog -> onDialogDismiss(activity, dialog));
        closeButton.setOnClickListener(this::onCloseClick);
        refreshButton.setOnClickListener(this::onRefreshClick);
        // Runs last because a successful load uses the views and listeners set above.
        loadPayCode();
    }

    private void loadPayCode(){
        TapPayReflectHelper.getInstance().getCardPayCode(activity, cardData.getCard_identifier(), payDetails, new BaseTapPayReflectHelper.CardPayCodeCallback(){

            @Override
            public void onSuccess(TapPayCardPayCodeData payCodeData) {
                showPayCode(payCodeData);
            }

            @Override
            public void onFailure(String errorCode) {
                if(callback != null){
                    callback.onFailure(errorCode);
                }
                // The timer exists only after a successful load. Calling onFinish directly
                // dismisses the dialog at once, and the dismiss listener then cancels the
                // still-running timer. If the first load fails, nothing was shown, so nothing
                // closes.
                if(countDownTimer != null){
                    countDownTimer.onFinish();
                }
            }

            // Both load hooks cast the activity to BaseActivity to reach its progress dialog.
            @Override
            public void onStartLoad() {
                ((BaseActivity) activity).showProgressDialog();
            }

            @Override
            public void onFinishLoad() {
                ((BaseActivity) activity).dismissProgressDialog();
            }
        });
    }

    private void showPayCode(TapPayCardPayCodeData payCodeData){
        // Clears the previous code so that a refresh leaves one barcode view, not two.
        codeList.removeAllViews();
        // Shows the preformatted duration until the first tick replaces it.
        countdownText.setText(payCodeData.getShowDuration());

        // Cancelling the old timer on refresh stops it from dismissing the dialog at the earlier
        // code's deadline.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }

        // Duration is in seconds; for example, 90 gives a 90000 ms timer that ticks every second.
        countDownTimer = new CountDownTimer(payCodeData.getIntDuration() * 1000, 1000){

            @Override
            public void onTick(long millisUntilFinished) {
                int time = (int)(millisUntilFinished/1000);
                // Whole seconds shown as mm:ss; for example, 125000 ms left gives 125 s and
                // "02:05".
                String shows = String.format(Locale.getDefault(), "%02d:%02d", time/60, time%60);
                countdownText.setText(shows);
            }

            @Override
            public void onFinish() {
                // Dismissing fires onDialogDismiss, which restores the brightness and the screen
                // name.
                dialog.dismiss();
            }
        }.start();

        FormAdapter adapter = new FormAdapter();
        // The helper turns the pay code data into the string that is encoded as the QR image.
        String code = TapPayReflectHelper.getInstance().generateCardPayCode(payCodeData);
        adapter.add(new BarcodeView(activity).setQRCodeImageContent(code));
        codeList.setAdapter(adapter);

        // Only the first successful load shows the dialog; later refreshes update it in place.
        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    private void onDialogShow(Activity activity, DialogInterface dialog) {
        Window window = activity.getWindow();
        // Saved before the override below so that dismiss can restore the previous level.
        screenBrightness = window.getAttributes().screenBrightness;
        AppUtils.setBrightness(activity, 255);

        BaseActivity baseActivity = (BaseActivity)activity;
        // The current screen name is kept first so that it can be restored on dismiss.
        previousScreenName = baseActivity.getGACurrentScreenName();
        baseActivity.setGACurrentScreen(activity.getString(StringRes.barcodeScreenName));
    }

    private void onDialogDismiss(Activity activity, DialogInterface dialog) {
        // Converts the saved fraction to the 0–255 scale used on show; for example, 0.5 gives 127.
        AppUtils.setBrightness(activity, (int) (screenBrightness *255));

        ((BaseActivity)activity).setGACurrentScreen(previousScreenName);

        // Stops further ticks and any late onFinish after the dialog is gone.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    private void onCloseClick(View v) {
        dialog.dismiss();
    }

    /**
     * Refresh reruns the same load; a success replaces the code and restarts the countdown.
     */
    private void onRefreshClick(View v){
        loadPayCode();
    }

    /**
     * Returns this so the call can be chained after create.
     */
    public TapPayBarcodeDialog setCallback(PayCodeCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface PayCodeCallback{
        void onFailure(String errorCode);
    }
}
