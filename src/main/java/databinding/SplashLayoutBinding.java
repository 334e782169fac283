/*
 * Wraps the inflated splash layout: inflate builds it without a parent, the constructor finds the
 * background image and loading text once, and getRoot hands back the root FrameLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miacucina.app.R;

/**
 * View binding of layout splash_layout.
 */
public final class SplashLayoutBinding {
    private final FrameLayout rootView;
    public final ImageView backgroundImage;
    public final TextView loadingText;

    private SplashLayoutBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.backgroundImage = rootView.findViewById(R.id.background_image);
        this.loadingText = rootView.findViewById(R.id.loading_text);
    }

    public static SplashLayoutBinding inflate(LayoutInflater inflater) {
        // Throws ClassCastException unless the layout's root view is a FrameLayout.
        return new SplashLayoutBinding((FrameLayout) inflater.inflate(R.layout.splash_layout, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
