/*
 * Wraps the inflated forget-password SMS layout: inflate builds it with no parent, the constructor
 * looks up the logo image and form view once, and getRoot returns the root to show.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvovo.wmaformview.FormView;
import com.miacucina.app.R;

/**
 * View binding of layout activity_forget_password_sms.
 */
public final class ActivityForgetPasswordSmsBinding {
    private final LinearLayout rootView;
    public final ImageView logoImage;
    public final FormView formView;

    private ActivityForgetPasswordSmsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Each lookup gives null when the layout lacks that id.
        this.logoImage = rootView.findViewById(R.id.logo_image);
        this.formView = rootView.findViewById(R.id.form_view);
    }

    public static ActivityForgetPasswordSmsBinding inflate(LayoutInflater inflater) {
        // The cast throws ClassCastException unless the layout's root view is a LinearLayout.
        return new ActivityForgetPasswordSmsBinding((LinearLayout) inflater.inflate(R.layout.activity_forget_password_sms, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
