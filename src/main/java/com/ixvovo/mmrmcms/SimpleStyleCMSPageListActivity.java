/*
 * Lists a book's chapters in one vertical list, each chapter label followed by its page items.
 * Tapping an item opens that page in SimpleStyleCMSPageActivity through ARouter. The book is
 * parsed from a JSON intent extra. When the extra is missing or empty, book stays null: no title
 * is set and the list stays empty. setupRecyclerView creates the adapter before loadChapters adds
 * items to it.
 */
package com.ixvovo.mmrmcms;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cms.Ids;
import cms.Layouts;
import cms.Strings;

import adapter.SimpleCMSListAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.helper.FloatingButtonHelper;
import com.ixvovo.mmrmcms.model.backend.BookBean;
import com.ixvovo.mmrmcms.model.backend.ChapterBean;
import com.ixvovo.mmrmcms.model.local.CMSListData;

import com.alibaba.android.arouter.launcher.ARouter;
import stream.ListStream;
import config.AppConfig;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/cms/SimpleStyleCMSPageListActivity")
public class SimpleStyleCMSPageListActivity extends BaseActivity {
    private BookBean book;
    protected RecyclerView recyclerView;
    private SimpleCMSListAdapter adapter;
    private FloatingButtonHelper floatingButtonHelper;

    @Override
    protected int getContentView() {
        return Layouts.simpleStyleCmsPageList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindViews();
        readBookFromIntent();
        setupRecyclerView();
        loadChapters();
    }

    private void bindViews() {
        recyclerView = findViewById(Ids.simpleStylePageList);
    }

    private void readBookFromIntent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            String cmsBook = getIntent().getExtras().getString("simple_style_cms_page_list_book");

            // Parsing is skipped for a missing or empty extra. book then stays null, and both
            // setupRecyclerView and loadChapters check for that.
            if(!TextUtils.isEmpty(cmsBook)) {
                Gson gSon = new Gson();
                book = gSon.fromJson(cmsBook, BookBean.class);
            }
        }
        floatingButtonHelper = new FloatingButtonHelper(mContext);
    }

    private void setupRecyclerView() {
        if(book != null) {
            setNavTitleText(book.getTitle());
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext,
                layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(AppConfig.getInstance()
                .getDividerDrawable());

        adapter = new SimpleCMSListAdapter(mContext);
        adapter.setFooterState(false);
        adapter.setOnItemClickListener(this::onPageClicked);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The page id is passed under the extra key that SimpleStyleCMSPageActivity reads in
     * readPageIdFromIntent. The route path itself comes from a string resource.
     */
    private void onPageClicked(CMSListData page) {
        int pageId = page.getPageId();

        ARouter.getInstance().build(getString(Strings.simpleStyleCmsPageRoute))
                .withInt("simple_style_cms_page_page_id", pageId)
                .navigation(mContext);
    }

    private void loadChapters() {
        // With no book, the adapter receives nothing and the list shows empty.
        if(book != null) {
            final List<ChapterBean> chapters = book.getChapters();
            final List<CMSListData> items = new ArrayList<>();

            ListStream.of(chapters)
                    .forEach(chapter -> addChapter(items, chapter));

            adapter.addAll(items);
        }
    }

    /**
     * Appends one label plus one item per page to the given list. For example, a chapter with
     * three pages adds four entries, in chapter order.
     */
    private static void addChapter(List<CMSListData> items, ChapterBean chapter) {
        // add group label
        final CMSListData listData = new CMSListData(chapter.getTitle());
        items.add(listData);

        // add page items
        final List<CMSListData> pageItems = ListStream.of(chapter.getPages())
                .map(CMSListData::new)
                .toList();
        // The method reference resolves to the CMSListData constructor that takes a PageBean, so
        // each page becomes a page item rather than a label.
        items.addAll(pageItems);
    }
}
