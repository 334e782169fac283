package storeitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.miacucina.app.R;

import formitem.FormItem;

/**
 * The card of one store under a store map: its image, brand, name, address, phone and distance.
 * The screen binds the selected store into it, and a tap on the card goes to the click listener.
 * A selectable card (the store picker's) shows a check mark.
 */
public class StoreItemAdapter extends FormItem {

    private final Context context;
    private final ImageView storeImage;
    private final View brandLayout;
    private final ImageView brandImage;
    private final TextView brandName;
    private final TextView storeName;
    private final TextView storeAddress;
    private final TextView storeTel;
    private final TextView distanceText;
    private final View checkMark;

    public StoreItemAdapter(Context context) {
        super(context);
        this.context = context;
        View view = getView();
        storeImage = view.findViewById(R.id.store_card_image);
        brandLayout = view.findViewById(R.id.store_card_brand_layout);
        brandImage = view.findViewById(R.id.store_card_brand_image);
        brandName = view.findViewById(R.id.store_card_brand_name);
        storeName = view.findViewById(R.id.store_card_name);
        storeAddress = view.findViewById(R.id.store_card_address);
        storeTel = view.findViewById(R.id.store_card_tel);
        distanceText = view.findViewById(R.id.store_card_distance);
        checkMark = view.findViewById(R.id.store_card_check);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_store_card;
    }

    /**
     * A card takes no input.
     */
    @Override
    public String getErrorMsg() {
        return null;
    }

    public StoreItemAdapter setItemClickListener(View.OnClickListener listener) {
        getView().setOnClickListener(listener);
        return this;
    }

    /**
     * Whether the card shows the store's image (hidden for the image type "none").
     */
    public StoreItemAdapter setImageVisible(boolean visible) {
        storeImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public StoreItemAdapter setShowImage(boolean visible) {
        return setImageVisible(visible);
    }

    /**
     * Whether the card shows the store's brand (its logo and name); hidden in a single-brand app.
     */
    public StoreItemAdapter setBrandVisible(boolean visible) {
        brandLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public StoreItemAdapter setBrandImageVisible(boolean visible) {
        return setBrandVisible(visible);
    }

    public StoreItemAdapter setShowBrandName(boolean visible) {
        return setBrandVisible(visible);
    }

    /**
     * A selectable card marks its store as the chosen one.
     */
    public StoreItemAdapter setSelectable(boolean selectable) {
        checkMark.setVisibility(selectable ? View.VISIBLE : View.GONE);
        return this;
    }

    public StoreItemAdapter setStoreName(String name) {
        storeName.setText(name);
        return this;
    }

    public StoreItemAdapter setStoreAddress(String address) {
        storeAddress.setText(address);
        return this;
    }

    public StoreItemAdapter setStoreTel(String tel) {
        storeTel.setText(tel);
        storeTel.setVisibility(TextUtils.isEmpty(tel) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * "" while the distance is unknown.
     */
    public StoreItemAdapter setDistanceText(String distance) {
        distanceText.setText(distance);
        distanceText.setVisibility(TextUtils.isEmpty(distance) ? View.GONE : View.VISIBLE);
        return this;
    }

    public StoreItemAdapter setBrandName(String name) {
        brandName.setText(name);
        return this;
    }

    public StoreItemAdapter setBrandImageUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageHelper.loadRoundImage(context, brandImage, url, true);
        } else {
            brandImage.setImageDrawable(null);
        }
        return this;
    }

    public StoreItemAdapter setBrandImage(String url) {
        return setBrandImageUrl(url);
    }

    /**
     * The image the list settings pick for the store; "" leaves the placeholder.
     */
    public StoreItemAdapter setStoreImageUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageHelper.loadImage(context, storeImage, url);
        } else {
            storeImage.setImageResource(R.drawable.img_common_placeholder_pic_n);
        }
        return this;
    }

    public StoreItemAdapter setImageUrl(String url) {
        return setStoreImageUrl(url);
    }

    public StoreItemAdapter setDisplayImageUrl(String url) {
        return setStoreImageUrl(url);
    }
}
