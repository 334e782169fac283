package com.ixvovo.mmrmbrand.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.miacucina.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of brand images, one of them current. Tapping an image or scrolling one to
 * the middle makes it current and reports its brand index. Unless infinite scrolling is turned
 * off, the row repeats the images without end; adapter positions then run past the number of
 * brands, and position % count is the brand index.
 */
public class BrandSlideMenu extends FrameLayout {

    /**
     * Told the brand index of the image that became current.
     */
    public interface ItemChangeListener {
        void onItemChange(int index);
    }

    private static final float UNSELECTED_ALPHA = 0.4f;

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final List<String> imageUrls = new ArrayList<>();
    private boolean infiniteScroll;
    private int currentPosition;
    private ItemChangeListener itemChangeListener;

    public BrandSlideMenu(Context context) {
        this(context, null);
    }

    public BrandSlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new SlideMenuAdapter());
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                View snapView = snapHelper.findSnapView(layoutManager);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && snapView != null) {
                    selectPosition(layoutManager.getPosition(snapView));
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the brands' images with the first one current.
     *
     * @param infiniteScrollDisable true to show each image once
     */
    public void setSlideMenuDataList(List<String> brandImageUrls, boolean infiniteScrollDisable) {
        imageUrls.clear();
        imageUrls.addAll(brandImageUrls);
        infiniteScroll = !infiniteScrollDisable && !imageUrls.isEmpty();
        currentPosition = infiniteScroll ? Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % imageUrls.size() : 0;
        recyclerView.getAdapter().notifyDataSetChanged();
        scrollToCurrent();
    }

    public void setItemChangeListener(ItemChangeListener itemChangeListener) {
        this.itemChangeListener = itemChangeListener;
    }

    /**
     * The current image's adapter position.
     */
    public int getCurrentAdapterPosition() {
        return currentPosition;
    }

    /**
     * Makes the image of the brand index current, the nearest one when the row repeats.
     */
    public void setScrollToPosition(int index) {
        int position = infiniteScroll ? currentPosition - currentPosition % imageUrls.size() + index : index;
        selectPosition(position);
        scrollToCurrent();
    }

    private void selectPosition(int position) {
        if (position == currentPosition) {
            return;
        }
        currentPosition = position;
        recyclerView.getAdapter().notifyDataSetChanged();
        if (itemChangeListener != null) {
            itemChangeListener.onItemChange(position % imageUrls.size());
        }
    }

    /**
     * Centers the current image once the row knows its width.
     */
    private void scrollToCurrent() {
        recyclerView.post(() -> {
            int itemWidth = getResources().getDimensionPixelSize(R.dimen.brand_slide_menu_item_size);
            layoutManager.scrollToPositionWithOffset(currentPosition, (recyclerView.getWidth() - itemWidth) / 2);
        });
    }

    private class SlideMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_slide_menu, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = (ImageView) holder.itemView;
            ImageHelper.loadImage(getContext(), imageView, imageUrls.get(position % imageUrls.size()));
            imageView.setAlpha(position == currentPosition ? 1f : UNSELECTED_ALPHA);
            imageView.setOnClickListener(v -> {
                selectPosition(holder.getAdapterPosition());
                scrollToCurrent();
            });
        }

        @Override
        public int getItemCount() {
            return infiniteScroll ? Integer.MAX_VALUE : imageUrls.size();
        }
    }
}
