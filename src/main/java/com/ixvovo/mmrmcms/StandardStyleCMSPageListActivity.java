/*
 * Shows a book, passed as JSON in the launching intent, as one vertical list in which each
 * chapter's header row is followed by rows for its pages. A side search drawer lists the chapters
 * with their page number ranges, and picking one scrolls the list to that chapter's first page.
 * Tapping a page row routes to the page detail screen. Both the list rows and the drawer items are
 * built in a single pass over the chapters. onCreate must create the views, book, adapter and
 * drawer before populateList fills them.
 */
package com.ixvovo.mmrmcms;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmsres.IdRes;
import cmsres.LayoutRes;
import cmsres.StringRes;

import cmsadapter.CMSPageListAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.helper.FloatingButtonHelper;
import com.ixvovo.mmrmbase.model.local.SearchItemBean;
import com.ixvovo.mmrmbase.model.local.SearchModel;
import com.ixvovo.mmrmbase.widget.SearchDrawer;
import com.ixvovo.mmrmcms.model.backend.BookBean;
import com.ixvovo.mmrmcms.model.backend.ChapterBean;
import com.ixvovo.mmrmcms.model.backend.PageBean;
import com.ixvovo.mmrmcms.model.local.CMSListData;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;
import config.AppConfig;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/cms/StandardStyleCMSPageListActivity")
public class StandardStyleCMSPageListActivity extends BaseActivity {

    /**
     * Looked up once in initViews and used later by the drawer's item click to scroll.
     */
    private RecyclerView recyclerView;
    /**
     * Stays null when the intent carries no book JSON, and then populateList leaves the list and
     * drawer empty.
     */
    private BookBean book;

    private CMSPageListAdapter adapter;
    private SearchDrawer searchDrawer;
    private SearchModel searchModel;
    private FloatingButtonHelper floatingButton;

    /**
     * Holds header and page rows in display order, so an index found here is used directly as the
     * RecyclerView scroll position.
     */
    private List<CMSListData> listItems = new ArrayList<>();
    /**
     * Running page number across all chapters, not per chapter. It is incremented before use, so
     * the first page is 1, and it is never reset.
     */
    private int pageCounter;

    private void initViews() {
        recyclerView = findViewById(IdRes.recyclerView);
    }

    private void loadBookFromIntent() {
        // Guards against a missing intent as well as missing extras, so the book stays null
        // instead of throwing.
        Bundle bundle = getIntent() == null ? null : getIntent().getExtras();
        if (bundle != null) {
            String bookJson = bundle.getString("standard_style_cms_page_list_book");
            if (!TextUtils.isEmpty(bookJson)) {
                this.book = new Gson().fromJson(bookJson, BookBean.class);
            }
        }
        // Created whether or not a book was loaded, because the drawer listener shows and hides it
        // unconditionally.
        floatingButton = new FloatingButtonHelper(mContext);
    }

