/*
 * Binds configured buttons as tiles, each showing its image above its title. The tile colour,
 * title colour and corner radius are fixed at construction and applied on every bind, through the
 * base adapter's onBindData hook, which receives each button. A tap hands the bound button to the
 * listener if one is set.
 */
package buttonadapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;

/**
 * Grid of configured buttons, each its image over its title on a rounded tile; a tap hands the
 * button to the listener.
 */
public class ButtonsAdapter extends RecyclerViewBaseAdapter<ButtonBean> {

    public interface OnButtonClickListener {
        void onButtonClick(ButtonBean buttonBean);
    }

    private final int mItemBackgroundColor;
    private final int mTitleColor;
    /**
     * Applied as a pixel radius to every corner of the tile background.
     */
    private final int mCornerRadius;
    private OnButtonClickListener mOnButtonClickListener;

    public ButtonsAdapter(Context context, int itemBackgroundColor, int titleColor, int cornerRadius) {
        super(context);
        mItemBackgroundColor = itemBackgroundColor;
        mTitleColor = titleColor;
        mCornerRadius = cornerRadius;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        return new ButtonViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_function_button, parent, false));
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, ButtonBean data, int viewType) {
        ButtonViewHolder buttonHolder = (ButtonViewHolder) holder;
        // A new drawable is made on each bind, so tiles never share one background object.
        GradientDrawable background = new GradientDrawable();
        background.setColor(mItemBackgroundColor);
        background.setCornerRadius(mCornerRadius);
        buttonHolder.itemView.setBackground(background);
        int imageResId = data.getImage().getNormalResId(mContext);
        // A resource id of 0 means the button has no image, so the icon is hidden.
        // setImageResource(0) also clears any image left in a recycled holder.
        buttonHolder.icon.setVisibility(imageResId != 0 ? View.VISIBLE : View.GONE);
        buttonHolder.icon.setImageResource(imageResId);
        buttonHolder.title.setText(data.getTitle(mContext));
        buttonHolder.title.setTextColor(mTitleColor);
        buttonHolder.itemView.setOnClickListener(v -> {
            // Checked at tap time, so the listener can be set or changed after binding.
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onButtonClick(data);
            }
        });
    }

    static class ButtonViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        ButtonViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.function_button_icon);
            title = itemView.findViewById(R.id.function_button_title);
        }
    }
}
