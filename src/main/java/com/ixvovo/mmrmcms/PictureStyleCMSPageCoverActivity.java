/*
 * Shows a CMS book as swipeable page covers, with a page toolbar, a chapter search drawer and a
 * page index. onCreate binds views, reads the book id and an optional target page id, configures
 * the navigation buttons, toolbar and pager listener, prepares the search drawer, and then
 * requests the book. On success, bindSearchItems walks the chapters in order. It builds one flat
 * page list for the pager adapter and one search item per chapter with its page numbers, and
 * records the book's first page id; bindBook then gives the book to the toolbar and selects that
 * first page. indexOfPage flattens chapters in the same order, so its result is the page's
 * position in the pager. Pages can be chosen from the target extra, the index screen's result, the
 * chapter drawer or the toolbar; tapping a cover opens the single-page screen.
 */
package com.ixvovo.mmrmcms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import cmsres.DimenRes;
import cmsres.IdRes;
import cmsres.LayoutRes;
import cmsres.StringRes;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.LinkBlockHelper;
import com.ixvovo.mmrmbase.model.local.SearchItemBean;
import com.ixvovo.mmrmbase.model.local.SearchModel;
import com.ixvovo.mmrmbase.widget.SearchDrawer;
import com.ixvovo.mmrmcms.model.backend.BookBean;
import com.ixvovo.mmrmcms.model.backend.CMSBookBody;
import com.ixvovo.mmrmcms.model.backend.CMSBookResponse;
import com.ixvovo.mmrmcms.model.backend.ChapterBean;
import com.ixvovo.mmrmcms.model.backend.PageBean;
import com.ixvovo.mmrmcms.network.CMSAPI;
import com.ixvovo.mmrmcms.widget.DMPageCoverViewPager;
import com.ixvovo.mmrmnetwork.model.LinkBlockBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import adapter.DMPageCoverViewPagerAdapter;
import com.alibaba.android.arouter.launcher.ARouter;
import stream.IndexedValue;
import stream.ListStream;
import settings.AppSettings;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/cms/PictureStyleCMSPageCoverActivity")
public class PictureStyleCMSPageCoverActivity extends BaseActivity {
    private ConstraintLayout rootLayout;
    private CMSPageToolbar toolbar;
    private DMPageCoverViewPager pageViewPager;
    private SearchDrawer searchDrawer;

    private int bookId;
    /**
     * Set by collectPage when it counts the book's first page, and read by bindBook afterwards.
     */
    private int firstPageId;
    /**
     * -1 means no target page was passed; any other value is looked up once the book has loaded.
     */
    private int targetPageId;

    /**
     * Null until a book with chapters loads; indexOfPage, the drawer's item click and onIndexClick
     * all read it.
     */
    private BookBean book;
    // search item 頁碼設定
    private int pageCounter;
    /**
     * Filled with titles in initSearchDrawer and with chapter items in bindSearchItems before the
     * drawer is built.
     */
    private SearchModel searchModel;