    private void setupSearchDrawer() {
        searchModel = new SearchModel();
        searchModel.setCancel_button_title(getResources().getResourceEntryName(AppSettings.getInstance().getResId("stdstylecmspagelistsearch_b_back")));
        searchModel.setTitle(getResources().getResourceEntryName(AppSettings.getInstance().getResId("stdstylecmspagelistsearch_title")));
        searchDrawer = new SearchDrawer(mContext)
                .addDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {

                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        // Keeps the floating button out of the way while the drawer covers the
                        // screen; onDrawerClosed brings it back.
                        floatingButton.hide();
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        floatingButton.show();
                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {

                    }
                })
                .setDrawerButtonClickListener(new SearchDrawer.SearchDrawerButtonClickListener() {
                    @Override
                    public void onOkClick(String text) {

                    }

                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onItemClick(SearchItemBean item) {
                        // scroll to the first page of the chapter picked in the drawer
                        Stream.of(book.getChapters())
                                .filter(chapter -> TextUtils.equals(item.getTitle(), chapter.getTitle()))
                                .findFirst()
                                .ifPresent(chapter -> {
                                    // A chapter without pages has no row to scroll to, so picking
                                    // it does nothing.
                                    if (!chapter.getPages().isEmpty()) {
                                        int firstPageId = chapter.getPages().get(0).getPage_id();
                                        // Searches by page id, not index. For chapter A with 2
                                        // pages and chapter B with 3, listItems is [A, p1, p2, B,
                                        // p3, p4, p5], so picking B finds its first page at index
                                        // 4. Chapters match by title, so with duplicate titles the
                                        // first chapter wins.
                                        Stream.of(listItems)
                                                .findIndexed((index, data) -> data.getPageId() == firstPageId)
                                                .ifPresent(indexedItem -> {
                                                    int index = indexedItem.getFirst();
                                                    recyclerView.scrollToPosition(index);
                                                });
                                    }
                                });
                    }

                    @Override
                    public void onViewModeChange(int viewMode) {

                    }
                }
                );
    }

    private void setupList() {
        setNavTitleText(AppSettings.getInstance().getResId("stdstylecmspagelist_title"));
        // The right navigation button is the only way this screen opens the chapter drawer.
        addNavRightButton(getString(AppSettings.getInstance().getResId("stdstylecmspagelist_b_chapters")), view -> openSearchDrawer(view));

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration divider = new DividerItemDecoration(mContext, layoutManager.getOrientation());
        divider.setDrawable(AppConfig.getInstance().getDividerDrawable());

        adapter = new CMSPageListAdapter(mContext);
        // The list is filled in one go and has no paging, so the footer stays off.
        adapter.setFooterState(false);
        adapter.setOnPageClickListener(data -> openPage(data));

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void openSearchDrawer(View anchorView) {
        if (searchDrawer != null) {
            searchDrawer.openDrawer();
        }
    }

    private void openPage(CMSListData data) {
        // The backend page id, not the sequential page number shown in the list, is what the
        // detail screen receives.
        int pageNumber = data.getPageId();
        // The whole book is serialized again so the detail screen gets it without another load.
        ARouter.getInstance().build(getString(StringRes.routePageDetail))
                .withString("standard_style_cms_page_book", new Gson().toJson(book))
                .withInt("standard_style_cms_page_page_id", pageNumber)
                .navigation(mContext);
    }

    @Override
    protected int getContentView() {
        return LayoutRes.standardStyleCmsPageList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        loadBookFromIntent();
        // Must run before populateList, which calls adapter.addAll.
        setupList();
        // Must also precede populateList, which dereferences searchModel and searchDrawer.
        setupSearchDrawer();
        populateList();
    }

    private void populateList() {
        if (book != null) {
            List<ChapterBean> chapters = book.getChapters();
            List<SearchItemBean> items = new ArrayList<>();
            // Replaced with a fresh list so rows are never appended twice to an earlier list.
            listItems = new ArrayList<>();
            Stream.of(chapters).forEach(chapter -> addChapterItems(chapter, items));
            //setup search drawer
            searchModel.setItems(items);
            // The drawer is built only after its items are set, and only when a book exists.
            searchDrawer.setData(searchModel).build();
            //setup list
            adapter.addAll(listItems);
        }
    }

    private void addChapterItems(ChapterBean chapter, List<SearchItemBean> items) {
        List<Integer> pageNumbers = new ArrayList<>();
        // The chapter header row goes before its pages so the list reads as grouped sections.
        listItems.add(new CMSListData(chapter.getTitle()));
        // The map runs createPageData once per page in order, so pageNumbers ends up holding this
        // chapter's page numbers in ascending order.
        List<CMSListData> pageListItems = Stream.of(chapter.getPages()).map(page -> createPageData(pageNumbers, page)).toList();
        listItems.addAll(pageListItems);
        items.add(createSearchItem(chapter, pageNumbers));
    }

    private CMSListData createPageData(List<Integer> pageNumbers, PageBean page) {
        // Incremented before assignment, so the counter always equals the number of the page just
        // created.
        pageCounter++;
        CMSListData data = new CMSListData(page);
        data.setPageNumber(pageCounter);
        // Collected per chapter so createSearchItem can show the chapter's first and last page
        // numbers.
        pageNumbers.add(pageCounter);
        return data;
    }

    private SearchItemBean createSearchItem(ChapterBean chapter, List<Integer> pageNumbers) {
        SearchItemBean item = new SearchItemBean();
        item.setItem_id(4);
        item.setTitle(chapter.getTitle());
        // A chapter with no pages gets a drawer item with a title and no text.
        if (!pageNumbers.isEmpty()) {
            // One page shows a single number. Otherwise the first and last are shown, so pages 3,
            // 4 and 5 give the range 3 to 5.
            if (pageNumbers.size() == 1) {
                item.setText(getString(AppSettings.getInstance().getResId("stdstylecmspagelistsearch_singlepagenumber"), pageNumbers.get(0)));
            } else {
                item.setText(getString(AppSettings.getInstance().getResId("stdstylecmspagelistsearch_pagerange"), pageNumbers.get(0), pageNumbers.get(pageNumbers.size() - 1)));
            }
        }
        return item;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen name on every resume, not only on the first creation.
        setGACurrentScreen(getString(StringRes.screenNameStandardStyleCmsPageList));
    }
}
