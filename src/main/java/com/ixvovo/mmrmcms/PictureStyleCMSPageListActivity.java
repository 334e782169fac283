/*
 * Shows a book's chapters as a two-column grid and returns the page the user picks to the calling
 * screen as an activity result. In the grid, full-width chapter labels are followed by that
 * chapter's page items. onCreate runs its steps in a fixed order: bind the view, parse the book
 * from a JSON intent extra, build the recycler view and adapter, build the search drawer. Last,
 * populateChapters walks the chapters once to fill both the grid and the drawer's chapter entries.
 * A page can be chosen by tapping a grid item, or by choosing a chapter in the drawer, which
 * returns that chapter's first page.
 */
package com.ixvovo.mmrmcms;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cms.Ids;
import cms.Layouts;

import adapter.PictureCMSListAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.model.local.SearchItemBean;
import com.ixvovo.mmrmbase.model.local.SearchModel;
import com.ixvovo.mmrmbase.widget.SearchDrawer;
import com.ixvovo.mmrmcms.model.backend.BookBean;
import com.ixvovo.mmrmcms.model.backend.ChapterBean;
import com.ixvovo.mmrmcms.model.backend.PageBean;
import com.ixvovo.mmrmcms.model.local.CMSListData;

import stream.ListStream;
import settings.AppSettings;
import config.AppConfig;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/cms/PictureStyleCMSPageListActivity")
public class PictureStyleCMSPageListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private SearchDrawer searchDrawer;
    private SearchModel searchModel;
    private PictureCMSListAdapter adapter;
    private BookBean book;
    /**
     * Running page counter shared by all chapters. It starts at 0 and toolbar-free toListData
     * increments it before use, so the book's first page is numbered 1 and numbering continues
     * across chapter boundaries.
     */
    private int pageNumber;
    /**
     * Flat list behind the grid: each chapter label followed by its page items. The span lookup
     * indexes into this same list, so it must stay aligned with the adapter's positions.
     */
    private List<CMSListData> items = new ArrayList<>();

    @Override
    protected int getContentView() {
        return Layouts.pictureStyleCmsPageList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: setupRecyclerView creates the adapter and setupSearchDrawer creates
        // searchModel and searchDrawer, and populateChapters uses all three, so it must run last.
        bindViews();
        readBookFromIntent();
        setupRecyclerView();
        setupSearchDrawer();
        populateChapters();
    }

    private void bindViews() {
        recyclerView = findViewById(Ids.pictureStylePageList);
    }

    /**
     * The book arrives as a JSON string under this extra key and is parsed with Gson into a
     * BookBean.
     */
    private void readBookFromIntent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            String cmsBook = getIntent().getExtras().getString("picture_style_cms_page_list_book");
            Gson gSon = new Gson();
            book = gSon.fromJson(cmsBook, BookBean.class);
        }
    }

    private void setupSearchDrawer() {
        searchModel = new SearchModel();
        searchModel.setCancel_button_title(getResources().getResourceEntryName(AppSettings.getInstance().getStringId("picstylecmspagecoversearch_b_back")));
        searchModel.setTitle(getResources().getResourceEntryName(AppSettings.getInstance().getStringId("picstylecmspagecoversearch_title")));

        searchDrawer = new SearchDrawer(mContext)
                .setDrawerButtonClickListener(new SearchDrawer.SearchDrawerButtonClickListener() {
                    @Override
                    public void onCancelClick() {
                        // nothing to do
                    }

                    @Override
                    public void onItemClick(SearchItemBean item) {
                        // Takes the first chapter whose title equals the chosen drawer item's
                        // title and returns that chapter's first page. If two chapters share a
                        // title, only the first one can be reached this way.
                        ListStream.of(book.getChapters())
                                .filter(chapter -> isSameTitle(item, chapter))
                                .findFirst()
                                .ifPresent(this::returnFirstPageId);
                    }

                    private void returnFirstPageId(ChapterBean chapter) {
                        // A chapter without pages makes the drawer click a no-op, and the activity
                        // stays open.
                        if (!chapter.getPages().isEmpty()) {
                            int firstPageId = chapter.getPages().get(0).getPage_id();
                            returnPageResult(firstPageId);
                        }
                    }

                    private boolean isSameTitle(SearchItemBean item, ChapterBean chapter) {
                        return TextUtils.equals(item.getTitle(), chapter.getTitle());
                    }

                    @Override
                    public void onOkClick(String str) {
                        // nothing to do
                    }

                    @Override
                    public void onViewModeChange(int mode) {
                        // nothing to do
                    }
                });
    }

    /**
     * items is replaced with a fresh list before filling, so the span lookup reads the same list
     * that is handed to the adapter. The drawer is built from the collected entries before the
     * grid receives its items.
     */
    private void populateChapters() {
        List<ChapterBean> chapters = book.getChapters();

        List<SearchItemBean> searchItems = new ArrayList<>();
        items = new ArrayList<>();

        ListStream.of(chapters).forEach(chapter -> addChapterItems(searchItems, chapter));

        searchModel.setItems(searchItems);
        searchDrawer.setData(searchModel).build();
        adapter.addAll(items);
    }

    private void addChapterItems(List<SearchItemBean> searchItems, ChapterBean chapter) {
        // prepare new page number list
        List<Integer> newPageNumbers = new ArrayList<>();

        // add group label
        CMSListData listData = new CMSListData(chapter.getTitle());
        // The chapter label goes in before its pages, so every chapter appears as a header
        // followed by its covers.
        items.add(listData);

        // add page covers and numbers
        List<CMSListData> pageItems = ListStream.of(chapter.getPages())
                .map(page -> toListData(newPageNumbers, page))
                .toList();

        // Mapping the pages through toListData also fills newPageNumbers with the global numbers
        // given to this chapter's pages.
        items.addAll(pageItems);

        // add one search item for the chapter
        SearchItemBean newItem = new SearchItemBean();
        // Every chapter entry in the drawer gets the same item id, 4.
        newItem.setItem_id(4);
        newItem.setTitle(chapter.getTitle());
        // Worked example: pages numbered 5, 6 and 7 use the range format with 5 and 7; a single
        // page numbered 4 uses the single-page format with 4. A chapter without pages gets no
        // text, but its entry is still added.
        if (!newPageNumbers.isEmpty()) {
            if(newPageNumbers.size() == 1) {
                int page1 = newPageNumbers.get(0);
                newItem.setText(getString(AppSettings.getInstance().getStringId("picstylecmspagecoversearch_singlepagenumber"), page1));
            } else {
                int page1 = newPageNumbers.get(0);
                int page2 = newPageNumbers.get(newPageNumbers.size() - 1);
                newItem.setText(getString(AppSettings.getInstance().getStringId("picstylecmspagecoversearch_pagerange"), page1, page2));
            }
        }
        searchItems.add(newItem);
    }

    /**
     * Increments the shared counter, stamps it on the new item, and records it in the chapter's
     * list so addChapterItems can read the first and last numbers.
     */
    private CMSListData toListData(List<Integer> pageNumbers, PageBean page) {
        ++pageNumber;
        CMSListData listData = new CMSListData(page);
        listData.setPageNumber(pageNumber);
        pageNumbers.add(pageNumber);
        return listData;
    }

    private void setupRecyclerView() {
        setNavTitleText(AppSettings.getInstance().getStringId("picstylecmspagelist_title"));
        addNavLeftButtonImage(AppSettings.getInstance().getDrawableId("btn_nav_close_std_n"), this::onBackClicked);
        addNavRightButton(AppSettings.getInstance().getDrawableId("btn_cms_picstyle_chapter_n"), this::onChapterButtonClicked);

        setEmptyViewContent(AppSettings.getInstance().getDrawableId("img_edm_empty_n_n"), getString(AppSettings.getInstance().getStringId("picstylecmspage_empty")));

        // Two columns: the span lookup below gives items of type 10 both columns and every other
        // item one column.
        final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // While items is still empty the lookup returns 0 instead of indexing into the
                // list.
                if (!items.isEmpty()) {
                    // items of type 10 span the whole row
                    final CMSListData item = items.get(position);
                    int spanCount = item.getItemType() == 10 ? 2 : 1;
                    return spanCount;
                } else {
                    return 0;
                }
            }
        });

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext,
                layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(AppConfig.getInstance()
                .getDividerDrawable());

        adapter = new PictureCMSListAdapter(mContext);
        adapter.setFooterState(false);
        adapter.setOnItemClickListener(this::onPageClicked);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onChapterButtonClicked(View view) {
        searchDrawer.openDrawer();
    }

    private void onPageClicked(CMSListData page) {
        returnPageResult(page.getPageId());
    }

    /**
     * The caller reads the chosen page id from this extra; RESULT_OK plus finish() hands control
     * straight back.
     */
    private void returnPageResult(int pageId) {
        Intent intent = new Intent();
        intent.putExtra("picture_style_cms_page_cover_page_id", pageId);
        setResult(RESULT_OK, intent);
        finish();
    }
}
