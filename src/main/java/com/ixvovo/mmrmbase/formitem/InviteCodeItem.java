/*
 * Builds a form card where the user enters an invite code, with a title, a note, an image and two
 * tappable reward rows. The constructor looks up the child views from getView(), then styles them
 * with colors, drawables and strings from AppSettings and AppConfig. Callers configure the item
 * through setters that return this, so calls can be chained. getErrorMsg checks the whole entry
 * when the form is validated. setEditChangeRegexPattern installs an input filter that checks each
 * single edit as it is typed and can trim or reject it.
 */
package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ixvovo.mmrmbase.LayoutIds;
import com.ixvovo.mmrmbase.ViewIds;

import java.util.regex.Pattern;

import settings.AppSettings;

import config.AppConfig;

import formitem.FormItem;

public class InviteCodeItem extends FormItem
{
    /**
     * Kept so the text size setters can resolve dimension resources.
     */
    private Context mContext;
    private TextView mInviteCodeTitle, mInviteCodeNote;
    private EditText mInviteCodeEditText;
    private ImageView mInviteCodeImage, mInviteCodeRegisterAwardImage, mInviteCodeTxAwardImage;
    private LinearLayout mInviteCodeInputContainer, mInviteCodeRegisterAwardContainer, mInviteCodeTxAwardContainer;
    private TextView mInviteCodeRegisterAwardTitle, mInviteCodeTxAwardTitle;

    /**
     * Pattern that the full text after each edit must match; the input filter reads this field at
     * edit time rather than capturing the setter's argument.
     */
    private String mEditChangeRegexPattern;
    /**
     * Returned by getErrorMsg; both stay null until their setters are called.
     */
    private String mEmptyErrorMessage, mRegexErrorMessage;
    /**
     * Optional; may be null, and every caller checks for null before notifying it.
     */
    private InviteCodeItem.OnEditChangeRegexPatternNonMatchListener mEditChangeRegexPatternNonMatchListener;
    private InviteCodeItemClickListener mClickListener;

    public InviteCodeItem(Context context)
    {
        super(context);

        this.mContext = context;

        // defineView must run first, because initView dereferences every field it fills.
        defineView();
        initView();
    }

    private void defineView()
    {
        mInviteCodeImage = getView().findViewById(ViewIds.inviteCodeImage);
        mInviteCodeNote = getView().findViewById(ViewIds.inviteCodeNote);
        mInviteCodeTitle = getView().findViewById(ViewIds.inviteCodeTitle);
        mInviteCodeEditText = getView().findViewById(ViewIds.inviteCodeEditText);
        mInviteCodeInputContainer = getView().findViewById(ViewIds.inviteCodeInputContainer);
        mInviteCodeRegisterAwardContainer = getView().findViewById(ViewIds.inviteCodeRegisterAwardContainer);
        mInviteCodeRegisterAwardImage = getView().findViewById(ViewIds.inviteCodeRegisterAwardImage);
        mInviteCodeRegisterAwardTitle = getView().findViewById(ViewIds.inviteCodeRegisterAwardTitle);
        mInviteCodeTxAwardContainer = getView().findViewById(ViewIds.inviteCodeTxAwardContainer);
        mInviteCodeTxAwardImage = getView().findViewById(ViewIds.inviteCodeTxAwardImage);
        mInviteCodeTxAwardTitle = getView().findViewById(ViewIds.inviteCodeTxAwardTitle);
    }

