/*
 * Builds one full-size ImageView per page for the ViewPager and feeds its touch events to a scale
 * detector and a gesture detector. Pinching sets the view's own scaleX and scaleY between 1 and
 * MAX_ZOOM and reports whether paging may resume. Dragging moves the view's translation only while
 * it is zoomed, limited by moveBy. A single tap goes to the page listener. The zoom lives on each
 * ImageView, so a page the pager destroys and recreates starts again at normal size.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmcms.model.backend.PageBean;

import java.util.List;

/**
 * Shows the cover pictures of a picture-style CMS book's pages, one page per position. A tap
 * opens the page; pinching zooms the picture, and while it is zoomed in a drag moves it and the
 * pager should not swipe (see {@link #setOnPagingEnabledChangeListener}).
 */
public class DMPageCoverViewPagerAdapter extends PagerAdapter {

    /**
     * Upper bound of the pinch zoom, as a multiple of the normal size.
     */
    private static final float MAX_ZOOM = 3f;

    /**
     * Receives the tapped page.
     */
    public interface OnPageClickListener {
        void onPageClick(PageBean page);
    }

    /**
     * Told whether the pager may swipe: false once a picture is zoomed in, true when it is back
     * at its normal size.
     */
    public interface OnPagingEnabledChangeListener {
        void onPagingEnabledChange(boolean isEnabled);
    }

    private final List<PageBean> pages;
    private OnPageClickListener onPageClickListener;
    private OnPagingEnabledChangeListener onPagingEnabledChangeListener;

    public DMPageCoverViewPagerAdapter(List<PageBean> pages) {
        this.pages = pages;
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        onPageClickListener = listener;
    }

    public void setOnPagingEnabledChangeListener(OnPagingEnabledChangeListener listener) {
        onPagingEnabledChangeListener = listener;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        PageBean page = pages.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageHelper.loadImage(context, imageView, page.getFeature_image().getUrl());
        // Gestures are wired per view, so each page keeps its own zoom and offset.
        setupGestures(context, imageView, page);
        // The page fills the pager; it is added to the container here, before being returned as
        // its key.
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the ImageView added in instantiateItem, so it is removed directly.
        container.removeView((View) object);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupGestures(Context context, ImageView imageView, PageBean page) {
        ScaleGestureDetector scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // The new scale is the current one times the pinch factor, clamped to [1,
                        // MAX_ZOOM]: at 2.5, a factor of 1.4 gives 3.5, which becomes 3. Only
                        // scaleX is read because both axes always get the same value.
                        float scale = Math.max(1f, Math.min(MAX_ZOOM, imageView.getScaleX() * detector.getScaleFactor()));
                        imageView.setScaleX(scale);
                        imageView.setScaleY(scale);
                        // A zero move re-applies the limits for the new scale, so zooming out
                        // pulls the picture back inside its edges, and at scale 1 it is recentred.
                        moveBy(imageView, 0, 0);
                        // Sent on every scale step, not only on changes: true exactly at 1, which
                        // the clamp produces, and false above it.
                        notifyPagingEnabled(scale == 1f);
                        return true;
                    }
                });
        GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The listener is read at tap time, so one set after the page was built still
                // receives taps.
                if (onPageClickListener != null) {
                    onPageClickListener.onPageClick(page);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances run against the finger's travel, so they are negated to follow
                // it; at normal size a drag moves nothing.
                if (imageView.getScaleX() > 1f) {
                    moveBy(imageView, -distanceX, -distanceY);
                }
                return true;
            }
        });
        // Each event goes to both detectors, so pinches and taps or drags come from the same
        // stream; returning true keeps the view receiving the rest of each gesture.
        imageView.setOnTouchListener((v, event) -> {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            return true;
        });
    }

    /**
     * Moves the zoomed picture, keeping its edges from entering the view.
     */
    private void moveBy(ImageView imageView, float dx, float dy) {
        // Half the overflow on each axis: a 1000 px wide view at scale 2 is 1000 px wider than
        // itself, so it may shift at most 500 px either way before an edge shows.
        float maxX = imageView.getWidth() * (imageView.getScaleX() - 1f) / 2f;
        float maxY = imageView.getHeight() * (imageView.getScaleY() - 1f) / 2f;
        // The new offset is the old one plus the move, clamped to [-max, max]; at scale 1 both
        // limits are 0, which pins the picture at the centre.
        imageView.setTranslationX(Math.max(-maxX, Math.min(maxX, imageView.getTranslationX() + dx)));
        imageView.setTranslationY(Math.max(-maxY, Math.min(maxY, imageView.getTranslationY() + dy)));
    }

    private void notifyPagingEnabled(boolean isEnabled) {
        if (onPagingEnabledChangeListener != null) {
            onPagingEnabledChangeListener.onPagingEnabledChange(isEnabled);
        }
    }
}
