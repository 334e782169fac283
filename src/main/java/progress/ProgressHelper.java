package progress;

import android.content.Context;

import com.ixvovo.mmrmbase.BaseActivity;

/**
 * The progress dialog of a screen.
 */
public class ProgressHelper {

    /**
     * Closes the progress dialog of the screen the context is.
     */
    public static void dismiss(Context context) {
        ((BaseActivity) context).dismissProgressDialog();
    }
}