    private void initView()
    {
        // The root view is cast to CardView, so the layout's root must be a CardView or the
        // constructor throws ClassCastException.
        int cardBGColor = AppSettings.instance().getColor("common_form_input_background");
        ((CardView) getView()).setCardBackgroundColor(cardBGColor);

        mInviteCodeImage.setImageResource(AppSettings.instance().getDrawableResId("img_friend_register_bg_n"));
        mInviteCodeNote.setTextColor(AppSettings.instance().getColor("common_form_input_second_text"));
        mInviteCodeInputContainer.setBackground(AppConfig.instance().getInputBackground());

        mInviteCodeTitle.setTextColor(AppSettings.instance().getColor("common_form_input_main_text"));
        mInviteCodeEditText.setTextColor(AppSettings.instance().getColor("common_form_input_entered_text"));
        mInviteCodeEditText.setHintTextColor(AppSettings.instance().getColor("common_form_input_placeholder_text"));

        mInviteCodeRegisterAwardImage.setImageResource(AppSettings.instance().getDrawableResId("img_friend_register_complete_n"));
        mInviteCodeRegisterAwardTitle.setText(AppSettings.instance().getString("memberregister_b_registerreward"));
        mInviteCodeRegisterAwardTitle.setTextColor(AppSettings.instance().getColor("common_form_input_second_text"));
        // The four ids are left, top, right, bottom, so only a right-hand indicator is drawn, at
        // its intrinsic size; 0 leaves a side empty.
        mInviteCodeRegisterAwardTitle.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                AppSettings.instance().getDrawableResId("btn_listcore_indicatorright_std_n"),
                0);