    private ApiCallback bookCallback = new ApiCallback<CMSBookResponse>() {
        @Override
        public void onRequestSuccess(CMSBookResponse response) {
            // Cleared first, so a reload started from the error view removes the error state once
            // it succeeds.
            setErrorStatus(false);
            // A book with no chapters shows the empty state and leaves the book field and pager
            // unchanged.
            if (response.getData().getChapters().isEmpty()) {
                setEmptyStatus(true);
                return;
            }
            setEmptyStatus(false);
            // Must be assigned before bindSearchItems, which reads the book field. That call also
            // sets firstPageId and the pager adapter, which bindBook and setCurrentItem below
            // depend on.
            book = response.getData();
            // 先收集 search item
            bindSearchItems();
            // 再綁定書本
            bindBook(response.getData());

            if (targetPageId != -1) {
                // An id that matches no page moves the pager to position 0.
                pageViewPager.setCurrentItem(indexOfPage(targetPageId));
            }
        }

        @Override
        public void onRequestDone(String apiPath) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String apiPath, String onFailureMessage) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, onFailureMessage);
            setErrorStatus(true);
        }
    };

    @Override
    protected int getContentView() {
        return LayoutRes.activity_picture_style_cms_page_cover;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 is the one onIndexClick launches the page list with; the returned page
        // id defaults to 0, which indexOfPage maps to position 0 if no page has that id.
        if (requestCode == 11
                && resultCode == RESULT_OK
                && data != null) {
            int pageId = data.getIntExtra("picture_style_cms_page_cover_page_id", 0);
            pageViewPager.setCurrentItem(indexOfPage(pageId));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initToolbar uses the toolbar and pager found by bindViews, and loadBook's
        // callback needs the book id and the search model and drawer made before it.
        bindViews();
        readIntentExtras();
        initToolbar();
        initSearchDrawer();
        loadBook();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setGACurrentScreen(getString(StringRes.screen_cms_page_cover));
    }

    private void bindViews() {
        rootLayout = findViewById(IdRes.root_layout);
        toolbar = findViewById(IdRes.page_toolbar);
        pageViewPager = findViewById(IdRes.page_view_pager);
    }

    // position of the page across all chapters, 0 if not found
    private int indexOfPage(int pageId) {
        // Pages are flattened chapter by chapter, matching the order of the pager's page list. For
        // example, with chapters of 3 and 2 pages, the second page of the second chapter has index
        // 4.
        return ((IndexedValue)
                ListStream.of(book.getChapters())
                        .flatMap(this::pagesOf)
                        .findIndexed((index, pageBean) -> isPage(pageId, index, pageBean))
                        .orElse(new IndexedValue<>(0, new PageBean())))
                        .getIndex();
    }

    private void readIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            bookId = getIntent().getExtras().getInt("picture_style_cms_page_cover_book_id");
            // The -1 default marks "no target"; the book id falls back to 0 when its key is
            // absent.
            targetPageId = getIntent().getExtras().getInt("picture_style_cms_page_cover_page_id", -1);
        } else {
            targetPageId = -1;
        }
    }

    private void initSearchDrawer() {
        searchModel = new SearchModel();
        // The model gets the entry names of these string resources, as returned by
        // getResourceEntryName.
        searchModel.setCancel_button_title(getResources().getResourceEntryName(
                AppSettings.getInstance().getStringId("picstylecmspagecoversearch_b_back")));
        searchModel.setTitle(getResources().getResourceEntryName(
                AppSettings.getInstance().getStringId("picstylecmspagecoversearch_title")));

        searchDrawer = new SearchDrawer(mContext)
                .setDrawerButtonClickListener(new SearchDrawer.SearchDrawerButtonClickListener() {
                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onItemClick(SearchItemBean searchItem) {
                        // Chapters are matched by exact title; if titles repeat, the first
                        // matching chapter wins.
                        ListStream.of(book.getChapters())
                                .filter(chapterBean -> sameTitle(searchItem, chapterBean))
                                .findFirst()
                                .ifPresent(this::openChapter);
                    }

                    private void openChapter(ChapterBean chapterBean) {
                        // 開啟章節第1頁
                        if (!chapterBean.getPages().isEmpty()) {
                            int pageId = chapterBean.getPages().get(0).getPage_id();
                            toolbar.setCurrentPage(pageId);
                            pageViewPager.setCurrentItem(indexOfPage(pageId));
                        }
                    }

                    private boolean sameTitle(SearchItemBean searchItem, ChapterBean chapterBean) {
                        return TextUtils.equals(searchItem.getTitle(), chapterBean.getTitle());
                    }

                    @Override
                    public void onOkClick(String text) {

                    }

                    @Override
                    public void onViewModeChange(int searchType) {

                    }
                });
    }

    private void initToolbar() {
        setNavTitleText(AppSettings.getInstance().getStringId("picstylecmspagecover_title"));
        setEmptyViewContent(AppSettings.getInstance().getDrawableId("img_edm_empty_n_n"),
                getString(AppSettings.getInstance().getStringId("picstylecmspage_empty")));
        // 初始化翻頁工具列
        toolbar.setBackgroundColor(AppSettings.getInstance().getColor("individual_cms_edm_content_btn_background"));
        // Each navigation button is added only if its drawable exists, with the index button first
        // and the chapter button second.
        if (Utility.checkResourceImageExist(mContext, AppSettings.getInstance().getDrawableId("btn_cms_picstyle_index_n"))) {
            addNavRightButton(AppSettings.getInstance().getDrawableId("btn_cms_picstyle_index_n"), this::onIndexClick);
        }
        if (Utility.checkResourceImageExist(mContext, AppSettings.getInstance().getDrawableId("btn_cms_picstyle_chapter_n"))) {
            addNavRightButton(AppSettings.getInstance().getDrawableId("btn_cms_picstyle_chapter_n"), this::onChapterClick);
        }
        setOnEmptyViewClickListener(this::onEmptyClick);
        setOnErrorViewClickListener(this::onErrorClick);
        toolbar.setPreviousPageButtonImage(AppSettings.getInstance().getDrawableId("btn_cms_picstyle_prev_n"));
        toolbar.setNextPageButtonImage(AppSettings.getInstance().getDrawableId("btn_cms_picstyle_next_n"));
        toolbar.setCenterTextTextSize(DimenRes.title_text_size);
        toolbar.setCenterTextTextColor(ContextCompat.getColor(mContext,
                AppSettings.getInstance().getColorId("individual_cms_edm_content_btn_text")));
        toolbar.setPageControlListener(new CMSPageToolbar.PageControlListener() {
            @Override
            public void onLinkBlockClick(LinkBlockBean linkBlockBean) {
                LinkBlockHelper.linkBlock(mContext, linkBlockBean,
                        new LinkBlockHelper.LinkBlockLoadListener() {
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
            public void onPageChange(int pageIndex, int pageId) {
                pageViewPager.setCurrentItem(pageId);
            }
        });
        // Keeps the toolbar in step with swipes by passing it the selected pager position.
        pageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                toolbar.setCurrentPageNumber(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Shared by indexOfPage's flatMap so page order there matches the order collectChapter uses.
     */
    private ListStream<PageBean> pagesOf(ChapterBean chapterBean) {
        return ListStream.of(chapterBean.getPages());
    }

    private boolean isPage(int pageId, int index, PageBean pageBean) {
        // Only the id is compared; the index parameter is there to fit findIndexed's two-argument
        // predicate.
        return pageBean.getPage_id() == pageId;
    }


    private void onIndexClick(View view) {
        // The whole book is sent as a Gson JSON string, and request code 11 routes the chosen page
        // back through onActivityResult.
        ARouter.getInstance().build(getString(StringRes.route_cms_page_list))
                .withString("picture_style_cms_page_list_book", new Gson().toJson(book))
                .navigation((Activity) mContext, 11);
    }

    private void onChapterClick(View view) {
        if (searchDrawer != null) {
            searchDrawer.openDrawer();
        }
    }

    private void onEmptyClick(View view) {
        loadBook();
    }

    private void onErrorClick(View view) {
        loadBook();
    }

    private void loadBook() {
        CMSBookBody.Params params = new CMSBookBody.Params();
        params.setBook_id(bookId);
        CMSBookBody body = new CMSBookBody(params);
        CMSAPI.getInstance().cmsBook(body, new ApiRequest<>(mContext, bookCallback));
    }

    /**
     * A single pass over the chapters fills both the drawer's search items and the page list; a
     * new pager adapter replaces any earlier one.
     */
    private void bindSearchItems() {
        List<SearchItemBean> searchItemBeanList = new ArrayList<>();
        List<PageBean> pageBeanList = new ArrayList<>();
        ListStream.of(book.getChapters())
                .forEach(chapterBean -> collectChapter(pageBeanList, searchItemBeanList, chapterBean));
        searchModel.setItems(searchItemBeanList);
        searchDrawer.setData(searchModel).build();

        DMPageCoverViewPagerAdapter pagerAdapter = new DMPageCoverViewPagerAdapter(pageBeanList);
        pagerAdapter.setOnPageClickListener(this::openPage);
        // The adapter can switch swiping on or off through this callback.
        pagerAdapter.setOnPagingEnabledChangeListener(this::setPagingEnabled);
        pageViewPager.setAdapter(pagerAdapter);
    }

    private void collectChapter(List<PageBean> pageBeanList,
                                List<SearchItemBean> searchItemBeanList,
                                ChapterBean chapterBean) {
        // This chapter's page numbers, counted across the whole book.
        List<Integer> pageNumber = new ArrayList<>();

        ListStream.of(chapterBean.getPages())
                .forEach(pageItem -> collectPage(pageBeanList, pageNumber, pageItem));

        SearchItemBean item = new SearchItemBean();
        item.setItem_id(4);
        item.setTitle(chapterBean.getTitle());
        // A chapter with no pages gets no text. One page uses the single-number string, and more
        // pages use the range from first to last. For example, pages 4, 5 and 6 give the range 4
        // to 6.
        if (!pageNumber.isEmpty()) {
            if (pageNumber.size() == 1) {
                item.setText(getString(
                        AppSettings.getInstance().getStringId("picstylecmspagecoversearch_singlepagenumber"),
                        pageNumber.get(0)));
            } else {
                item.setText(getString(AppSettings.getInstance().getStringId("picstylecmspagecoversearch_pagerange"),
                        pageNumber.get(0), pageNumber.get(pageNumber.size() - 1)));
            }
        }
        searchItemBeanList.add(item);
    }

    private void collectPage(List<PageBean> pageBeanList,
                             List<Integer> pageNumber,
                             PageBean pageItem) {
        pageBeanList.add(pageItem);
        // Pre-increment makes numbering start at 1 and continue across chapters. For example,
        // chapters of 3 and 2 pages are numbered 1–3 and 4–5.
        pageNumber.add(++pageCounter);
        // The page numbered 1 is the first page in the book, so its id becomes the page bindBook
        // selects.
        if (pageCounter == 1) {
            firstPageId = pageItem.getPage_id();
        }
    }

    private void openPage(PageBean pageBean) {
        int pageId = pageBean.getPage_id();
        // The extra key is the one PictureStyleCMSPageActivity reads as its page id.
        ARouter.getInstance().build(getString(StringRes.route_cms_page))
                .withInt("picture_style_cms_page_page_id", pageId)
                .navigation(mContext);
    }

    private void setPagingEnabled(boolean isEnabled) {
        pageViewPager.setPagingEnabled(isEnabled);
    }

    private void bindBook(BookBean book) {
        toolbar.setCMSBook(book);
        // Relies on firstPageId, which collectPage set during bindSearchItems.
        toolbar.setCurrentPage(firstPageId);
    }
}
