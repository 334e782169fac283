/*
 * A RecyclerView adapter that lists the member's saved addresses, one row each with the full
 * address, an optional remark, an edit button and a delete button. addAll appends rows and clear
 * empties them, and both redraw the whole list. Each bind wires the row's two buttons to the
 * listeners given through the matching setters, passing that row's address.
 */
package privaren;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmshop.model.local.ShopMaintainAddressListData;
import com.miacucina.app.R;

import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;

/**
 * The member's saved addresses, each with its remark and an edit and a delete button.
 */
public class LiveDataObserver extends RecyclerView.Adapter<LiveDataObserver.AddressViewHolder> {

    /**
     * Told which address's button was tapped.
     */
    public interface OnAddressClickListener {
        void onAddressClick(ShopMaintainAddressListData address);
    }

    private final Context context;
    /**
     * Rows are appended to this list in the order given; position i in the list is row i.
     */
    private final List<ShopMaintainAddressListData> addresses = new ArrayList<>();
    private OnAddressClickListener onEditClickListener;
    private OnAddressClickListener onDeleteClickListener;

    public LiveDataObserver(Context context) {
        this.context = context;
    }

    public void setOnEditClickListener(OnAddressClickListener listener) {
        onEditClickListener = listener;
    }

    public void setOnDeleteClickListener(OnAddressClickListener listener) {
        onDeleteClickListener = listener;
    }

    public void addAll(List<ShopMaintainAddressListData> list) {
        // Appends to what is already shown; to replace the list, call clear first.
        addresses.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        addresses.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the parent's layout params apply while RecyclerView
        // attaches the row itself.
        return new AddressViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shop_maintain_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
        ShopMaintainAddressListData address = addresses.get(position);
        holder.addressText.setText(address.getFullAddress());
        holder.remarkText.setText(address.getRemark());
        // A null or empty remark hides its line (GONE takes no space); VISIBLE is set again
        // explicitly because a recycled holder may still carry GONE from an earlier row.
        holder.remarkText.setVisibility(TextUtils.isEmpty(address.getRemark()) ? View.GONE : View.VISIBLE);
        // Each bind replaces the listeners, so a recycled holder reports the address of the row it
        // now shows, captured at bind time.
        holder.editButton.setOnClickListener(view -> onEditClickListener.onAddressClick(address));
        holder.deleteButton.setOnClickListener(view -> onDeleteClickListener.onAddressClick(address));
    }

    /**
     * Caches a row's four views so each bind sets text without looking them up again.
     */
    static class AddressViewHolder extends RecyclerView.ViewHolder {
        final TextView addressText;
        final TextView remarkText;
        final TextView editButton;
        final TextView deleteButton;

        AddressViewHolder(@NonNull View itemView) {
            super(itemView);
            addressText = itemView.findViewById(R.id.shop_maintain_address_text);
            remarkText = itemView.findViewById(R.id.shop_maintain_address_remark);
            editButton = itemView.findViewById(R.id.shop_maintain_address_edit);
            deleteButton = itemView.findViewById(R.id.shop_maintain_address_delete);
            // The button labels are the same for every row, so they are set once, when the holder
            // is created, from string ids AppSettings looks up by key.
            editButton.setText(AppSettings.getInstance().getStringId("shopdeliveryaddrmaintain_b_edit"));
            deleteButton.setText(AppSettings.getInstance().getStringId("shopdeliveryaddrmaintain_b_delete"));
        }
    }
}
