package com.ixvovo.mmrmbase.common;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import com.ixvovo.mmrmconfigapi.helper.ConfigData;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.wmaformview.FormView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import form.FormAdapter;
import formitem.FormItem;
import pickerlistener.PaymentPickerListener;
import pickerview.PaymentPickerView;
import settings.AppSettings;
import timber.log.Timber;
import utils.AppUtils;

/**
 * Shared helpers of the base module: the app's standard dialogs, form error texts, number and
 * date formatting, and small device and resource checks.
 */
public final class Utility {

    private static final String UUID_PREFS = "device_uuid";
    private static final String UUID_KEY = "uuid";

    /**
     * Receives the result of {@link #showEditTextCommonDialog}.
     */
    public interface EditTextCommonDialogClickListener {

        /**
         * OK was tapped; {@code text} is what was typed.
         */
        void onPositiveClick(String text);

        /**
         * Cancel was tapped or the dialog was cancelled.
         */
        void onNegativeCLick();
    }

    private Utility() {
    }

    // region Dialogs

    /**
     * Shows a failed request: a network failure gets the generic connection error text, any other
     * failure the given message.
     */
    public static void showRequestFailureDialog(Context context, boolean isNetworkError, String message) {
        showRequestFailureDialog(context, isNetworkError, message, null);
    }

    /**
     * Same as {@link #showRequestFailureDialog(Context, boolean, String)}; the listener runs when
     * OK is tapped.
     */
    public static void showRequestFailureDialog(Context context, boolean isNetworkError, String message,
                                                View.OnClickListener listener) {
        String text = isNetworkError
                ? context.getString(AppSettings.getInstance().getStringId("g_e_network_failure"))
                : message;
        showCommonDialog(context, text, listener);
    }

    /**
     * A message with an OK button; the listener, when given, runs on OK.
     */
    public static void showCommonDialog(Context context, String message, View.OnClickListener listener) {
        showCommonDialog(context, null, message, null, listener);
    }

    /**
     * A message with one button of the given text.
     */
    public static void showCommonDialog(Context context, String message, String buttonText,
                                        View.OnClickListener listener) {
        showCommonDialog(context, null, message, buttonText, listener);
    }