        mInviteCodeTxAwardImage.setImageResource(AppSettings.instance().getDrawableResId("img_friend_register_complete_n"));
        mInviteCodeTxAwardTitle.setText(AppSettings.instance().getString("memberregister_b_txnreward"));
        mInviteCodeTxAwardTitle.setTextColor(AppSettings.instance().getColor("common_form_input_second_text"));
        mInviteCodeTxAwardTitle.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                AppSettings.instance().getDrawableResId("btn_listcore_indicatorright_std_n"),
                0);

        // The listener is read at click time, so it can be set after construction; with no
        // listener a tap does nothing.
        mInviteCodeRegisterAwardContainer.setOnClickListener(view ->
        {
            if (null != mClickListener)
            {
                mClickListener.onRegisterAwardClick();
            }
        });

        mInviteCodeTxAwardContainer.setOnClickListener(view ->
        {
            if (null != mClickListener)
            {
                mClickListener.onTxnAwardClick();
            }
        });
    }

    /**
     * Never returns null: an unset or empty pattern comes back as "".
     */
    public String getEditChangeRegexPattern()
    {
        String pattern;
        if (!TextUtils.isEmpty(mEditChangeRegexPattern))
        {
            pattern = mEditChangeRegexPattern;
        }
        else
        {
            pattern = "";
        }

        return pattern;
    }

    /**
     * An empty string means the input is valid. Input "" returns mEmptyErrorMessage, which may be
     * null if it was never set; non-empty input that fails validateRegexPattern returns
     * mRegexErrorMessage.
     */
    @Override
    public String getErrorMsg()
    {
        String errorMessage;

        if (TextUtils.isEmpty(getInputString()))
        {
            errorMessage = mEmptyErrorMessage;
        }
        else
        {
            // Only non-empty input reaches the regex check, so empty input never yields the regex
            // message even if the pattern would reject it.
            if (validateRegexPattern())
            {
                errorMessage = "";
            }
            else
            {
                errorMessage = mRegexErrorMessage;
            }
        }

        return errorMessage;
    }

    public String getInputString()
    {
        return mInviteCodeEditText.getText().toString();
    }

    public EditText getInviteCodeEditText()
    {
        return mInviteCodeEditText;
    }

    public ImageView getInviteCodeImage()
    {
        return mInviteCodeImage;
    }

    public TextView getInviteCodeNote()
    {
        return mInviteCodeNote;
    }

    public TextView getInviteCodeTitle()
    {
        return mInviteCodeTitle;
    }

    @Override
    public int getLayoutId()
    {
        return LayoutIds.inviteCodeItem;
    }

    /**
     * Replaces the EditText's whole filter array, so any filters set on it earlier are dropped; a
     * null or empty pattern clears all filters.
     */
    public InviteCodeItem setEditChangeRegexPattern(String regexPattern)
    {
        mEditChangeRegexPattern = regexPattern;

        if (!TextUtils.isEmpty(regexPattern))
        {
            InputFilter[] inputFilters = {(source, start, end, dest, destStart, destEnd) ->
            {
                // Rebuilds the text as it would look after the edit: the part of dest before the
                // replaced range, the new characters, then the rest of dest. For example, dest
                // "AB" with destStart = destEnd = 2 and source "c" gives "ABc".
                CharSequence result = TextUtils.concat(dest.subSequence(0, destStart), source.subSequence(start, end), dest.subSequence(destEnd, dest.length()));

                // Pattern.matches needs the whole string to match, not a substring; returning
                // source keeps the edit as typed.
                if (Pattern.matches(mEditChangeRegexPattern, result))
                {
                    return source;
                }
                else
                {
                    // Notified once for each rejected edit, before the edit is trimmed or dropped.
                    if (null != mEditChangeRegexPatternNonMatchListener)
                    {
                        mEditChangeRegexPatternNonMatchListener.onNonMatchPatter(this);
                    }

                    // A SpannableStringBuilder source is rejected whole: returning "" inserts
                    // nothing.
                    if (source instanceof SpannableStringBuilder)
                    {
                        return "";
                    }
                    else
                    {
                        // Deletes every run of source that matches the pattern; whatever is left
                        // is taken as the set of characters to strip. For example, with pattern
                        // "[A-Z0-9]*" and source "ab1", this yields "ab", and the return below
                        // strips a and b, so only "1" is inserted.
                        String regexString = source.toString().replaceAll(mEditChangeRegexPattern, "");

                        // Every character of source was covered by pattern matches, yet the full
                        // text still failed, so nothing is inserted.
                        if (TextUtils.isEmpty(regexString))
                        {
                            return "";
                        }
                        else
                        {
                            // Moves '-' to the end; the class below is quoted, so it is taken as a
                            // literal and not as a range inside the character class.
                            if (regexString.contains("-"))
                            {
                                regexString = regexString.replaceAll("-", "") + "-";
                            }

                            // Removes each character of source that appears in the leftover set;
                            // the result is inserted without being matched against the pattern
                            // again.
                            return source.toString().replaceAll("[" + Pattern.quote(regexString) + "]", "");
                        }
                    }
                }
            }};

            mInviteCodeEditText.setFilters(inputFilters);
        }
        else
        {
            // An empty array removes every filter, so any text is accepted.
            mInviteCodeEditText.setFilters(new InputFilter[0]);
        }

        return this;
    }

    public InviteCodeItem setEmptyErrorMessage(String emptyErrorMessage)
    {
        mEmptyErrorMessage = emptyErrorMessage;
        return this;
    }

    public InviteCodeItem setInputType(int inputType)
    {
        mInviteCodeEditText.setInputType(inputType);
        return this;
    }

    public InviteCodeItem setItemClickListener(InviteCodeItemClickListener clickListener)
    {
        mClickListener = clickListener;
        return this;
    }

    /**
     * A resId of 0 leaves the current hint unchanged; the String overload below sets its argument
     * as given.
     */
    public InviteCodeItem setItemContentHintText(int resId)
    {
        if (0 != resId)
        {
            mInviteCodeEditText.setHint(resId);
        }

        return this;
    }

    public InviteCodeItem setItemContentHintText(String text)
    {
        mInviteCodeEditText.setHint(text);
        return this;
    }

    public InviteCodeItem setItemContentHintTextColor(int color)
    {
        mInviteCodeEditText.setHintTextColor(color);
        return this;
    }

    public InviteCodeItem setItemContentText(int resId)
    {
        if (0 != resId)
        {
            mInviteCodeEditText.setText(resId);
        }

        return this;
    }

    public InviteCodeItem setItemContentText(String text)
    {
        mInviteCodeEditText.setText(text);
        return this;
    }

    public InviteCodeItem setItemContentTextColor(int color)
    {
        mInviteCodeEditText.setTextColor(color);
        return this;
    }

    /**
     * The dimension is resolved to whole pixels and applied in px units, so the value is not
     * scaled a second time by sp or dp.
     */
    public InviteCodeItem setItemContentTextSize(int resId)
    {
        if (0 != resId)
        {
            mInviteCodeEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(resId));
        }

        return this;
    }

    public InviteCodeItem setItemImageRes(int resId)
    {
        if (0 != resId)
        {
            mInviteCodeImage.setImageResource(resId);
        }

        return this;
    }

    /**
     * false uses GONE, so the image takes no layout space; the other visibility setters behave the
     * same way.
     */
    public InviteCodeItem setItemImageVisibility(boolean visibility)
    {
        mInviteCodeImage.setVisibility(visibility ? View.VISIBLE : View.GONE);
        return this;
    }

    public InviteCodeItem setItemNoteText(int resId)
    {
        if (0 != resId)
        {
            mInviteCodeNote.setText(resId);
        }

        return this;
    }

    public InviteCodeItem setItemNoteText(String text)
    {
        mInviteCodeNote.setText(text);
        return this;
    }

    public InviteCodeItem setItemNoteTextColor(int color)
    {
        mInviteCodeNote.setTextColor(color);
        return this;
    }

    public InviteCodeItem setItemNoteTextSize(int resId)
    {
        if (0 != resId)
        {
            mInviteCodeNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(resId));
        }

        return this;
    }

    public InviteCodeItem setItemNoteVisibility(boolean visibility)
    {
        mInviteCodeNote.setVisibility(visibility ? View.VISIBLE : View.GONE);
        return this;
    }

    public InviteCodeItem setItemTitleText(int resId)
    {
        if (0 != resId)
        {
            mInviteCodeTitle.setText(resId);
        }

        return this;
    }

    public InviteCodeItem setItemTitleText(String text)
    {
        mInviteCodeTitle.setText(text);
        return this;
    }

    public InviteCodeItem setItemTitleTextColor(int color)
    {
        mInviteCodeTitle.setTextColor(color);
        return this;
    }

    public InviteCodeItem setItemTitleTextSize(int resId)
    {
        if (0 != resId)
        {
            mInviteCodeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(resId));
        }

        return this;
    }

    public InviteCodeItem setOnEditChangeRegexPatternNonMatchListener(OnEditChangeRegexPatternNonMatchListener listener)
    {
        mEditChangeRegexPatternNonMatchListener = listener;
        return this;
    }

    /**
     * This message is shown when non-empty input fails the pattern from getRegexPattern, not the
     * edit-change pattern.
     */
    public InviteCodeItem setRegexErrorMessage(String regexErrorMessage)
    {
        mRegexErrorMessage = regexErrorMessage;
        return this;
    }

    public InviteCodeItem setRegisterAwardContainerVisibility(boolean visibility)
    {
        mInviteCodeRegisterAwardContainer.setVisibility(visibility ? View.VISIBLE : View.GONE);
        return this;
    }

    public InviteCodeItem setTxnAwardContainerVisibility(boolean visibility)
    {
        mInviteCodeTxAwardContainer.setVisibility(visibility ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Checks the full input against the base class's getRegexPattern, compiling it on each call; a
     * null or empty pattern counts as valid.
     */
    @Override
    public boolean validateRegexPattern()
    {
        if (!TextUtils.isEmpty(getRegexPattern()))
        {
            return Pattern.matches(getRegexPattern(), getInputString());
        }

        return true;
    }

    /**
     * Receives taps on the two reward rows that initView wires up.
     */
    public interface InviteCodeItemClickListener
    {
        void onRegisterAwardClick();

        void onTxnAwardClick();
    }

    /**
     * Called from the input filter each time an edit is rejected, with the item that rejected it.
     */
    public interface OnEditChangeRegexPatternNonMatchListener
    {
        void onNonMatchPatter(InviteCodeItem item);
    }
}
