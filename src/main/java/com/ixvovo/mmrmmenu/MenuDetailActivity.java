/*
 * Shows the detail screen for one menu item. onCreate looks up the views, reads the item id from
 * the intent extras, styles and wires the views, then requests that id while a progress dialog is
 * shown. On a response, the callback picks the entry whose id matches and fills the title block,
 * image pager, key-value form and HTML body, then hands those three blocks to the ContentView in a
 * fixed order. A scroll listener fades the overlay toolbar from clear to opaque over the height of
 * the image pager, which is measured once after the first layout.
 */
package com.ixvovo.mmrmmenu;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.helper.ImagesHelper;
import com.ixvovo.mmrmbase.model.local.ContentViewBean;
import com.ixvovo.mmrmbase.widget.ContentView;
import com.ixvovo.mmrmbase.widget.GeneralPagerAdapter;
import com.ixvovo.mmrmmenu.model.backend.MenuItemInformationBean;
import com.ixvovo.mmrmmenu.model.backend.MenuItemInformationBody;
import com.ixvovo.mmrmmenu.model.backend.MenuItemInformationResponse;
import com.ixvovo.mmrmmenu.network.MenuAPI;
import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmacommonkit.widget.ImageScrollView;
import com.ixvovo.wmaformview.FormView;

import utils.AppUtils;
import stream.ListStream;
import settings.AppSettings;
import form.FormAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/menu/MenuDetailActivity")
public class MenuDetailActivity extends BaseActivity {

    private RelativeLayout toolbarLayout;
    private ConstraintLayout overlayLayout;
    private ViewPager viewPager;
    private me.relex.circleindicator.CircleIndicator pageIndicator;
    private ImageScrollView scrollView;
    private ContentView contentView;
    private ImageView backButton;

    private TextView titleView;
    private TextView summaryView;
    private TextView priceView;

    private FormView formView;
    private FrameLayout htmlContainer;
    private WebView webView;

    /**
     * Pager height in pixels, read once on the first global layout; it stays 0 until then, and the
     * scroll listener ignores every scroll while it is 0, which also keeps the alpha division from
     * dividing by zero.
     */
    private int contentHeight;

    private RelativeLayout titleLayout;

    /**
     * Item id from the "menu_detail_item_id" extra; it stays 0 when the intent has no extras. It
     * is both the only id sent in the request and the key used to pick the matching entry from the
     * response.
     */
    private int menuItemId;

    /**
     * Handed to ApiRequest in requestMenuItemInformation; its success, done and failure hooks
     * drive all binding and error display for the screen.
     */
    private ApiCallback requestCallback = new ApiCallback<MenuItemInformationResponse>() {

        @Override
        public void onRequestSuccess(MenuItemInformationResponse resp) {
            List<MenuItemInformationBean> menuItemInformationBeanList = resp.getData();
            // The response list may hold several entries, so only the first whose menu_item_id
            // equals menuItemId is bound; an empty list or no match sets the error status instead.
            ListStream.of(menuItemInformationBeanList)
                    .filter(menuItemInformationBean -> isSameItem(menuItemInformationBean))
                    .findFirst()
                    .ifPresentOrElse(menuItemInformationBean -> bindResponseData(menuItemInformationBean), () -> markError()
                    );
        }

        @Override
        public void onRequestDone(String apiName) {
            // Closes the progress dialog opened in requestMenuItemInformation just before the
            // call.
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String failedType, String errorMessage) {
            // Shows the failure dialog, then marks the screen as in error, as the no-match case
            // does.
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
            setErrorStatus(true);
        }

        private boolean isSameItem(MenuItemInformationBean menuItemInformationBean) {
            return menuItemInformationBean.getMenu_item_id() == menuItemId;
        }

        private void bindResponseData(MenuItemInformationBean menuItemInformationBean) {
            // Clears any earlier error, then binds each part; refreshContentViews has to come last
            // because it places the already-filled title, form and HTML views into the content
            // view.
            setErrorStatus(false);
            bindTitleInfo(menuItemInformationBean);
            bindImages(menuItemInformationBean.getImages());
            bindMetaInfo(menuItemInformationBean.getMeta());
            bindHtmlContent(menuItemInformationBean.getContent());

            refreshContentViews();
        }

        private void markError() {
            setErrorStatus(true);
        }
    };

