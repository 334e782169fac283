/*
 * Text helpers that build a date format from a string resource, read a leading integer from
 * locale-formatted text, and turn backslash escape sequences into the characters they denote.
 */
package app.util.text;

import android.content.Context;
import android.text.TextUtils;

import app.res.keys.AppResourceHelper;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class FormatUtils {
    /**
     * The pattern comes from the app's date-time string resource, and the format uses the default
     * locale. Each call returns a new SimpleDateFormat, so callers never share one instance.
     */
    public static SimpleDateFormat createDateFormat(Context context) {
        return new SimpleDateFormat(context.getString(AppResourceHelper.getInstance().getDateTimeStringId()));
    }

    public static int parseNumber(String originalString) {
        if (TextUtils.isEmpty(originalString)) return 0;
        // Parses as much of the start of the string as the default-locale format allows and
        // ignores the rest. With comma grouping, "1,234abc" gives 1234 and "12.7" gives 12 after
        // intValue. Text with no leading number gives null, and so 0.
        Number number = NumberFormat.getInstance().parse(originalString, new ParsePosition(0));
        return number == null ? 0 : number.intValue();
    }

    /**
     * Unescapes backslash escape sequences in a string.
     */
    public static String unescape(String s) {
        StringBuilder str = new StringBuilder();
        for (int index = 0; index < s.length(); ) {
            char ch = s.charAt(index++);
            // A backslash that is the last character has nothing to escape, so it is appended as
            // is.
            if (ch == '\\' && index < s.length()) {
                switch (ch = s.charAt(index++)) {
                    // These four escape to themselves, since ch already holds the character to
                    // append.
                    case '\\':
                    case '/':
                    case '"':
                    case '\'':
                        break;
                    case 'n':
                        ch = '\n';
                        break;
                    case 'r':
                        ch = '\r';
                        break;
                    case 't':
                        ch = '\t';
                        break;
                    case 'b':
                        ch = '\b';
                        break;
                    case 'f':
                        ch = '\f';
                        break;
                    case 'u':
                        StringBuilder unicode = new StringBuilder();
                        if (index + 4 > s.length()) {
                            throw new RuntimeException("Not enough unicode digits! ");
                        }
                        for (char x : s.substring(index, index + 4).toCharArray()) {
                            if (!Character.isLetterOrDigit(x)) {
                                throw new RuntimeException("Bad character in unicode escape.");
                            }
                            unicode.append(Character.toLowerCase(x));
                        }
                        // The four characters are lowercased and read as base 16, so the digits
                        // 0041 append 'A'. continue skips the shared append below because this
                        // character has already been added.
                        str.append((char) Integer.parseInt(unicode.toString(), 16));
                        index += 4;
                        continue;
                    default:
                        throw new RuntimeException("Illegal escape sequence: \\" + ch);
                }
            }

            str.append(ch);
        }
        return str.toString();
    }
}
