/*
 * Runs the member deactivation (void) flow on top of the inherited term screen. Agreeing to the
 * terms opens a confirm dialog, but only while the network is available. Confirming closes the
 * dialog and sends the void request through MemberReflectHelper, and a progress dialog follows the
 * load start and finish callbacks. On success the app returns to the home route. A failure
 * carrying deactivatedErrorCode logs the member out and offers a way home, and any other failure
 * shows the shared request-failure dialog.
 */
package com.ixvovo.mmrmsetting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.TermActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import res.StyleRes;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;
import texts.TextResources;
import utils.AppUtils;

@Route(path = "/setting/MemberVoidActivity")
public class MemberVoidActivity extends TermActivity {

    /**
     * A failure whose code matches this value ends the session instead of leaving the member on
     * this screen.
     */
    private final String deactivatedErrorCode = "MEMBER_DEACTIVATED_TIMES_OUT_OF_LIMIT";

    /**
     * Agreeing does not void the account at once; it first asks for confirmation through
     * showConfirmDialog.
     */
    @Override
    public void handleAgreeAction() {
        showConfirmDialog();
    }

    /**
     * Sends the void request. The confirm button reaches this through dismissAndRetry.
     */
    protected void retryVoid() {
        requestMemberVoid();
    }

    /**
     * The confirm dialog is closed before the request starts, so only the progress dialog from
     * onStartLoad stays on screen.
     */
    private void dismissAndRetry(Dialog dialog, View v) {
        dialog.dismiss();
        retryVoid();
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private void requestMemberVoid() {
        MemberReflectHelper.getInstance().memberVoid(mContext, new BaseMemberReflectHelper.MemberVoidResultListener() {
            @Override
            public void onStartLoad() {
                showProgressDialog();
            }

            @Override
            public void onFinishLoad() {
                dismissProgressDialog();
            }

            @Override
            public void onFailure(boolean isNetworkError, String code, String message) {
                // Only this code leads to logout; network errors and all other codes fall through
                // to the generic failure dialog.
                if(code.equals(deactivatedErrorCode)) {
                    // Logout runs before the dialog opens, so the member is already signed out
                    // whether or not the dialog button is pressed.
                    MemberHelper.logout(mContext);
                    Utility.showCommonDialog(mContext, message, v -> navigateHome(v));
                } else {
                    Utility.showRequestFailureDialog(mContext, isNetworkError, message);
                }
            }

            @Override
            public void onSuccess() {
                // CLEAR_TOP together with SINGLE_TOP finishes the activities above an existing
                // home instance and reuses it rather than stacking a new one.
                ARouter.getInstance()
                        .build(getString(StringRes.route_home))
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .navigation(mContext);
            }

            private void navigateHome(View v) {
                ARouter.getInstance()
                        .build(getString(StringRes.route_home))
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .navigation(mContext);
            }
        });
    }

    private void showConfirmDialog() {
        // When offline, nothing is shown and the agree action has no visible effect.
        if (AppUtils.isNetworkAvailable(mContext)) {
            final Dialog dialog = new Dialog(mContext, StyleRes.DialogStyle);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(LayoutRes.custom_dialog, null);
            TextView customTitle = (TextView) view.findViewById(IdRes.custom_title);
            TextView customMessage = (TextView) view.findViewById(IdRes.custom_message);
            Button discardBtn = (Button) view.findViewById(IdRes.dialog_button_discard);
            Button nativeLoginBtn = (Button) view.findViewById(IdRes.dialog_button_navtivelogin);

            dialog.setContentView(view);
            /** set value */
            customTitle.setText(TextResources.instance().dialogTitle());
            customMessage.setText(TextResources.instance().dialogMessage());
            nativeLoginBtn.setText(TextResources.instance().confirmButtonText());
            nativeLoginBtn.setTextColor(AppSettings.instance().getMemberSettings().getTextColor());
            discardBtn.setText(TextResources.instance().cancelButtonText());

            /** setting dialog */
            dialog.setCancelable(true);
            // The back key can still cancel the dialog, but a tap outside it cannot.
            dialog.setCanceledOnTouchOutside(false);

            nativeLoginBtn.setOnClickListener(v -> dismissAndRetry(dialog, v));

            discardBtn.setOnClickListener(v -> dismissDialog(dialog, v));

            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The agree label is set after super.onCreate, because the inherited button is used only
        // once the base setup has run.
        agreeButton.setText(TextResources.instance().agreeButtonText());
    }
}
