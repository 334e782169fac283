package common;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * View binding of the information bar at the top of a page.
 */
public final class InfoBinding {
    @NonNull
    private final View rootView;

    private InfoBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static InfoBinding bind(@NonNull View rootView) {
        return new InfoBinding(rootView);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }
}
