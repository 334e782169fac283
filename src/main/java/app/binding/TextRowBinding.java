/*
 * Typed holder for the text row layout: a RelativeLayout root with title, subtitle, icon, value
 * and caption views. bind finds the five children by id in that order. It stops at the first one
 * that is absent and throws a NullPointerException naming its resource. inflate builds the row
 * from LayoutIds.textRow and passes its root to bind.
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

public final class TextRowBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView valueView;

    @NonNull
    public final TextView captionView;

    private TextRowBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull TextView titleView,
            @NonNull TextView subtitleView,
            @NonNull ImageView iconView,
            @NonNull TextView valueView,
            @NonNull TextView captionView) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.iconView = iconView;
        this.valueView = valueView;
        this.captionView = captionView;
    }

    /**
     * ViewIds.iconView and ViewIds.captionView are the same ids DetailRowBinding uses, so both row
     * layouts must declare children with those shared ids. Example: a layout without the subtitle
     * stops right after the title lookup, and the message carries the subtitle's resource name.
     */
    public static TextRowBinding bind(@NonNull View rootView) {
        int parentId;
        // Any missing child view leaves this block with its id in parentId.
        missingId:
        {
            parentId = ViewIds.textRowTitle;
            TextView titleView = rootView.findViewById(parentId);
            if (titleView == null) {
                break missingId;
            }

            parentId = ViewIds.textRowSubtitle;
            TextView subtitleView = rootView.findViewById(parentId);
            if (subtitleView == null) {
                break missingId;
            }

            parentId = ViewIds.iconView;
            ImageView iconView = rootView.findViewById(parentId);
            if (iconView == null) {
                break missingId;
            }

            parentId = ViewIds.textRowValue;
            TextView valueView = rootView.findViewById(parentId);
            if (valueView == null) {
                break missingId;
            }

            parentId = ViewIds.captionView;
            TextView captionView = rootView.findViewById(parentId);
            if (captionView == null) {
                break missingId;
            }

            return new TextRowBinding(
                    (RelativeLayout) rootView,
                    titleView,
                    subtitleView,
                    iconView,
                    valueView,
                    captionView);
        }
        // Reached only through a break, with parentId still holding the id whose lookup returned
        // null.
        String missingId =
                rootView.getResources().getResourceName(parentId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TextRowBinding inflate(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the code below so the returned root is the row itself. With
        // attachToParent true, the row is appended as the parent's last child.
        View root = inflater.inflate(LayoutIds.textRow, parent, false);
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