    /**
     * A titled message with one button; an empty button text means OK. The dialog can only be
     * closed with the button.
     */
    public static void showCommonDialog(Context context, String title, String message, String buttonText,
                                        View.OnClickListener listener) {
        if (AppUtils.isActivityInvalid(context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(TextUtils.isEmpty(buttonText) ? text(context, "g_ok") : buttonText, null);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.show();
        bindButton(dialog, AlertDialog.BUTTON_POSITIVE, listener);
    }

    /**
     * A message with a confirm button of the given text and a Cancel button.
     */
    public static void showTwoButtonCommonDialog(Context context, String message, String positiveText,
                                                 View.OnClickListener positiveListener) {
        showTwoButtonCommonDialog(context, null, message, true, positiveText, positiveListener,
                text(context, "g_cancel"), null);
    }

    /**
     * A message with a confirm button and a negative button that only closes the dialog.
     */
    public static void showTwoButtonCommonDialog(Context context, String message, String positiveText,
                                                 View.OnClickListener positiveListener, String negativeText) {
        showTwoButtonCommonDialog(context, null, message, true, positiveText, positiveListener, negativeText, null);
    }

    /**
     * A titled message with two buttons and their listeners (either may be null).
     */
    public static void showTwoButtonCommonDialog(Context context, String title, String message,
                                                 String positiveText, View.OnClickListener positiveListener,
                                                 String negativeText, View.OnClickListener negativeListener) {
        showTwoButtonCommonDialog(context, title, message, true, positiveText, positiveListener,
                negativeText, negativeListener);
    }

    /**
     * A titled message with two buttons; when not cancelable it closes only through a button.
     */
    public static void showTwoButtonCommonDialog(Context context, String title, String message, boolean cancelable,
                                                 String positiveText, View.OnClickListener positiveListener,
                                                 String negativeText, View.OnClickListener negativeListener) {
        if (AppUtils.isActivityInvalid(context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, null)
                .setNegativeButton(negativeText, null);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.show();
        bindButton(dialog, AlertDialog.BUTTON_POSITIVE, positiveListener);
        bindButton(dialog, AlertDialog.BUTTON_NEGATIVE, negativeListener);
    }

    /**
     * A titled message with a text field of the given input type, OK and Cancel.
     */
    public static void showEditTextCommonDialog(Context context, String title, String message, int inputType,
                                                EditTextCommonDialogClickListener listener) {
        showEditTextCommonDialog(context, title, message, null, null, inputType,
                text(context, "g_ok"), text(context, "g_cancel"), listener);
    }

    /**
     * Same as {@link #showEditTextCommonDialog(Context, String, String, int,
     * EditTextCommonDialogClickListener)} with a hint in the empty field.
     */
    public static void showEditTextCommonDialog(Context context, String title, String message, String hint,
                                                int inputType, EditTextCommonDialogClickListener listener) {
        showEditTextCommonDialog(context, title, message, hint, null, inputType,
                text(context, "g_ok"), text(context, "g_cancel"), listener);
    }

    /**
     * A titled message with a text field. The field starts with {@code defaultText}; an input
     * type of -1 keeps the plain text type. Cancelling counts as the negative button.
     */
    public static void showEditTextCommonDialog(Context context, String title, String message, String hint,
                                                String defaultText, int inputType, String positiveText,
                                                String negativeText, EditTextCommonDialogClickListener listener) {
        if (AppUtils.isActivityInvalid(context)) {
            return;
        }
        EditText editText = new EditText(context);
        if (inputType != -1) {
            editText.setInputType(inputType);
        }
        editText.setHint(hint);
        editText.setText(defaultText);
        editText.setSingleLine(true);
        FrameLayout container = new FrameLayout(context);
        int padding = AppUtils.dpToPx(context, 20);
        container.setPadding(padding, 0, padding, 0);
        container.addView(editText);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setView(container)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    if (listener != null) {
                        listener.onPositiveClick(editText.getText().toString());
                    }
                })
                .setNegativeButton(negativeText, (dialog, which) -> {
                    if (listener != null) {
                        listener.onNegativeCLick();
                    }
                })
                .setOnCancelListener(dialog -> {
                    if (listener != null) {
                        listener.onNegativeCLick();
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /**
     * Explains why a permission is needed after it was denied, with a button to the app's
     * system settings page where it can be granted.
     */
    public static void showPermissionIntentDialog(Context context, String message) {
        showTwoButtonCommonDialog(context, message, text(context, "g_a_permission_setting"),
                v -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    startActivity(context, intent);
                });
    }

    /**
     * Asks whether to call the number and opens the dialer on OK.
     */
    public static void showPhoneCallDialog(Context context, String phone) {
        showTwoButtonCommonDialog(context,
                context.getString(AppSettings.getInstance().getStringId("g_a_call_msg"), phone),
                text(context, "g_ok"),
                v -> AppUtils.callPhone(context, phone));
    }

    /**
     * Offers the ways to contact the customer service that the config provides: a phone call
     * and a feedback mail.
     */
    public static void showContactDialog(Context context, ConfigData configData) {
        if (AppUtils.isActivityInvalid(context)) {
            return;
        }
        List<String> options = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        String phone = configData.getCustomerServicePhone();
        if (!TextUtils.isEmpty(phone)) {
            options.add(text(context, "g_contact_call"));
            actions.add(() -> showPhoneCallDialog(context, phone));
        }
        String email = configData.getFeedbackEmailAddress();
        if (!TextUtils.isEmpty(email)) {
            options.add(text(context, "g_contact_email"));
            actions.add(() -> AppUtils.sendFeedbackEmail(context, email, configData.getFeedbackEmailSubject()));
        }
        new AlertDialog.Builder(context)
                .setTitle(text(context, "g_contact_title"))
                .setItems(options.toArray(new String[0]), (dialog, which) -> actions.get(which).run())
                .setNegativeButton(text(context, "g_cancel"), null)
                .show();
    }

    /**
     * Shows form items (e.g. action rows) in a titled dialog with a cancel button, and returns
     * the dialog so an item's action can close it.
     */
    public static Dialog showFormDialog(Context context, String title, String cancelText,
                                        List<? extends FormItem> items) {
        FormAdapter adapter = new FormAdapter();
        for (FormItem item : items) {
            adapter.addItem(item);
        }
        FormView formView = new FormView(context);
        formView.setAdapter(adapter);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(formView);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(scrollView)
                .setNegativeButton(cancelText, null)
                .create();
        if (!AppUtils.isActivityInvalid(context)) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * A one- or two-column option picker with the title; the listener gets the picked positions.
     */
    public static <T> PaymentPickerView<T> getBasePickerView(Context context, String title,
                                                             PaymentPickerListener listener) {
        return new PaymentPickerView<>(context, title, listener);
    }

    /**
     * Opens the app's store page.
     */
    public static void rateApp(Context context, String url) {
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void bindButton(AlertDialog dialog, int which, View.OnClickListener listener) {
        View button = dialog.getButton(which);
        if (button != null) {
            button.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        }
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.w(e);
        }
    }

    private static String text(Context context, String name) {
        return context.getString(AppSettings.getInstance().getStringId(name));
    }

    // endregion

    // region Form texts

    /**
     * "Please enter …" for a required field, with the field's label from a string resource.
     */
    public static String getItemEmptyErrorText(Context context, int labelResId) {
        return getItemEmptyErrorText(context, context.getString(labelResId));
    }

    /**
     * "Please enter …" for a required field with the given label.
     */
    public static String getItemEmptyErrorText(Context context, String label) {
        return context.getString(AppSettings.getInstance().getStringId("g_e_item_empty"), label);
    }

    /**
     * The error message of the first form item that has one; empty when every item is valid.
     */
    public static String getFormEmptyErrorMessage(FormAdapter adapter) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String message = adapter.getItem(i).getErrorMsg();
            if (!TextUtils.isEmpty(message)) {
                return message;
            }
        }
        return "";
    }

    /**
     * The error shown when a term has not been agreed to.
     */
    public static String getTermUncheckErrorText(Context context, String termTitle) {
        return context.getString(AppSettings.getInstance().getStringId("g_e_term_uncheck"), termTitle);
    }

    // endregion

    // region Formatting

    /**
     * The number with thousands separators, e.g. 12345 gives "12,345".
     */
    public static String getThousandFormat(long number) {
        return new DecimalFormat("#,##0").format(number);
    }

    /**
     * Rewrites a server date-time text (the "g_datetime" pattern) in the display format; text
     * that does not parse is returned unchanged and an empty text gives "".
     */
    public static String getDisplayDateFromResponse(Context context, String dateTime, SimpleDateFormat displayFormat) {
        if (TextUtils.isEmpty(dateTime)) {
            return "";
        }
        SimpleDateFormat serverFormat = new SimpleDateFormat(
                context.getString(AppSettings.getInstance().getStringId("g_datetime")));
        try {
            return displayFormat.format(serverFormat.parse(dateTime));
        } catch (ParseException e) {
            Timber.d(e);
            return dateTime;
        }
    }

    /**
     * True when both fall on the same calendar day.
     */
    public static boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * True when both fall in the same month of the same year.
     */
    public static boolean isSameMonth(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.MONTH) == second.get(Calendar.MONTH);
    }

    /**
     * The color with its alpha scaled by the factor (0 transparent, 1 unchanged), kept within
     * 0–255.
     */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.max(0, Math.min(255, Math.round(Color.alpha(color) * factor)));
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * The meta entries whose value is not empty, in their order.
     */
    public static List<KeyValueBean> filterEmptyValueMeta(List<KeyValueBean> meta) {
        List<KeyValueBean> result = new ArrayList<>();
        if (meta != null) {
            for (KeyValueBean bean : meta) {
                if (!TextUtils.isEmpty(bean.getValue())) {
                    result.add(bean);
                }
            }
        }
        return result;
    }

    // endregion

    // region Device and resources

    /**
     * The status bar height in pixels, 0 when the system does not define one.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * A random UUID made on first use and kept in shared preferences, so it stays the same for
     * this installation.
     */
    public static String getUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "." + UUID_PREFS,
                Context.MODE_PRIVATE);
        String uuid = prefs.getString(UUID_KEY, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(UUID_KEY, uuid).apply();
        }
        return uuid;
    }

