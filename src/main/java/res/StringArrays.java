package res;

import com.miacucina.app.R;

/**
 * Option lists of the debug tools.
 */
public final class StringArrays {
    public static final int menuOptions = R.array.debug_transaction_menu_options;

    private StringArrays() {
    }
}
