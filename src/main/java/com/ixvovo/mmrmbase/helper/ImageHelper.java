package com.ixvovo.mmrmbase.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ixvovo.mmrmbase.R;

import image.PlaceholderImageManager;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Loads remote images into views with Glide.
 */
public class ImageHelper {

    /**
     * Result of a load started with
     * {@link #loadImage(Context, ImageView, String, int, int, ImageLoadListener)}.
     */
    public interface ImageLoadListener {
        void onSuccess();

        void onFailed();
    }

    /**
     * Receives the decoded bitmap of {@link #loadImageBitmap}. Not called when the load fails.
     */
    public interface BitmapLoadListener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Shows the common placeholder while loading and when the load fails.
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        int placeholder = PlaceholderImageManager.getInstance().getPlaceholderResId();
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    /**
     * Loads with the given placeholder and error drawables (0 for none) and reports the result.
     */
    public static void loadImage(Context context, ImageView imageView, String url, int placeholderResId, int errorResId, ImageLoadListener listener) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        if (placeholderResId != 0) {
            request = request.placeholder(placeholderResId);
        }
        if (errorResId != 0) {
            request = request.error(errorResId);
        }
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.onFailed();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.onSuccess();
                }
                return false;
            }
        }).into(imageView);
    }

    /**
     * Downloads and decodes the image, handing the bitmap to the listener.
     */
    public static void loadImageBitmap(Context context, String url, BitmapLoadListener listener) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        listener.onBitmapLoaded(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Crops the image to fill the view and rounds the given corners by image_corner_radius.
     */
    public static void loadImageWithCorner(Context context, ImageView imageView, String url, RoundedCornersTransformation.CornerType cornerType) {
        int radius = context.getResources().getDimensionPixelSize(R.dimen.image_corner_radius);
        int placeholder = PlaceholderImageManager.getInstance().getPlaceholderResId();
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(radius, 0, cornerType)))
                .into(imageView);
    }

    /**
     * Crops the image to a circle. With usePlaceholder the common placeholder shows while
     * loading and on failure.
     */
    public static void loadRoundImage(Context context, ImageView imageView, String url, boolean usePlaceholder) {
        loadRoundImage(context, imageView, url, usePlaceholder, 0, 0);
    }

    /**
     * Crops the image to a circle, showing the given placeholder and error drawables; a 0 id
     * falls back to the common placeholder when usePlaceholder is set, and to none otherwise.
     */
    public static void loadRoundImage(Context context, ImageView imageView, String url, boolean usePlaceholder, int placeholderResId, int errorResId) {
        int common = usePlaceholder ? PlaceholderImageManager.getInstance().getPlaceholderResId() : 0;
        int placeholder = placeholderResId != 0 ? placeholderResId : common;
        int error = errorResId != 0 ? errorResId : common;
        RequestBuilder<Drawable> request = Glide.with(context).load(url).circleCrop();
        if (placeholder != 0) {
            request = request.placeholder(placeholder);
        }
        if (error != 0) {
            request = request.error(error);
        }
        request.into(imageView);
    }
}
