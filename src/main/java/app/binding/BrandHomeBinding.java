/*
 * Wraps the brand home layout's root view and gives typed access to its child views. bind looks up
 * each child by id in a fixed order. It either returns a binding that holds all of them or throws,
 * naming the first id it could not find. The inflate overloads build the layout from
 * LayoutIds.brandHome and then call bind. The nested info view gets its own InfoBinding, and
 * innerLayout and the root are both the root view itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.ixvovo.mmrmbase.widget.ContentView;
import com.ixvovo.mmrmbrand.widget.BrandExpandView;
import com.ixvovo.mmrmbrand.widget.BrandSlideMenu;
import com.ixvovo.wmaformview.FormView;

import common.InfoBinding;
import resources.LayoutIds;
import resources.ViewIds;

public final class BrandHomeBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ContentView contentView;

    @NonNull
    public final ConstraintLayout innerLayout;

    @NonNull
    public final FormView formView;

    @NonNull
    public final BrandExpandView expandView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final BrandSlideMenu slideMenu;

    @NonNull
    public final ConstraintLayout footerLayout;

    /**
     * Binding for the included info layout, built from the view found under ViewIds.infoView
     * rather than holding that view directly.
     */
    @NonNull
    public final InfoBinding infoBinding;

    @NonNull
    public final NestedScrollView scrollView;

    private BrandHomeBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ContentView contentView,
            @NonNull ConstraintLayout innerLayout,
            @NonNull FormView formView,
            @NonNull BrandExpandView expandView,
            @NonNull ImageView imageView,
            @NonNull BrandSlideMenu slideMenu,
            @NonNull ConstraintLayout footerLayout,
            @NonNull InfoBinding infoBinding,
            @NonNull NestedScrollView scrollView) {
        this.rootLayout = rootLayout;
        this.contentView = contentView;
        this.innerLayout = innerLayout;
        this.formView = formView;
        this.expandView = expandView;
        this.imageView = imageView;
        this.slideMenu = slideMenu;
        this.footerLayout = footerLayout;
        this.infoBinding = infoBinding;
        this.scrollView = scrollView;
    }

    /**
     * The lookups run from contentView to scrollView, so when several views are missing the
     * exception names the earliest one in this order. The root must be a ConstraintLayout; any
     * other type fails at the cast with ClassCastException, not with the missing-view message.
     */
    public static BrandHomeBinding bind(@NonNull View rootView) {
        int parentId;
        // Any missing child view leaves this block with its id in parentId.
        missingId:
        {
            parentId = ViewIds.contentView;
            ContentView contentView = rootView.findViewById(parentId);
            if (contentView == null) {
                break missingId;
            }

            // This is not looked up by id: the root itself is reused. So this step can never fail,
            // and it leaves parentId unchanged.
            ConstraintLayout innerLayout = (ConstraintLayout) rootView;

            parentId = ViewIds.formView;
            FormView formView = rootView.findViewById(parentId);
            if (formView == null) {
                break missingId;
            }

            parentId = ViewIds.expandView;
            BrandExpandView expandView = rootView.findViewById(parentId);
            if (expandView == null) {
                break missingId;
            }

            parentId = ViewIds.imageView;
            ImageView imageView = rootView.findViewById(parentId);
            if (imageView == null) {
                break missingId;
            }

            parentId = ViewIds.slideMenu;
            BrandSlideMenu slideMenu = rootView.findViewById(parentId);
            if (slideMenu == null) {
                break missingId;
            }

            parentId = ViewIds.footerLayout;
            ConstraintLayout footerLayout = rootView.findViewById(parentId);
            if (footerLayout == null) {
                break missingId;
            }

            parentId = ViewIds.infoView;
            View infoView = rootView.findViewById(parentId);
            if (infoView == null) {
                break missingId;
            }
            // This runs only after infoView is found. The nested binding is built before
            // scrollView is checked, so it is thrown away if scrollView turns out to be missing.
            InfoBinding infoBinding = InfoBinding.bind(infoView);

            parentId = ViewIds.scrollView;
            NestedScrollView scrollView = rootView.findViewById(parentId);
            if (scrollView == null) {
                break missingId;
            }

            return new BrandHomeBinding(
                    (ConstraintLayout) rootView,
                    contentView,
                    innerLayout,
                    formView,
                    expandView,
                    imageView,
                    slideMenu,
                    footerLayout,
                    infoBinding,
                    scrollView);
        }
        // getResourceName turns the numeric id into its resource name, in the form
        // package:id/name, so the message names the view instead of a bare integer.
        String missingId =
                rootView.getResources().getResourceName(parentId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BrandHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a parent and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BrandHomeBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false still lets parent supply layout params. Attaching is
        // done separately because inflating with attachToRoot true would return the parent, and
        // bind needs the layout's own root.
        View root = inflater.inflate(LayoutIds.brandHome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
