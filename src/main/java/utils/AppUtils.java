package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvovo.mmrmbase.common.Utility;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * App-wide helpers: JSON parsing, HTML in web views, screen units, keyboard, status bar,
 * brightness, network state and intents for calls, mail and maps.
 */
public final class AppUtils {

    private static final Pattern VERSION_NUMBER = Pattern.compile("^\\d+(\\.\\d+)*");

    private AppUtils() {
    }

    // region JSON

    /**
     * Reads a JSON file from the app's assets into an object; null when the file is missing.
     */
    public static <T> T loadObject(Context context, String fileName, Class<T> type) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        } catch (IOException e) {
            Timber.d(e);
            return null;
        }
    }

    /**
     * Same as {@link #loadObject}.
     */
    public static <T> T fromJson(Context context, String fileName, Class<T> type) {
        return loadObject(context, fileName, type);
    }

    /**
     * Parses a JSON array text into a list of the given item type.
     */
    public static <T> List<T> fromJson(String json, Class<T> itemType) {
        return fromJsonList(json, itemType);
    }

    /**
     * Parses a JSON array text into a list of the given item type; null or empty text gives an
     * empty list.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> itemType) {
        List<T> list = new Gson().fromJson(json, TypeToken.getParameterized(List.class, itemType).getType());
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Same as {@link #fromJsonList}.
     */
    public static <T> List<T> parseJsonList(String json, Class<T> itemType) {
        return fromJsonList(json, itemType);
    }

    /**
     * Same as {@link #fromJsonList}.
     */
    public static <T> List<T> jsonToList(String json, Class<T> itemType) {
        return fromJsonList(json, itemType);
    }

    /**
     * Same as {@link #fromJsonList}.
     */
    public static <T> List<T> parseList(String json, Class<T> itemType) {
        return fromJsonList(json, itemType);
    }

    // endregion

    // region Web content

    /**
     * Shows an HTML fragment in the web view, scaled to the screen width. Links open outside the
     * app.
     */
    public static void loadHtml(Context context, WebView webView, String html) {
        loadHtml(context, webView, html, null);
    }

    /**
     * Shows an HTML fragment in the web view; the handler, when given, is told when the page
     * starts and finishes loading. Links open outside the app.
     */
    public static void loadHtml(Context context, WebView webView, String html, WebLinkHandler handler) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (handler != null) {
                    handler.onStart();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (handler != null) {
                    handler.onFinish();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });
        String page = "<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}body{margin:0;word-wrap:break-word;}</style>"
                + "</head><body>" + (html == null ? "" : html) + "</body></html>";
        webView.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
    }

    /**
     * Same as {@link #loadHtml(Context, WebView, String)}.
     */
    public static void loadContent(Context context, WebView webView, String html) {
        loadHtml(context, webView, html, null);
    }

    /**
     * Same as {@link #loadHtml(Context, WebView, String, WebLinkHandler)}.
     */
    public static void loadContent(Context context, WebView webView, String html, WebLinkHandler handler) {
        loadHtml(context, webView, html, handler);
    }

    /**
     * Same as {@link #loadHtml(Context, WebView, String)}.
     */
    public static void loadHtmlContent(Context context, WebView webView, String html) {
        loadHtml(context, webView, html, null);
    }

    /**
     * Same as {@link #loadHtml(Context, WebView, String)}.
     */
    public static void loadWebContent(Context context, WebView webView, String html) {
        loadHtml(context, webView, html, null);
    }

    // endregion

    // region Units and drawables

    /**
     * Converts density-independent pixels to whole pixels.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Same as {@link #dpToPx}.
     */
    public static int toPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * A light gray line drawable of the given thickness in dp, for separators; callers may tint
     * it.
     */
    public static Drawable getDividerDrawable(Context context, int heightDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.LTGRAY);
        drawable.setSize(-1, dpToPx(context, heightDp));
        return drawable;
    }

    // endregion

    // region Highlighted text

    /**
     * The text with the first occurrence of {@code target} in the given color (and bold when
     * asked). Without a match the text is returned unstyled.
     */
    public static CharSequence getHighlightText(int color, String target, String text, boolean bold) {
        SpannableString spannable = new SpannableString(text);
        int start = TextUtils.isEmpty(target) ? -1 : text.indexOf(target);
        if (start >= 0) {
            int end = start + target.length();
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Same as {@link #getHighlightText}.
     */
    public static CharSequence highlightText(int color, String target, String text, boolean bold) {
        return getHighlightText(color, target, text, bold);
    }

    /**
     * Same as {@link #getHighlightText}, for a number inside a sentence.
     */
    public static CharSequence highlightNumber(int color, String number, String text, boolean bold) {
        return getHighlightText(color, number, text, bold);
    }

    // endregion

    // region Activity state

    /**
     * True when the context is missing, or is an activity that is finishing or destroyed, so no
     * dialog or fragment may be shown on it.
     */
    public static boolean isActivityInvalid(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    /**
     * Same as {@link #isActivityInvalid}.
     */
    public static boolean isActivityFinishing(Context context) {
        return isActivityInvalid(context);
    }

    /**
     * Same as {@link #isActivityInvalid}.
     */
    public static boolean isContextDestroyed(Context context) {
        return isActivityInvalid(context);
    }

    /**
     * Same as {@link #isActivityInvalid}.
     */
    public static boolean isContextInvalid(Context context) {
        return isActivityInvalid(context);
    }

    /**
     * Same as {@link #isActivityInvalid}.
     */
    public static boolean isContextUnavailable(Context context) {
        return isActivityInvalid(context);
    }

    /**
     * Same as {@link #isActivityInvalid}: true when nothing can be shown on the context.
     */
    public static boolean isBlocked(Context context) {
        return isActivityInvalid(context);
    }

    // endregion

    // region Keyboard

    /**
     * Hides the soft keyboard of the activity's focused view (or its window).
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || !(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Same as {@link #hideKeyboard}.
     */
    public static void hideSoftKeyboard(Context context) {
        hideKeyboard(context);
    }

    /**
     * Opens the soft keyboard for the view that has focus.
     */
    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    // endregion

    // region Status bar and brightness

    /**
     * Adds the status bar height to the view's top padding, for a view drawn under the status
     * bar.
     */
    public static void fitStatusBar(Activity activity, View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + Utility.getStatusBarHeight(activity),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Lets the content draw under a translucent status bar.
     */
    public static void setTranslucentStatusBar(Context context) {
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Makes the status bar fully transparent with the content drawn under it; the navigation
     * view is padded by the status bar height instead.
     */
    public static void setTransparentStatusBar(Activity activity, View navigationView) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        navigationView.setFitsSystemWindows(true);
        navigationView.requestApplyInsets();
    }

    /**
     * Dark status bar icons, for a light background.
     */
    public static void setLightStatusBar(Context context) {
        View decorView = ((Activity) context).getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Light status bar icons, for a dark background.
     */
    public static void setDarkStatusBar(Context context) {
        View decorView = ((Activity) context).getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Sets the window brightness on a 0–255 scale; a negative level (e.g. -255) goes back to the
     * system brightness.
     */
    public static void setBrightness(Activity activity, int level) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = level < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : level / 255f;
        window.setAttributes(params);
    }

    /**
     * Same as {@link #setBrightness}.
     */
    public static void setScreenBrightness(Activity activity, int level) {
        setBrightness(activity, level);
    }

    // endregion

    // region Network

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Same as {@link #isNetworkAvailable}.
     */
    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    // endregion

    // region Intents

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhone(Context context, String tel) {
        startActivity(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    /**
     * Same as {@link #callPhone}.
     */
    public static void dialPhone(Context context, String tel) {
        callPhone(context, tel);
    }

    /**
     * Opens a new mail to the address.
     */
    public static void sendEmail(Context context, String email) {
        startActivity(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    /**
     * Opens a new mail to the feedback address with the subject filled in.
     */
    public static void sendFeedbackEmail(Context context, String email, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        startActivity(context, intent);
    }

    /**
     * Shows the location on a map.
     */
    public static void openMap(Context context, double latitude, double longitude) {
        String query = String.format(Locale.US, "%f,%f", latitude, longitude);
        startActivity(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.google.com/maps/search/?api=1&query=" + query)));
    }

    /**
     * Opens map directions to the location.
     */
    public static void navigateTo(Context context, double latitude, double longitude) {
        String destination = String.format(Locale.US, "%f,%f", latitude, longitude);
        startActivity(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + destination)));
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.w(e);
        }
    }

    // endregion

    /**
     * The leading dotted number of a version name, e.g. "1.15.0" from "1.15.0-debug"; a name not
     * starting with a digit is returned as is.
     */
    public static String formatVersionName(String versionName) {
        if (versionName == null) {
            return "";
        }
        Matcher matcher = VERSION_NUMBER.matcher(versionName.trim());
        return matcher.find() ? matcher.group() : versionName;
    }
}
