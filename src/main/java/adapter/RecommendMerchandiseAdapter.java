/*
 * Reuses MerchandiseAdapter with the card layout and, while footerState is true, adds one row
 * after the last merchandise. That row is the footer, with its progress bar hidden and its text
 * shown; the parent builds and binds every other position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miacucina.app.R;

/**
 * Recommended merchandise as cards, optionally followed by the list's end footer.
 */
public class RecommendMerchandiseAdapter extends MerchandiseAdapter {
    private static final int TYPE_FOOTER = 1;

    /**
     * False until setFooterState is called, so by default no footer row exists.
     */
    private boolean footerState;

    public RecommendMerchandiseAdapter(Context context) {
        super(context);
    }

    /**
     * Whether the cards end with the "no more" footer.
     */
    public void setFooterState(boolean footerState) {
        this.footerState = footerState;
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_shop_merchandise_card;
    }

    @Override
    public int getItemCount() {
        // Counts one extra row for the footer only while footerState is true.
        return super.getItemCount() + (footerState ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at the list size, one past the last card: with 5 cards it is position 5.
        // While footerState is false the count stops before that position.
        return position == merchandiseList.size() ? TYPE_FOOTER : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View footer = LayoutInflater.from(context).inflate(R.layout.item_recycler_footer, parent, false);
            // The footer layout holds both a progress bar and a text; only the text is shown here.
            footer.findViewById(R.id.footer_progress_bar).setVisibility(View.GONE);
            footer.findViewById(R.id.footer_text).setVisibility(View.VISIBLE);
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer needs no binding, and passing it to the parent would read past the end of the
        // list.
        if (getItemViewType(position) != TYPE_FOOTER) {
            super.onBindViewHolder(holder, position);
        }
    }
}
