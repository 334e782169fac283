/*
 * Builds the walkthrough pager. getPagerAdapter inflates one page per entry of the parallel
 * PICTURES and TEXTS arrays, puts the picture and text into each page, and wraps the pages in a
 * GeneralPagerAdapter. Only the last page shows the start button, and its click calls the base
 * class's closeWalkthroughPage.
 */
package com.ixvovo.miacucina.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixvovo.mmrmbase.helper.BaseWalkthroughHandler;
import com.ixvovo.mmrmbase.widget.GeneralPagerAdapter;
import com.miacucina.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's walkthrough: three pages, each a full-screen picture with a line of text; the last
 * page's "Get started" closes the walkthrough.
 */
public class WalkthroughHandler extends BaseWalkthroughHandler {

    /**
     * Drawable ids, one per page; index i pairs with TEXTS[i], so the two arrays must keep the
     * same length and order.
     */
    private static final int[] PICTURES = {R.drawable.bg_walkthrough_page1, R.drawable.bg_walkthrough_page2, R.drawable.bg_walkthrough_page3};
    /**
     * The loop is bounded by PICTURES.length, so a TEXTS array shorter than PICTURES would throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] TEXTS = {R.string.walkthrough_page_earn, R.string.walkthrough_page_redeem, R.string.walkthrough_page_order};

    @Override
    public PagerAdapter getPagerAdapter(Context context) {
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < PICTURES.length; i++) {
            // Inflated with a null parent and not attached; the page is only collected in the list
            // here.
            View page = LayoutInflater.from(context).inflate(R.layout.item_walkthrough_page, null, false);
            ViewGroup picture = page.findViewById(R.id.walkthrough_page_image);
            // The picture goes into a container from the page layout and is centre-cropped to fill
            // it.
            picture.addView(createFullImageView(context, PICTURES[i], ImageView.ScaleType.CENTER_CROP));
            ((TextView) page.findViewById(R.id.walkthrough_page_text)).setText(TEXTS[i]);
            // With three pictures, this test matches only i == 2.
            if (i == PICTURES.length - 1) {
                View start = page.findViewById(R.id.walkthrough_page_start);
                start.setVisibility(View.VISIBLE);
                start.setOnClickListener(v -> closeWalkthroughPage(context));
            }
            pages.add(page);
        }
        return new GeneralPagerAdapter(pages);
    }
}
