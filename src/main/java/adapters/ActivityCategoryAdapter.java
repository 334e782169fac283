/*
 * Shows one row per subscription category from a single row layout. A style string set on the
 * adapter decides whether rows show the category image. Text colors are looked up in the app
 * settings on every bind.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmsubscription.R;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionActivityCategoryBean;

import settings.AppSettings;

/**
 * The subscription categories, one row each: its image (in the "full_image" style) with its
 * title and description. A tap opens the category.
 */
public class ActivityCategoryAdapter extends RecyclerViewBaseAdapter<SubscriptionActivityCategoryBean> {

    public interface OnCategoryClickListener {
        void onCategoryClick(SubscriptionActivityCategoryBean category);
    }

    private OnCategoryClickListener listener;
    /**
     * Null until setListStyle is called; null is not "full_image", so images stay hidden.
     */
    private String listStyle;

    public ActivityCategoryAdapter(Context context) {
        super(context);
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public void setListStyle(String listStyle) {
        this.listStyle = listStyle;
        // Rebinds every row so visible rows switch their image visibility at once.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_subscription_category, parent, false));
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, SubscriptionActivityCategoryBean data, int viewType) {
        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        // TextUtils.equals accepts null, so an unset style simply counts as not full image.
        boolean fullImage = TextUtils.equals("full_image", listStyle);
        // Set on every bind because holders are recycled; otherwise a row last bound in full image
        // style would keep showing its image.
        categoryHolder.image.setVisibility(fullImage ? View.VISIBLE : View.GONE);
        if (fullImage) {
            // Loaded only when shown. getFeature_image() is dereferenced here, so it must be
            // non-null for categories shown in full image style.
            ImageHelper.loadImage(mContext, categoryHolder.image, data.getFeature_image().getUrl());
        }
        categoryHolder.title.setText(data.getTitle());
        // Colors are looked up by key in the app settings on each bind, not cached in the holder.
        categoryHolder.title.setTextColor(AppSettings.getInstance().getColor("common_list_main_text"));
        categoryHolder.description.setText(data.getDescription());
        categoryHolder.description.setTextColor(AppSettings.getInstance().getColor("common_list_second_text"));
        // Replaced on each bind so a recycled row reports its current category; the listener is
        // read when the tap happens.
        categoryHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCategoryClick(data);
            }
        });
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView description;

        CategoryViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.subscription_category_image);
            title = itemView.findViewById(R.id.subscription_category_title);
            description = itemView.findViewById(R.id.subscription_category_description);
        }
    }
}
