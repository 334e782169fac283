/*
 * A form item holding a ViewPager of ad pages, one per CMS item, plus an optional column of
 * information items and either a page counter or a dot indicator. Setters only store options and
 * data. build() sizes the pager from the screen width, creates a page for each stored item, picks
 * the page control and starts a main-thread timer that advances one page every five seconds and
 * wraps back to the first. Brand logos and names arrive later through setBrandInfo, matched by
 * brand id, and member values for the information column through setTitleSourceData. Callers pause
 * and resume the timer with pauseAutoScroll and resumeAutoScroll.
 */
package com.ixvovo.mmrmcms.formitem;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvovo.mmrmbase.formitem.InformationBar;
import com.ixvovo.mmrmbase.formitem.InformationItem;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBean;
import com.ixvovo.mmrmbase.model.local.InformationModel;
import com.ixvovo.mmrmbase.widget.GeneralPagerAdapter;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.miacucina.app.R;

import java.util.ArrayList;
import java.util.List;

import formitem.FormItem;
import me.relex.circleindicator.CircleIndicator;
import widget.AdImageScale;

/**
 * The home ad carousel: one page per home_ad CMS item (image, brand, title, summary, date), turned
 * automatically, with a page counter ("number") or dots, and an optional column of information
 * items over its start edge. Setters store their value; {@link #build()} makes the pages.
 */
public class HomeAd extends FormItem {

    public interface AdClickListener {
        void onAdClick(CMSSearchListItemBean bean);
    }

    /**
     * Delay between automatic page turns; each turn schedules the next one.
     */
    private static final long AUTO_SCROLL_INTERVAL_MS = 5000;
    /**
     * The only pager control type that selects the counter; anything else, including null, selects
     * the dots.
     */
    private static final String PAGER_CONTROL_NUMBER = "number";

    private final Context mContext;
    private final ViewPager mPager;
    private final LinearLayout mLeftInformationLayout;
    private final TextView mPageNumber;
    private final CircleIndicator mIndicator;
    /**
     * Bound to the main looper, so the auto-scroll runnable runs on the UI thread, where the pager
     * may be changed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single shared runnable, so removeCallbacks can cancel a pending turn before another is
     * posted, and at most one chain of turns runs.
     */
    private final Runnable mAutoScroll = this::showNextPage;

    private final List<CMSSearchListItemBean> mData = new ArrayList<>();
    /**
     * Views made by build(), in the same order as mData; setBrandInfo relies on that index match.
     */
    private final List<View> mPages = new ArrayList<>();
    /**
     * Kept parallel to mLeftInformationItems: the model at index i made item i, and
     * setTitleSourceData depends on that.
     */
    private final List<InformationModel> mLeftInformationData = new ArrayList<>();
    private final List<InformationItem> mLeftInformationItems = new ArrayList<>();
    private InformationBar.ItemClickListener mLeftInformationItemListener;
    private AdClickListener mAdClickListener;
    private AdImageScale mAdImageScale = AdImageScale.getDefault();
    private String mPagerControlType;
    private boolean mBrandImageHidden;
    private boolean mBrandLabelHidden;
    private boolean mDateHidden;
    private boolean mAdDescriptionHidden;
    /**
     * Starts true and turns false only when resumeAutoScroll runs, which build() calls.
     */
    private boolean mPause = true;

