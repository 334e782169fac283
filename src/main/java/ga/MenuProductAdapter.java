/*
 * Shows a menu category's products as cards, all using the same card layout. The base adapter
 * calls setViewHolder to build holders and onBindData to fill them with a product's title, price
 * and feature image. A tap passes the bound product to the listener.
 */
package ga;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmmenu.model.backend.MenuItemInformationBean;
import com.miacucina.app.R;

/**
 * The products of a menu category as cards with image, title and price. A tapped product is
 * reported to the {@link OnItemClickListener}.
 */
public class MenuProductAdapter extends RecyclerViewBaseAdapter<MenuItemInformationBean> {

    public interface OnItemClickListener {
        void onItemClick(MenuItemInformationBean item);
    }

    private OnItemClickListener onItemClickListener;

    public MenuProductAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Every view type gets the card layout; the viewType argument is ignored.
     */
    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_menu_card, parent, false));
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, MenuItemInformationBean item, int viewType) {
        ProductViewHolder productHolder = (ProductViewHolder) holder;
        productHolder.titleText.setText(item.getTitle());
        productHolder.priceText.setText(item.getPrice());
        ImageHelper.loadImage(mContext, productHolder.image, item.getFeature_image().getUrl());
        // The listener is checked at tap time. A tap before setOnItemClickListener is ignored, and
        // one set later takes effect without a rebind.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item);
            }
        });
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView titleText;
        final TextView priceText;

        ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.menu_item_image);
            titleText = itemView.findViewById(R.id.menu_item_title);
            priceText = itemView.findViewById(R.id.menu_item_price);
        }
    }
}
