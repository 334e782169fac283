/*
 * Shows one CMS page at a time in a fragment under a toolbar that moves between the book's pages
 * and follows link blocks. Each load is two chained requests: the page itself, then brand
 * information for the page's brand id. pendingRequests holds the outstanding requests by class
 * name, and only when it empties is the progress dialog dismissed and the toolbar and fragment
 * updated. updateToolbar compares the new page number with the previous one to choose a forward or
 * backward slide. Error retry and toolbar page changes both go through loadPage.
 */
package com.ixvovo.mmrmcms;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import cms.Anims;
import cms.CMSPageFragment;
import cms.Dimens;
import cms.Ids;
import cms.Layouts;
import cms.Strings;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.LinkBlockHelper;
import com.ixvovo.mmrmcms.model.backend.BookBean;
import com.ixvovo.mmrmcms.model.backend.CMSBookPageBody;
import com.ixvovo.mmrmcms.model.backend.CMSBookPageResponse;
import com.ixvovo.mmrmcms.model.backend.ChapterBean;
import com.ixvovo.mmrmcms.model.backend.PageBean;
import com.ixvovo.mmrmcms.network.CMSAPI;
import com.ixvovo.mmrmnetwork.model.LinkBlockBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import stream.ListStream;
import settings.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/cms/StandardStyleCMSPageActivity")
public class StandardStyleCMSPageActivity extends BaseActivity {
    private BookBean book;
    private CMSPageToolbar toolbar;
    private FrameLayout container;
    private CMSPageFragment pageFragment;

    /**
     * Starts as the id from the intent and changes only after a page finishes loading, so an error
     * retry reloads the last page that loaded, or the initial one.
     */
    private int currentPageId;
    /**
     * Starts at 0 and is refreshed from the toolbar after each load; updateToolbar compares it
     * with the new number to pick the animation direction.
     */
    private int currentPageNumber;

    private PageBean currentPage;
    private Map<Integer, BrandInformationBean> brandInfoMap = new HashMap<>();
    /**
     * loadPage adds the page callback's class name, and onRequestDone removes requestTag. Loading
     * therefore only completes when that tag matches the added name; List.remove drops a single
     * occurrence.
     */
    private List<String> pendingRequests = new ArrayList<>();