    /**
     * Builds one pager page: the image is fitted inside the page, and the configured placeholder
     * colour fills the background while ImageHelper loads the url and around any letterboxed area.
     */
    private ImageView createFeatureImageView(FeatureImage url) {
        ImageView featureImageView = new ImageView(mContext);
        featureImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        featureImageView.setBackgroundColor(ContextCompat.getColor(mContext,
                AppSettings.getInstance().getColorResId("image_placeholder")));

        ImageHelper.loadImage(mContext, featureImageView, url.getUrl());
        return featureImageView;
    }

    @Override
    protected int getContentView() {
        return ListLayouts.activity_menu_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViews();

        // Order matters: setupViews dereferences the views found by findViews, and
        // requestMenuItemInformation sends the id that readIntentArguments fills in.
        readIntentArguments();

        setupViews();

        requestMenuItemInformation();
    }

    private void findViews() {
        viewPager = (ViewPager) findViewById(ListViewIds.view_pager);
        pageIndicator = (me.relex.circleindicator.CircleIndicator) findViewById(ListViewIds.indicator);
        contentView = (ContentView) findViewById(ListViewIds.content_view);
        scrollView = (ImageScrollView) findViewById(ListViewIds.scroll_view);
        toolbarLayout = (RelativeLayout) findViewById(ListViewIds.toolbar_layout);
        overlayLayout = (ConstraintLayout) findViewById(ListViewIds.overlay_layout);
        backButton = (ImageView) findViewById(ListViewIds.back_button);
    }

    private void readIntentArguments() {
        // With no intent or no extras, the method returns early and the request still goes out for
        // id 0.
        if (getIntent() == null || getIntent().getExtras() == null) return;
        menuItemId = getIntent().getExtras().getInt("menu_detail_item_id");
    }

