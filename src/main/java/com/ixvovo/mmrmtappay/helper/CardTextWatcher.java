/*
 * Formats a card number as the user types, into groups of four digits split by spaces, for example
 * "1234 5678 9012 3456" (19 characters). beforeTextChanged records the old length and space count.
 * onTextChanged copies the new text into the buffer and decides whether to reformat.
 * afterTextChanged strips the spaces, reinserts them and moves the cursor past any added spaces.
 * The three callbacks share these fields, so they rely on Android calling them in that order.
 */
package com.ixvovo.mmrmtappay.helper;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import formitem.EditTextFormItem;

/**
 * 信用卡卡號輸入格式，每隔四碼空格
 */
public class CardTextWatcher implements TextWatcher {
    private EditTextFormItem editTextItem; //輸入卡號的輸入框
    private int numberBeforeTextLength; //改變前，號碼的長度
    private int spaceCount;     //空格的個數
    private int numberMaxLength;    //最大輸入數字(包含空白)
    private boolean numberIsChanged = false; //是否改變號碼

    private StringBuffer buffer = new StringBuffer(); //存放原始數字
    public static final int CARD_TEXT_LENGTH = 19; //信用卡號碼加上空格的長度

    public CardTextWatcher(EditTextFormItem editTextItem) {
        this.editTextItem = editTextItem;
        this.numberMaxLength = CARD_TEXT_LENGTH;
    }

    public static final char SPACE=' ';

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        numberBeforeTextLength = s.length();
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }

        spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == SPACE) {
                spaceCount++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int numberLength = s.length();
        buffer.append(s.toString());

        // Reformats only when the length changed and is over 3. numberIsChanged is still true
        // while afterTextChanged calls setText, so the nested pass clears the flag and stops,
        // which avoids endless recursion.
        if ((numberLength != numberBeforeTextLength) && (numberLength > 3) && !numberIsChanged) {
            numberIsChanged = true;
        } else {
            numberIsChanged = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (numberIsChanged) {
            int location = editTextItem.getEditText().getSelectionEnd();
            int index = 0;
            while (index < buffer.length()) {
                if (buffer.charAt(index) == SPACE) {
                    buffer.deleteCharAt(index);
                } else {
                    index++;
                }
            }

            index = 0;
            int spaceCount = 0;
            while (index < buffer.length()) {
                // As the buffer grows, spaces go before the 5th, 9th, 13th and 17th digits.
                if (index == 4 || index == 9 || index == 14 || index == 19) {
                    buffer.insert(index, SPACE);
                    spaceCount++;
                }
                index++;
            }

            // Shifts the cursor by the added spaces; for example, typing 5 after "1234" gives
            // "1234 5" and moves the cursor from 5 to 6. Deleting leaves the cursor as it is, and
            // the clamp below corrects it.
            if (spaceCount > this.spaceCount) {
                location += (spaceCount - this.spaceCount);
            }

            String str = buffer.toString();
            if (location > str.length()) {
                location = str.length();
            } else if (location < 0) {
                location = 0;
            }

            editTextItem.getEditText().setText(str);
            Editable etable = editTextItem.getEditText().getText();
            // The cursor is capped at the 19-character length.
            Selection.setSelection(etable, location >= numberMaxLength ? numberMaxLength : location);
            numberIsChanged = false;
        }
    }
}
