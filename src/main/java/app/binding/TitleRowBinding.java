/*
 * Typed holder for the title row layout, exposing its title and subtitle text views. bind checks
 * the two children by id and throws a NullPointerException naming the first one missing. inflate
 * creates the row from LayoutIds.titleRow, optionally adds it to the parent, and binds it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import resources.LayoutIds;
import resources.ViewIds;

public final class TitleRowBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    private TitleRowBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull RelativeLayout contentLayout,
            @NonNull TextView titleView,
            @NonNull TextView subtitleView) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public static TitleRowBinding bind(@NonNull View rootView) {
        // contentLayout is the root itself, cast before any lookup. A root that is not a
        // RelativeLayout therefore fails here with ClassCastException even when both text views
        // exist.
        RelativeLayout contentLayout = (RelativeLayout) rootView;

        int parentId;
        // Any missing child view leaves this block with its id in parentId.
        missingId:
        {
            parentId = ViewIds.titleRowTitle;
            TextView titleView = rootView.findViewById(parentId);
            if (titleView == null) {
                break missingId;
            }

            parentId = ViewIds.titleRowSubtitle;
            TextView subtitleView = rootView.findViewById(parentId);
            if (subtitleView == null) {
                break missingId;
            }

            return new TitleRowBinding(
                    (RelativeLayout) rootView, contentLayout, titleView, subtitleView);
        }
        // Turns the failed id into its resource name for the exception message.
        String missingId =
                rootView.getResources().getResourceName(parentId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TitleRowBinding inflate(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so bind receives the row rather than the parent; attaching
        // happens below only when attachToParent is true.
        View root = inflater.inflate(LayoutIds.titleRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