    private void setupViews() {
        setTransparentNavigationAndStatusTextColor(toolbarLayout, overlayLayout);

        ImagesHelper imagesHelper = AppSettings.getInstance().getImagesHelper();

        // 動態設置比例
        ConstraintLayout.LayoutParams imageLayoutParams = (ConstraintLayout.LayoutParams) viewPager.getLayoutParams();
        // The configured ratio replaces the layout's ratio only when it is non-empty; otherwise
        // the pager keeps the ratio from its XML.
        if (!TextUtils.isEmpty(imagesHelper.getMenuDetail().getSize_ratio().getDimenRatio())) {
            imageLayoutParams.dimensionRatio = imagesHelper.getMenuDetail().getSize_ratio().getDimenRatio();
        }

        backButton.setImageResource(AppSettings.getInstance().getDrawableResId("btn_nav_back_transparent_n"));

        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so contentHeight reflects only the first layout and
                // later size changes do not update it.
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                contentHeight = viewPager.getHeight();
            }
        });


        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {



                if (contentHeight == 0)
                    return;

                // Past the image scrollY is clamped to contentHeight, so the overlay ends fully
                // opaque.
                if (scrollY > contentHeight)
                    scrollY = contentHeight;

                // Example: with contentHeight 600, scrollY 150 gives alpha 0.25, and scrollY 900
                // is clamped to 600, giving alpha 1.0.
                float alpha = (float) scrollY / (float) contentHeight;

                overlayLayout.setAlpha(alpha);

                // The status bar is tinted with the same alpha only when status-bar padding is
                // disabled and the device runs API level 23 (M) or later; otherwise only the
                // overlay fades.
                if (!AppSettings.getInstance().getFeatureSettings().isParallaxImageDetailStatusBarPaddingEnabled()  && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    int statusBarColor = ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_navigation_bar_background"));

                    ((Activity) mContext).getWindow().setStatusBarColor(Utility.adjustAlpha(statusBarColor, alpha));
                }
            }
        });

        // title
        titleLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(ListLayouts.menu_detail_title, contentView, false);
        // The title block is inflated against contentView so it gets that parent's layout params
        // but is not attached; it is attached later through refreshContentViews.
        titleView = (TextView) titleLayout.findViewById(ListViewIds.title);
        summaryView = (TextView) titleLayout.findViewById(ListViewIds.summary);
        priceView = (TextView) titleLayout.findViewById(ListViewIds.price);

        titleView.setTextColor(AppSettings.getInstance().getColor("common_detail_content_foreground_main_text"));
        summaryView.setTextColor(AppSettings.getInstance().getColor("common_detail_content_foreground_second_text"));
        priceView.setTextColor(AppSettings.getInstance().getColor("common_detail_content_foreground_emphasize_text"));
        // form view
        formView = (FormView) LayoutInflater.from(mContext).inflate(ListLayouts.menu_detail_form, contentView, false);

        // html container
        htmlContainer = (FrameLayout) LayoutInflater.from(mContext).inflate(ListLayouts.menu_detail_html, contentView, false);
        webView = (WebView) htmlContainer.findViewById(ListViewIds.web_view);
        htmlContainer.setBackgroundColor(AppSettings.getInstance().getColor("html_background"));

        // Both shadow images are hidden only when the setting equals "hide"; any other value,
        // including null, shows both.
        if (TextUtils.equals(AppSettings.getInstance().getFeatureSettings().getFeatureImageShadowSettings(), "hide")) {
            setShadowImageVisibility(false, false);
        } else {
            setShadowImageVisibility(true, true);
        }
    }

    private void requestMenuItemInformation() {
        List<Integer> menuItemIds = new ArrayList<>();
        menuItemIds.add(menuItemId);
        // The body carries a one-element id list holding menuItemId.
        MenuItemInformationBody.Params params = new MenuItemInformationBody.Params(menuItemIds, true);
        MenuItemInformationBody body = new MenuItemInformationBody(params);
        showProgressDialog();
        MenuAPI.getInstance().menuItemInformation(body, new ApiRequest<>(mContext, requestCallback));
    }

    private void refreshContentViews() {
        List<ContentViewBean> contentViewBeanList = new ArrayList<>();
        // The three blocks go in as title, form, then HTML, each with the type code
        // ContentViewBean receives; this list order is the order they are given to contentView.
        contentViewBeanList.add(new ContentViewBean(titleLayout, 102));
        contentViewBeanList.add(new ContentViewBean(formView, 101));
        contentViewBeanList.add(new ContentViewBean(htmlContainer, 102));

        // Clearing before setting the list means a later bind does not add the same blocks again.
        contentView.clear();
        contentView.setContentViewList(contentViewBeanList);
        contentView.build();
    }

    private void bindHtmlContent(String htmlContent) {
        // An empty or null body hides the container, but the container stays in the content list
        // as a GONE view.
        if (TextUtils.isEmpty(htmlContent)) {
            htmlContainer.setVisibility(View.GONE);
        } else {
            AppUtils.loadHtml(mContext, webView, htmlContent);
        }
    }

    private void bindMetaInfo(List<KeyValueBean> meta) {
        // An empty list hides the form; the list is expected to be non-null, since isEmpty is
        // called on it directly.
        if (meta.isEmpty()) {
            formView.setVisibility(View.GONE);
        } else {
            KeyValueView keyValueView = new KeyValueView(mContext)
                    .setKeyValueTextSize(ListDimens.key_value_text_size)
                    .setKeyValueTextColor(ContextCompat.getColor(mContext,
                            AppSettings.getInstance().getColorResId("common_detail_content_background_second_text")))
                    .setSeparator(AppSettings.getInstance().getString("g_colon"))
                    .addKeyValueDataList(meta)
                    .build();

            // The adapter holds a single KeyValueView that lists every key-value pair, each pair
            // split by the configured colon separator.
            FormAdapter adapter = new FormAdapter();
            adapter.addItem(keyValueView);

            formView.setAdapter(adapter);
        }
    }

    /**
     * Copies the title, summary and price text as given into the title block, with no formatting.
     */
    private void bindTitleInfo(MenuItemInformationBean responseBean) {
        titleView.setText(responseBean.getTitle());
        summaryView.setText(responseBean.getSummary());
        priceView.setText(responseBean.getPrice());
    }

    private void bindImages(List<FeatureImage> imagesUrl) {
        List<ImageView> generalPagerContentList = ListStream.of(imagesUrl)
                .map(url -> createFeatureImageView(url))
                .toList();

        GeneralPagerAdapter adapter = new GeneralPagerAdapter(generalPagerContentList);
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);
        // The indicator is attached first and hidden afterwards when there are zero or one images,
        // since a lone dot adds nothing; with two or more it stays visible.
        if (generalPagerContentList.size() < 2) {
            pageIndicator.setVisibility(View.GONE);
        }
    }
}
