/*
 * Typed holder for the detail row layout, whose RelativeLayout root contains an icon and three
 * text views. bind looks up the icon, title, value and caption in that order and throws a
 * NullPointerException naming the first id not found. inflate creates the row from
 * LayoutIds.detailRow, optionally adds it to the parent, and then binds it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import resources.LayoutIds;
import resources.ViewIds;

public final class DetailRowBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView valueView;

    @NonNull
    public final TextView captionView;

    private DetailRowBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull ImageView iconView,
            @NonNull TextView titleView,
            @NonNull TextView valueView,
            @NonNull TextView captionView) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.titleView = titleView;
        this.valueView = valueView;
        this.captionView = captionView;
    }

    /**
     * Each view goes through the same steps: parentId is set before the lookup, so after a break
     * it still holds the id that failed. The root must be a RelativeLayout for the final cast to
     * succeed.
     */
    public static DetailRowBinding bind(@NonNull View rootView) {
        int parentId;
        // Any missing child view leaves this block with its id in parentId.
        missingId:
        {
            parentId = ViewIds.iconView;
            ImageView iconView = rootView.findViewById(parentId);
            if (iconView == null) {
                break missingId;
            }

            parentId = ViewIds.detailRowTitle;
            TextView titleView = rootView.findViewById(parentId);
            if (titleView == null) {
                break missingId;
            }

            parentId = ViewIds.detailRowValue;
            TextView valueView = rootView.findViewById(parentId);
            if (valueView == null) {
                break missingId;
            }

            parentId = ViewIds.captionView;
            TextView captionView = rootView.findViewById(parentId);
            if (captionView == null) {
                break missingId;
            }

            return new DetailRowBinding(
                    (RelativeLayout) rootView, iconView, titleView, valueView, captionView);
        }
        String missingId =
                rootView.getResources().getResourceName(parentId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DetailRowBinding inflate(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params. The row is added by hand when requested, so
        // the inflated row root, not the parent, is what reaches bind.
        View root = inflater.inflate(LayoutIds.detailRow, parent, false);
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