    @Override
    protected int getContentView() {
        return Layouts.standardStyleCmsPage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindViews();
        // readIntent calls toolbar.setCMSBook, so bindViews has to run first.
        readIntent();
        setupToolbar();
        loadPage(currentPageId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setGACurrentScreen(getString(Strings.standardStyleCmsPageScreen));
    }

    private void bindViews() {
        container = findViewById(Ids.standardStyleContainer);
        toolbar = findViewById(Ids.standardStyleToolbar);
    }

    private void readIntent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            String cmsBook = getIntent().getExtras().getString("standard_style_cms_page_book");
            currentPageId = getIntent().getExtras().getInt("standard_style_cms_page_page_id");

            if (!TextUtils.isEmpty(cmsBook)) {
                Gson gSon = new Gson();
                book = gSon.fromJson(cmsBook, BookBean.class);
                toolbar.setCMSBook(book);
            }
        }
    }

    private void setupToolbar() {
        setOnErrorViewClickListener(this::onErrorRetry);
        setupStatusBar();

        toolbar.setBackgroundColor(AppSettings.getInstance().getColor("individual_cms_standard_action_btn_background"));
        toolbar.setPreviousPageButtonImage(AppSettings.getInstance().getDrawableId("btn_cms_stdstyle_prev_n"));
        toolbar.setNextPageButtonImage(AppSettings.getInstance().getDrawableId("btn_cms_stdstyle_next_n"));
        toolbar.setCenterTextTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("individual_cms_standard_action_btn_text")));
        toolbar.setCenterTextTextSize(Dimens.cmsPageToolbarTextSize);
        toolbar.setPageControlListener(new CMSPageToolbar.PageControlListener() {
            @Override
            public void onLinkBlockClick(LinkBlockBean linkBlock) {
                LinkBlockHelper.linkBlock(mContext, linkBlock, new LinkBlockHelper.LinkBlockLoadListener() {
                    @Override
                    public void onStartLoad() {
                        showProgressDialog();
                    }

                    @Override
                    public void onFinishLoad() {
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onPageChanged(int pageId, int pageNumber) {
                loadPage(pageId);
            }
        });
    }

    private void setupStatusBar() {
        // KitKat gets a translucent status bar. Lollipop and later replace that with a transparent
        // bar drawn by the window, with the content laid out beneath it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(mContext, android.R.color.transparent));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    private void onErrorRetry(View view) {
        loadPage(currentPageId);
    }

    private void loadPage(int pageId) {
        CMSBookPageBody.Params params = new CMSBookPageBody.Params();
        params.setPage_id(pageId);
        CMSBookPageBody body = new CMSBookPageBody(params);

        showProgressDialog();
        // The page request is marked pending before it is sent, so checkLoadingComplete cannot
        // finish early.
        pendingRequests.add(requestCallback.getClass().getName());
        CMSAPI.getInstance().cmsBookPage(body, new ApiRequest<>(mContext, requestCallback));
    }

    private ApiCallback requestCallback = new ApiCallback<CMSBookPageResponse>() {
        @Override
        public void onRequestSuccess(CMSBookPageResponse response) {
            // A successful page load chains the brand request, which is added to pendingRequests
            // before this callback's onRequestDone removes the page entry. As a result the list
            // does not empty in between.
            currentPage = response.getData();
            List<Integer> brandIds = new ArrayList<>();
            brandIds.add(currentPage.getBrand_id());
            loadBrandInfo(brandIds);
        }

        @Override
        public void onRequestDone(String requestTag) {
            pendingRequests.remove(requestTag);
            checkLoadingComplete();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String requestType, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
            setErrorStatus(true);
        }
    };

    private void loadBrandInfo(List<Integer> brandIds) {
        // Without a brand provider nothing is added, so completion depends only on the page
        // request.
        if (getBrandInfoProvider() != null) {
            pendingRequests.add(getBrandInfoProvider().getClass().getName());
            getBrandInfoProvider().getBrandInformation(brandIds, this::onBrandInfoLoaded);
        }
    }

    private void onBrandInfoLoaded(Map<Integer, BrandInformationBean> map) {
        brandInfoMap.putAll(map);
        // Removes the entry that loadBrandInfo added under the provider's class name.
        pendingRequests.remove(getBrandInfoProvider().getClass().getName());
        checkLoadingComplete();
    }

    private void checkLoadingComplete() {
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            // currentPage stays null if no page has loaded yet, for example after a failure, and
            // then the toolbar is not updated.
            if (currentPage != null) {
                updateToolbar();
            }
        }
    }

    private void updateToolbar() {
        toolbar.setCurrentPage(currentPage);

        int previousPageNumber = currentPageNumber;
        currentPageNumber = toolbar.getCurrentPageNumber();

        // Same id means a first load or a reload, shown with type 100 and no custom animation.
        // Otherwise, previous number 3 and new number 4 gives 101, a forward slide, and 5 then 2
        // gives 102, a backward slide.
        if (currentPageId == currentPage.getPage_id()) {
            showFragment(100);
        } else {
            currentPageId = currentPage.getPage_id();

            if (previousPageNumber < currentPageNumber) {
                showFragment(101);
            }

            if (previousPageNumber > currentPageNumber) {
                showFragment(102);
            }
        }

        // Counts every page across all chapters; the toolbar is hidden only for a single-page
        // book.
        int pages = ListStream.of(book.getChapters())
                .flatMap(book -> pagesStream(book))
                .toList()
                .size();

        // The toolbar is hidden when the book has one page and this page has no bottom links,
        // since there is then nothing to navigate to.
        if (currentPage.getBottom_link_block().getLinks().isEmpty() && pages == 1) {
            toolbar.setVisibility(View.GONE);
        }
    }

    private static ListStream pagesStream(ChapterBean book) {
        return ListStream.of(book.getPages());
    }

    // 动画
    private void showFragment(int animType) {
        // Each call builds a new fragment from currentPage. Type 101 uses the forward animations,
        // 102 the backward ones, and any other type keeps the default transition before the
        // fragment is replaced in the container.
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        pageFragment = CMSPageFragment.newInstance(currentPage);

        if (animType == 101) {
            fragmentManager.setCustomAnimations(Anims.forwardEnter, Anims.forwardExit);
        }
        if (animType == 102) {
            fragmentManager.setCustomAnimations(Anims.backwardEnter, Anims.backwardExit);
        }

        fragmentManager.replace(Ids.standardStyleContainer, pageFragment);
        fragmentManager.commit();
    }
}
