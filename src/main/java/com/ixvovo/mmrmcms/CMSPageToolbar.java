package com.ixvovo.mmrmcms;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cms.Ids;
import cms.Layouts;

import com.ixvovo.mmrmcms.model.backend.BookBean;
import com.ixvovo.mmrmcms.model.backend.ChapterBean;
import com.ixvovo.mmrmcms.model.backend.PageBean;
import com.ixvovo.mmrmnetwork.model.LinkBlockBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Page turning bar of a CMS book: a previous and a next button around the current page's bottom
 * link block. The pages are the book's pages across all chapters in reading order; a page's
 * number is its position in that order, from 0. The buttons only report the wanted page to the
 * {@link PageControlListener}; the screen then shows it and sets it here as the current page.
 */
public class CMSPageToolbar extends LinearLayout {

    /**
     * Receives the bar's actions.
     */
    public interface PageControlListener {
        /**
         * The current page's bottom link block was tapped.
         */
        void onLinkBlockClick(LinkBlockBean linkBlockBean);

        /**
         * A page button was tapped; the page to show and its number.
         */
        default void onPageChange(int pageId, int pageNumber) {
        }

        /**
         * Same as {@link #onPageChange(int, int)}, for screens that load the page first.
         */
        default void onPageChanged(int pageId, int pageNumber) {
        }
    }

    private final ImageView previousButton;
    private final ImageView nextButton;
    private final TextView centerText;

    private final List<PageBean> pages = new ArrayList<>();
    private PageBean currentPage;
    private int currentPageNumber = -1;
    private PageControlListener pageControlListener;

    public CMSPageToolbar(Context context) {
        this(context, null);
    }

    public CMSPageToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(Layouts.cmsPageToolbar, this, true);
        previousButton = findViewById(Ids.toolbarPreviousButton);
        nextButton = findViewById(Ids.toolbarNextButton);
        centerText = findViewById(Ids.toolbarCenterText);

        previousButton.setOnClickListener(v -> turnTo(currentPageNumber - 1));
        nextButton.setOnClickListener(v -> turnTo(currentPageNumber + 1));
        centerText.setOnClickListener(v -> onCenterTextClick());
        updateViews();
    }

    /**
     * Sets the book whose pages the bar turns.
     */
    public void setCMSBook(BookBean book) {
        pages.clear();
        for (ChapterBean chapter : book.getChapters()) {
            pages.addAll(chapter.getPages());
        }
    }

    /**
     * Makes the book's page with that id the current page.
     */
    public void setCurrentPage(int pageId) {
        currentPageNumber = numberOf(pageId);
        currentPage = currentPageNumber == -1 ? null : pages.get(currentPageNumber);
        updateViews();
    }

    /**
     * Makes the page the current page; its own data (e.g. a freshly loaded bottom link block) is
     * shown.
     */
    public void setCurrentPage(PageBean page) {
        currentPageNumber = numberOf(page.getPage_id());
        currentPage = page;
        updateViews();
    }

    /**
     * Makes the book's page with that number the current page.
     */
    public void setCurrentPageNumber(int pageNumber) {
        currentPageNumber = pageNumber;
        currentPage = pages.get(pageNumber);
        updateViews();
    }

    /**
     * The current page's number, -1 when no page of the book is current.
     */
    public int getCurrentPageNumber() {
        return currentPageNumber;
    }

    public void setPageControlListener(PageControlListener listener) {
        pageControlListener = listener;
    }

    public void setPreviousPageButtonImage(int resId) {
        previousButton.setImageResource(resId);
    }

    public void setNextPageButtonImage(int resId) {
        nextButton.setImageResource(resId);
    }

    /**
     * @param dimenResId the text size as a dimension resource
     */
    public void setCenterTextTextSize(int dimenResId) {
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(dimenResId));
    }

    public void setCenterTextTextColor(int color) {
        centerText.setTextColor(color);
    }

    private int numberOf(int pageId) {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getPage_id() == pageId) {
                return i;
            }
        }
        return -1;
    }

    private void turnTo(int pageNumber) {
        if (pageControlListener != null && pageNumber >= 0 && pageNumber < pages.size()) {
            int pageId = pages.get(pageNumber).getPage_id();
            pageControlListener.onPageChange(pageId, pageNumber);
            pageControlListener.onPageChanged(pageId, pageNumber);
        }
    }

    private void onCenterTextClick() {
        if (pageControlListener != null && currentPage != null) {
            pageControlListener.onLinkBlockClick(currentPage.getBottom_link_block());
        }
    }

    /**
     * A page button shows only when there is a page that way; the center text shows the current
     * page's bottom link block title when that block has links.
     */
    private void updateViews() {
        previousButton.setVisibility(currentPageNumber > 0 ? VISIBLE : INVISIBLE);
        nextButton.setVisibility(currentPageNumber != -1 && currentPageNumber < pages.size() - 1 ? VISIBLE : INVISIBLE);
        if (currentPage != null && !currentPage.getBottom_link_block().getLinks().isEmpty()) {
            centerText.setText(currentPage.getBottom_link_block().getTitle());
            centerText.setVisibility(VISIBLE);
        } else {
            centerText.setVisibility(INVISIBLE);
        }
    }
}