    /**
     * True when the id names an existing resource (e.g. a drawable found by name).
     */
    public static boolean checkResourceImageExist(Context context, int resId) {
        if (resId == 0) {
            return false;
        }
        try {
            context.getResources().getResourceName(resId);
            return true;
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    /**
     * True when the app has a drawable of that name.
     */
    public static boolean checkResourceImageExist(Context context, String name) {
        return !TextUtils.isEmpty(name)
                && context.getResources().getIdentifier(name, "drawable", context.getPackageName()) != 0;
    }

    /**
     * A transparent divider of the given size in pixels, used as spacing between items.
     */
    public static Drawable generateDividerDrawable(Context context, int width, int height) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setSize(width, height);
        return drawable;
    }

    /**
     * Checks a Taiwan unified business number: eight digits whose weighted digit sum (weights
     * 1,2,1,2,1,2,4,1, two-digit products added digit by digit) is divisible by 5. When the
     * seventh digit is 7, its product 28 gives 10, which may also be read as 1 + 0 = 1, so a
     * sum one higher also passes.
     */
    public static boolean isValidCompanyId(String companyId) {
        if (companyId == null || !companyId.matches("\\d{8}")) {
            return false;
        }
        int[] weights = {1, 2, 1, 2, 1, 2, 4, 1};
        int sum = 0;
        for (int i = 0; i < 8; i++) {
            int product = (companyId.charAt(i) - '0') * weights[i];
            sum += product / 10 + product % 10;
        }
        if (sum % 5 == 0) {
            return true;
        }
        return companyId.charAt(6) == '7' && (sum + 1) % 5 == 0;
    }

    // endregion
}
