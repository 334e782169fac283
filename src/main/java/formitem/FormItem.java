package formitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.regex.Pattern;

/**
 * One row of a form. The row's view is inflated from {@link #getLayoutId()} when the item is
 * created, and a {@link form.FormAdapter} places it in a {@link com.ixvovo.wmaformview.FormView}.
 * An item is valid when {@link #getErrorMsg()} is null or empty.
 */
public abstract class FormItem {

    private final View mView;
    private String mTag;
    private String mRegexPattern;

    public FormItem(Context context) {
        // Inflated against a LinearLayout so the root keeps its layout_* attributes as
        // LinearLayout params, the kind a FormView gives its rows.
        mView = LayoutInflater.from(context).inflate(getLayoutId(), new LinearLayout(context), false);
    }

    /**
     * Layout resource of the item's view.
     */
    public abstract int getLayoutId();

    /**
     * The message to show when the item's input is not acceptable; null or "" when it is.
     */
    public abstract String getErrorMsg();

    public View getView() {
        return mView;
    }

    /**
     * Key under which the item's value is stored, e.g. a member profile field name.
     */
    public String getTag() {
        return mTag;
    }

    public FormItem setTag(String tag) {
        mTag = tag;
        return this;
    }

    /**
     * Pattern the complete input must match; "" or null turns the check off.
     */
    public String getRegexPattern() {
        return mRegexPattern;
    }

    public FormItem setRegexPattern(String regexPattern) {
        mRegexPattern = regexPattern;
        return this;
    }

    /**
     * Items without input always pass. Input items override this to test their text against
     * {@link #getRegexPattern()}.
     */
    public boolean validateRegexPattern() {
        return true;
    }

    /**
     * True when the pattern is empty or the whole text matches it.
     */
    protected boolean matchesPattern(String pattern, String text) {
        return TextUtils.isEmpty(pattern) || Pattern.matches(pattern, text);
    }
}
