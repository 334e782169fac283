/*
 * Binds a flat list of ShopMerchandiseBean to rows that MerchandiseViewHolder builds from the
 * layout getItemLayoutId returns. Position maps straight to the list index. The list and context
 * are protected so a subclass can switch the layout and add rows beyond the list, as
 * RecommendMerchandiseAdapter does.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmshopapi.model.shop.ShopMerchandiseBean;
import com.miacucina.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of merchandise rows; a tap on one goes to the {@link OnItemClickListener}.
 */
public class MerchandiseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ShopMerchandiseBean merchandise);
    }

    protected final Context context;
    protected final List<ShopMerchandiseBean> merchandiseList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public MerchandiseAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void addAll(List<ShopMerchandiseBean> list) {
        merchandiseList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        merchandiseList.clear();
        notifyDataSetChanged();
    }

    /**
     * The layout of one merchandise.
     */
    protected int getItemLayoutId() {
        // A layout returned here must carry every view id MerchandiseViewHolder looks up.
        return R.layout.item_shop_merchandise_list;
    }

    @Override
    public int getItemCount() {
        return merchandiseList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets a merchandise holder here, so a subclass with other row kinds must
        // handle them before calling this.
        return new MerchandiseViewHolder(LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShopMerchandiseBean merchandise = merchandiseList.get(position);
        ((MerchandiseViewHolder) holder).bind(merchandise, view -> {
            // The listener is read at tap time, so setting it after binding still takes effect.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(merchandise);
            }
        });
    }
}
