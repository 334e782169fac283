/*
 * Shows a non-cancelable dialog with a single password field and reports the user's choice to a
 * PasswordVerifyListener. create builds the views through initView and attaches the listener, and
 * show opens the dialog along with the keyboard. On OK the dialog closes and the form is
 * validated. If validation fails, a common error dialog appears, and dismissing it reopens this
 * dialog with the same form; otherwise onConfirmClick receives the typed password. Cancel closes
 * the dialog and calls onCancelClick.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvovo.mmrmbase.ViewIds;
import com.ixvovo.mmrmbase.LayoutIds;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.StyleIds;
import com.ixvovo.mmrmbase.formitem.PasswordItem;
import com.ixvovo.mmrmmember.MemberFormKit;
import com.ixvovo.wmaformview.FormView;

import utils.AppUtils;

import java.util.ArrayList;

import settings.AppSettings;

import config.AppConfig;

import form.FormAdapter;

public class PasswordVerifyDialog {
    private Context context;
    private Dialog dialog;
    private PasswordVerifyListener listener;

    private TextView titleView;
    private Button okButton;
    private FormView formView;
    private FormAdapter formAdapter;
    private Button cancelButton;
    private PasswordItem passwordItem;

    private PasswordVerifyDialog(Context context) {
        this.context = context;
        initView();
    }

    public static PasswordVerifyDialog create(Context context, PasswordVerifyListener listener) {
        PasswordVerifyDialog dialog = new PasswordVerifyDialog(context);
        dialog.setListener(listener);
        return dialog;
    }

    /**
     * Returns true when the form has an error. The text shown is the fixed incorrect-format
     * message, not the text returned by getValidationError, and dismissing it calls show again.
     */
    protected boolean showErrorIfInvalid(FormAdapter adapter) {
        String firstErrorMsg = getValidationError(adapter);
        if (!TextUtils.isEmpty(firstErrorMsg)) {
            Utility.showCommonDialog(
                    context, context.getString(AppSettings.getInstance()
                            .getStringId("g_e_formincorrectpwdformat")), view -> onErrorDismissClick(view)
            );
            return true;
        }
        return false;
    }

    /**
     * Returns an empty string when adapter.isValid() is true, and otherwise the form's empty-field
     * message; the local named isAllOptional holds that validity result.
     */
    protected String getValidationError(FormAdapter adapter) {
        String errorMsg = "";
        boolean isAllOptional = adapter.isValid();
        if (!isAllOptional) {
            errorMsg = Utility.getFormEmptyErrorMessage(adapter);
        }
        return errorMsg;
    }

    public String getInputPassword() {
        return passwordItem.getInputString();
    }


    protected void initView() {
        // Inflated with no parent because the view becomes the Dialog's content below.
        View dialogView = LayoutInflater.from(context).inflate(LayoutIds.passwordVerifyDialog, null);
        dialogView.setBackgroundColor(Color.TRANSPARENT);

        titleView = (TextView) dialogView.findViewById(ViewIds.dialogTitle);
        formView =  dialogView.findViewById(ViewIds.formView);
        okButton =  dialogView.findViewById(ViewIds.okButton);
        cancelButton =  dialogView.findViewById(ViewIds.cancelButton);

        formAdapter = new FormAdapter();

        MemberFormKit formKit = new MemberFormKit(context, new ArrayList<>());
        // The default password item is built from the app's password setting, with its title
        // cleared so that the hint alone labels the field.
        passwordItem = (PasswordItem) formKit.getDefaultSettingPasswordItem(AppConfig.getInstance().getPasswordSetting()).setTitleText("");
        passwordItem.setHint(AppSettings.getInstance().getStringId("memberverify_p_password"));
        passwordItem.setEmptyErrorMessage(context.getString(AppSettings.getInstance().getStringId("memberverify_title")));
        // setAutofillHints exists only from API 26, so older devices skip the hint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            passwordItem.getEditText().setAutofillHints("password");
        }

        // With this feature flag on, the regex pattern, the edit-change pattern and the regex
        // message are all blanked, so the input is no longer checked against a pattern.
        if (AppSettings.getInstance().getFeatureSettings().isAuthRelatedFormValidationDisabledForOldData()) {
            passwordItem.setRegexErrorMessage("");
            passwordItem.setRegexPattern("");
            passwordItem.setEditChangeRegexPattern("");
        }

        formAdapter.addItem(passwordItem);
        formView.setAdapter(formAdapter);

        dialog = new Dialog(context, StyleIds.dialogTheme);
        // Neither back presses nor outside touches close it; only the OK and Cancel handlers
        // dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(dialogView);

        titleView.setText(context.getText(AppSettings.getInstance().getStringId("memberverify_title")));
        okButton.setText(AppSettings.getInstance().getStringId("g_ok"));
        cancelButton.setText(AppSettings.getInstance().getStringId("g_cancel"));

        cancelButton.setOnClickListener(view -> onCancelButtonClick(view));
        okButton.setOnClickListener(view -> onConfirmButtonClick(view));
    }

    public void setListener(PasswordVerifyListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Skipped when the hosting activity is finishing, so no window is shown for an activity
        // that is going away.
        if (dialog != null && !AppUtils.isActivityFinishing(context)) {
            dialog.show();

            passwordItem.getEditText().requestFocus();
            AppUtils.showKeyboard(context);
        }
    }

    private void onErrorDismissClick(View view) {
       show();
    }

    private void onCancelButtonClick(View view) {
        dialog.dismiss();
        AppUtils.hideKeyboard(context);
        if (listener != null) {
            listener.onCancelClick();
        }
    }

    private void onConfirmButtonClick(View view) {
        // Dismissed before validating so that the error dialog is shown on its own;
        // onErrorDismissClick brings this one back.
        dialog.dismiss();
        AppUtils.hideKeyboard(context);
        boolean isInputError = showErrorIfInvalid(formAdapter);
        if (!isInputError) {
            if (listener != null) {
                listener.onConfirmClick(getInputPassword());
            }
        }
    }

    public interface PasswordVerifyListener {
        void onCancelClick();
        void onConfirmClick(String password);
    }
}
