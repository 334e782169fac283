/*
 * Form item for a single text field inside a card, with an icon, a title and a subtitle. The
 * constructor finds the views and colours them from AppSettings and ThemeManager, and chained
 * setters then configure the field. getErrorMsg validates the current text in two steps, first
 * emptiness and then the regex pattern from FormItem. It returns the matching message, or an empty
 * string when the text passes both.
 */
package app.member.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ixvovo.mmrmmember.LayoutConstants;
import com.ixvovo.mmrmmember.ResourceIdConstants;

import java.util.regex.Pattern;

import theme.ThemeManager;
import settings.AppSettings;
import formitem.FormItem;

public class TextInputItem extends FormItem {
    private LinearLayout container;
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private EditText inputView;
    private Context context;
    private String emptyErrorMsg;
    private String regexErrorMsg;

    public TextInputItem(Context context) {
        super(context);
        this.context = context;
        defineView();
        initView();
    }

    private void defineView() {
        iconView = getView().findViewById(ResourceIdConstants.iconView);
        titleView = getView().findViewById(ResourceIdConstants.titleView);
        subtitleView = getView().findViewById(ResourceIdConstants.subtitleView);
        inputView = getView().findViewById(ResourceIdConstants.inputView);
        container = getView().findViewById(ResourceIdConstants.container);
    }

    /**
     * Casts the root to CardView, so the layout's root must be a CardView or construction throws
     * ClassCastException.
     */
    private void initView() {
        ((CardView)getView()).setCardBackgroundColor(AppSettings.getInstance().getColor("common_form_input_background"));
        iconView.setImageResource(AppSettings.getInstance().getDrawableResId("img_register_storerecommend_bg_n"));
        titleView.setTextColor(AppSettings.getInstance().getColor("common_form_input_second_text"));
        container.setBackground(ThemeManager.getInstance().getBackgroundDrawable());
        subtitleView.setTextColor(AppSettings.getInstance().getColor("common_form_input_main_text"));
        inputView.setTextColor(AppSettings.getInstance().getColor("common_form_input_entered_text"));
        inputView.setHintTextColor(AppSettings.getInstance().getColor("common_form_input_placeholder_text"));
    }

    /**
     * Gives direct access to the EditText, for example to attach watchers or listeners.
     */
    public EditText getEditText(){
        return inputView;
    }

    public TextInputItem setEmptyErrorMsg(String errorMsg) {
        emptyErrorMsg = errorMsg;
        return this;
    }

    public TextInputItem setInputType(int inputType) {
        inputView.setInputType(inputType);
        return this;
    }

    public TextInputItem setHint(String hint) {
        inputView.setHint(hint);
        return this;
    }

    public TextInputItem setText(String text) {
        inputView.setText(text);
        return this;
    }

    public TextInputItem setIconVisible(boolean isVisible) {
        iconView.setVisibility(isVisible? View.VISIBLE:View.GONE);
        return this;
    }

    public TextInputItem setTitle(String text) {
        titleView.setText(text);
        return this;
    }

    /**
     * The checks run in order, so empty text reports emptyErrorMsg even when a pattern is set.
     * Example: input "abc" with pattern "\\d+" returns regexErrorMsg, and input "123" returns "".
     * emptyErrorMsg stays null until setEmptyErrorMsg is called.
     */
    @Override
    public String getErrorMsg() {
        if (TextUtils.isEmpty(getInputString())) {
            return emptyErrorMsg;
        } else if (!validateRegexPattern()) {
            return regexErrorMsg;
        }
        return "";
    }

    public String getInputString() {
        // Reads the live EditText content each time, so validation always sees the current text.
        return inputView.getText().toString();
    }

    @Override
    public int getLayoutId() {
        return LayoutConstants.textInput;
    }

    public TextInputItem setSubtitleVisible(boolean isVisible) {
        titleView.setVisibility(isVisible? View.VISIBLE:View.GONE);
        return this;
    }

    public TextInputItem setSubtitle(String text) {
        subtitleView.setText(text);
        return this;
    }

    @Override
    public boolean validateRegexPattern() {
        if(!TextUtils.isEmpty(getRegexPattern())){
            return Pattern.matches(getRegexPattern(),getInputString());
        }
        return true;
    }
}
