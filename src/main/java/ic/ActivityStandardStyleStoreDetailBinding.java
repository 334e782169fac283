/*
 * Binds the store detail screen's layout: it inflates it once and resolves each child view by id
 * into a public final field. The nav bar include is wrapped in its own binding. Callers use
 * inflate to create an instance and getRoot to get the view to set as content.
 */
package ic;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.ixvovo.mmrmbase.widget.ContentView;
import com.ixvovo.wmaformview.FormView;
import com.miacucina.app.R;

import me.relex.circleindicator.CircleIndicator;

/**
 * View binding of layout activity_standard_style_store_detail.
 */
public final class ActivityStandardStyleStoreDetailBinding {
    private final FrameLayout rootView;
    public final NestedScrollView scrollView;
    public final ViewPager imageViewPager;
    public final CircleIndicator pageIndicator;
    public final FrameLayout brandImageContainer;
    public final ImageView brandImage;
    public final ContentView contentView;
    public final FrameLayout navigationContainer;
    public final IncludeNavBarBinding navigationBar;
    public final ImageView backButton;
    public final FormView bottomFormView;

    /**
     * Each field is looked up once, here; a field is null if its id is missing from the inflated
     * layout.
     */
    private ActivityStandardStyleStoreDetailBinding(FrameLayout rootView) {
        this.rootView = rootView;
        scrollView = rootView.findViewById(R.id.store_detail_scroll_view);
        imageViewPager = rootView.findViewById(R.id.store_detail_image_view_pager);
        pageIndicator = rootView.findViewById(R.id.store_detail_page_indicator);
        brandImageContainer = rootView.findViewById(R.id.store_detail_brand_image_container);
        brandImage = rootView.findViewById(R.id.store_detail_brand_image);
        contentView = rootView.findViewById(R.id.content_view);
        navigationContainer = rootView.findViewById(R.id.store_detail_navigation_container);
        // The included nav bar is bound through its own binding class, rooted at the view with the
        // nav_bar_layout id.
        navigationBar = IncludeNavBarBinding.bind(rootView.findViewById(R.id.nav_bar_layout));
        backButton = rootView.findViewById(R.id.store_detail_back_button);
        bottomFormView = rootView.findViewById(R.id.form_view);
    }

    public static ActivityStandardStyleStoreDetailBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root gets no layout params from a container. The cast
        // requires the layout's root element to be a FrameLayout.
        return new ActivityStandardStyleStoreDetailBinding((FrameLayout) inflater.inflate(R.layout.activity_standard_style_store_detail, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
