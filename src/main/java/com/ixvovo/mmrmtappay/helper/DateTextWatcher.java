/*
 * Formats a date as the user types by inserting a slash after each pair of digits, for example
 * "12/25" (5 characters). beforeTextChanged records the old length and slash count, and
 * onTextChanged copies the new text into the buffer. afterTextChanged strips the slashes,
 * reinserts them, writes the text back and shifts the cursor past any added slash. The callbacks
 * share fields and rely on Android's call order.
 */
package com.ixvovo.mmrmtappay.helper;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import formitem.EditTextFormItem;

/**
 * 日期輸入格式，在輸入兩個號碼後帶出斜線
 */
public class DateTextWatcher implements TextWatcher {
    private EditTextFormItem editTextItem; //輸入日期的輸入框
    private int numberBeforeTextLength; //改變前，號碼的長度
    private int slashCount; //斜線的個數
    private int numberMaxLength; //最大輸入數字(包含斜線)
    private boolean numberIsChanged = false; //是否改變號碼
    private StringBuffer buffer = new StringBuffer(); //存放原始數字

    public static final int DATE_TEXT_LENGTH = 5; //日期加上斜線的長度

    public DateTextWatcher(EditTextFormItem editTextItem) {
        this.editTextItem = editTextItem;
        this.numberMaxLength = DATE_TEXT_LENGTH;
    }

    public static final char SLASH='/';

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        numberBeforeTextLength = s.length();
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }

        slashCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == SLASH) {
                slashCount++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int numberLength = s.length();
        buffer.append(s.toString());

        // Reformats only for a length change on text over 1 character. The flag is still true
        // during the setText below, so the nested pass clears it and skips, which avoids
        // recursion.
        if ((numberLength != numberBeforeTextLength) && (numberLength > 1) && !numberIsChanged) {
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
                if (buffer.charAt(index) == SLASH) {
                    buffer.deleteCharAt(index);
                } else {
                    index++;
                }
            }

            index = 0;
            int spaceCount = 0;
            while (index < buffer.length()) {
                // A slash goes before the 3rd and 5th digit; for example, "122" becomes "12/2",
                // while "12" stays as it is because the loop stops at index 2.
                if (index == 2 || index == 5) {
                    buffer.insert(index, SLASH);
                    spaceCount++;
                }
                index++;
            }

            // spaceCount here counts the inserted slashes; for example, typing 2 after "12" moves
            // the cursor from 3 to 4 past the new slash.
            if (spaceCount > this.slashCount) {
                location += (spaceCount - this.slashCount);
            }

            String str = buffer.toString();
            if (location > str.length()) {
                location = str.length();
            } else if (location < 0) {
                location = 0;
            }

            editTextItem.getEditText().setText(str);
            Editable etable = editTextItem.getEditText().getText();
            // The cursor is capped at the 5-character length.
            Selection.setSelection(etable, location >= numberMaxLength ? numberMaxLength:location);
            numberIsChanged = false;
        }
    }
}
