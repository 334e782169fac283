package ic;

import android.view.View;

/**
 * View binding of layout include_nav_bar (the navigation bar a page includes).
 */
public final class IncludeNavBarBinding {
    private final View rootView;

    private IncludeNavBarBinding(View rootView) {
        this.rootView = rootView;
    }

    public static IncludeNavBarBinding bind(View rootView) {
        return new IncludeNavBarBinding(rootView);
    }

    public View getRoot() {
        return rootView;
    }
}