    public HomeAd(Context context) {
        super(context);
        mContext = context;
        mPager = getView().findViewById(R.id.home_ad_pager);
        mLeftInformationLayout = getView().findViewById(R.id.home_ad_left_information);
        mPageNumber = getView().findViewById(R.id.home_ad_page_number);
        mIndicator = getView().findViewById(R.id.home_ad_indicator);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the counter in step with both manual swipes and automatic turns.
                showPageNumber(position);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_ad;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    /**
     * The information items shown over the ad's start edge; they are made here.
     */
    public HomeAd setLeftInformationData(List<InformationModel> data) {
        // The data list, the item list and the layout are reset together, so the two lists keep
        // the same length and order.
        mLeftInformationData.clear();
        mLeftInformationData.addAll(data);
        mLeftInformationLayout.removeAllViews();
        mLeftInformationItems.clear();
        for (InformationModel model : data) {
            InformationItem item = new InformationItem(mContext).setInformation(model);
            // The click reads the listener when tapped, so setLeftInformationItemListener may be
            // called after this.
            item.getView().setOnClickListener(v -> {
                if (mLeftInformationItemListener != null) {
                    mLeftInformationItemListener.onItemClick(model);
                }
            });
            mLeftInformationLayout.addView(item.getView());
            mLeftInformationItems.add(item);
        }
        return this;
    }

    public HomeAd setLeftInformationItemListener(InformationBar.ItemClickListener listener) {
        mLeftInformationItemListener = listener;
        return this;
    }

    public List<InformationItem> getLeftInformationItemList() {
        return mLeftInformationItems;
    }

    /**
     * The start-edge items show only when there are some.
     */
    public void setLeftInformationBarVisibility(boolean visible) {
        mLeftInformationLayout.setVisibility(visible && !mLeftInformationItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows a loaded member value in every start-edge item line whose title_source is the key.
     */
    public void setTitleSourceData(String key, String value) {
        for (int i = 0; i < mLeftInformationData.size(); i++) {
            InformationModel model = mLeftInformationData.get(i);
            // Top and bottom lines are checked separately, so one key can fill both lines of the
            // same item.
            if (TextUtils.equals(key, model.getTop().getTitle_source())) {
                mLeftInformationItems.get(i).setTopTitleText(value);
            }
            if (TextUtils.equals(key, model.getBottom().getTitle_source())) {
                mLeftInformationItems.get(i).setBottomTitleText(value);
            }
        }
    }

    public HomeAd setAdClickListener(AdClickListener listener) {
        mAdClickListener = listener;
        return this;
    }

    public HomeAd setBrandImageHidden(boolean hidden) {
        mBrandImageHidden = hidden;
        return this;
    }

    public HomeAd setBrandLabelHidden(boolean hidden) {
        mBrandLabelHidden = hidden;
        return this;
    }

    public HomeAd setDateHidden(boolean hidden) {
        mDateHidden = hidden;
        return this;
    }

    public HomeAd setAdDescriptionHidden(boolean hidden) {
        mAdDescriptionHidden = hidden;
        return this;
    }

    public HomeAd setAdImageScale(AdImageScale scale) {
        mAdImageScale = scale;
        return this;
    }

    /**
     * "number" shows the page as "2/3"; any other type shows dots.
     */
    public HomeAd setPagerControlType(String type) {
        mPagerControlType = type;
        return this;
    }

    public HomeAd setCMSData(List<CMSSearchListItemBean> data) {
        mData.clear();
        mData.addAll(data);
        return this;
    }

    /**
     * Makes one page per ad and starts turning them.
     */
    public void build() {
        // The ad image height is derived from the full screen width by the configured scale. The
        // pager adds the description band's height unless descriptions are hidden.
        int imageHeight = mAdImageScale.getHeight(mContext.getResources().getDisplayMetrics().widthPixels);
        int descriptionHeight = mAdDescriptionHidden ? 0 : mContext.getResources().getDimensionPixelSize(R.dimen.home_ad_description_height);
        mPager.getLayoutParams().height = imageHeight + descriptionHeight;
        mPages.clear();
        for (CMSSearchListItemBean bean : mData) {
            mPages.add(createPage(bean, imageHeight));
        }
        mPager.setAdapter(new GeneralPagerAdapter(mPages));
        mPager.requestLayout();
        boolean numbered = TextUtils.equals(PAGER_CONTROL_NUMBER, mPagerControlType);
        mPageNumber.setVisibility(numbered && !mPages.isEmpty() ? View.VISIBLE : View.GONE);
        // With no pages, neither control shows; with pages, exactly one of the counter and the
        // dots is visible.
        mIndicator.setVisibility(numbered || mPages.isEmpty() ? View.GONE : View.VISIBLE);
        if (!numbered) {
            mIndicator.setViewPager(mPager);
        }
        // Sets the counter text right away, because onPageSelected fires only on a change; with
        // three pages at item 0 it reads "1/3".
        showPageNumber(mPager.getCurrentItem());
        // Starts the timer, which schedules nothing when there are fewer than two pages.
        resumeAutoScroll();
    }

    /**
     * Drops the ads and their pages.
     */
    public void clearData() {
        mData.clear();
        mPages.clear();
        // A fresh adapter over the now-empty list clears the pager's pages. A pending auto-scroll
        // turn then finds no pages and stops scheduling.
        mPager.setAdapter(new GeneralPagerAdapter(mPages));
        mPageNumber.setVisibility(View.GONE);
        mIndicator.setVisibility(View.GONE);
    }

    /**
     * Shows the brand's logo and name on the pages of its ads.
     */
    public void setBrandInfo(int brandId, BrandInformationBean brand) {
        // Bounded by both lists because setCMSData can replace mData before build() makes matching
        // pages.
        for (int i = 0; i < mData.size() && i < mPages.size(); i++) {
            // Bean brand ids are strings, so the numeric id is turned into its decimal text before
            // comparing; for example, 12 matches "12".
            if (TextUtils.equals(String.valueOf(brandId), mData.get(i).getBrand_id())) {
                View page = mPages.get(i);
                TextView label = page.findViewById(R.id.home_ad_page_brand_label);
                label.setText(brand.getTitle());
                // createPage keeps the label GONE until a brand arrives here.
                label.setVisibility(mBrandLabelHidden ? View.GONE : View.VISIBLE);
                ImageView image = page.findViewById(R.id.home_ad_page_brand_image);
                if (!mBrandImageHidden) {
                    ImageHelper.loadImage(mContext, image, brand.getFeature_image_small().getUrl());
                }
            }
        }
    }

    public void resumeAutoScroll() {
        mPause = false;
        // Cancelling first keeps repeated calls from starting a second chain of turns.
        mHandler.removeCallbacks(mAutoScroll);
        if (mPages.size() > 1) {
            mHandler.postDelayed(mAutoScroll, AUTO_SCROLL_INTERVAL_MS);
        }
    }

    public void pauseAutoScroll() {
        mPause = true;
        mHandler.removeCallbacks(mAutoScroll);
    }

    public boolean isPause() {
        return mPause;
    }

    private void showNextPage() {
        if (mPages.size() > 1) {
            // Wraps from the last page to the first: with three pages, item 2 goes to 0.
            mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mPages.size());
            // Re-posts itself, so turning continues until pauseAutoScroll removes it or there are
            // fewer than two pages.
            mHandler.postDelayed(mAutoScroll, AUTO_SCROLL_INTERVAL_MS);
        }
    }

    private void showPageNumber(int position) {
        // Shows the 1-based position over the page count; position 0 of 4 reads "1/4".
        mPageNumber.setText((position + 1) + "/" + mPages.size());
    }

    private View createPage(CMSSearchListItemBean bean, int imageHeight) {
        // Not attached here; build() hands the pages to the adapter.
        View page = LayoutInflater.from(mContext).inflate(R.layout.item_home_ad_page, mPager, false);
        // The image area gets the computed height, so every page's image fills the pager's image
        // band.
        page.findViewById(R.id.home_ad_page_image_layout).getLayoutParams().height = imageHeight;
        ImageView image = page.findViewById(R.id.home_ad_page_image);
        // A missing image or an empty URL leaves the image view without a load call.
        if (bean.getFeature_image() != null && !TextUtils.isEmpty(bean.getFeature_image().getUrl())) {
            ImageHelper.loadImage(mContext, image, bean.getFeature_image().getUrl());
        }
        page.findViewById(R.id.home_ad_page_brand_image).setVisibility(mBrandImageHidden ? View.GONE : View.VISIBLE);
        page.findViewById(R.id.home_ad_page_brand_label).setVisibility(View.GONE);
        page.findViewById(R.id.home_ad_page_description).setVisibility(mAdDescriptionHidden ? View.GONE : View.VISIBLE);
        ((TextView) page.findViewById(R.id.home_ad_page_title)).setText(bean.getTitle());
        ((TextView) page.findViewById(R.id.home_ad_page_summary)).setText(bean.getSummary());
        TextView date = page.findViewById(R.id.home_ad_page_date);
        date.setText(bean.getDatetime());
        date.setVisibility(mDateHidden ? View.GONE : View.VISIBLE);
        // Each page's listener captures its own bean, so a tap reports the ad shown on that page.
        page.setOnClickListener(v -> {
            if (mAdClickListener != null) {
                mAdClickListener.onAdClick(bean);
            }
        });
        return page;
    }
}
