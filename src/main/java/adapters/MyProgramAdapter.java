/*
 * Shows one card per subscription pack and, on each bind, builds one row per privilege inside it.
 * Each privilege's title and button state come from a separately supplied set of privilege data,
 * matched by privilege id. That set should be given through setPrivilegeDataSet before binding;
 * otherwise each row falls back to a new, empty SubscriptionPrivilegeData. A card tap reports the
 * subscription id, and a button tap reports the privilege id with the pack and the whole set.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmsubscription.R;
import com.ixvovo.mmrmsubscription.model.local.SubscriptionMyPrivilegeBottomStatus;
import com.ixvovo.mmrmsubscription.model.local.SubscriptionPrivilegeData;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionMyPrivilegeBean;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionMyProgramPack;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

import settings.AppSettings;
import stream.ListStream;

/**
 * The member's subscriptions, one card each: the program, its period and each privilege with a
 * use button ("use", or used up today / this month). A tap on the card opens the subscription.
 */
public class MyProgramAdapter extends RecyclerViewBaseAdapter<SubscriptionMyProgramPack> {

    public interface OnProgramClickListener {
        void onProgramClick(int subscriptionId);
    }

    public interface OnRedeemClickListener {
        void onRedeemClick(int myPrivilegeId, SubscriptionMyProgramPack programPack, Set<SubscriptionPrivilegeData> privilegeDataSet);
    }

    private OnProgramClickListener programClickListener;
    private OnRedeemClickListener redeemClickListener;
    /**
     * Starts empty, so every privilege lookup misses until a set is supplied.
     */
    private Set<SubscriptionPrivilegeData> privilegeDataSet = new HashSet<>();

    public MyProgramAdapter(Context context) {
        super(context);
    }

    public void setOnProgramClickListener(OnProgramClickListener listener) {
        this.programClickListener = listener;
    }

    public void setOnRedeemClickListener(OnRedeemClickListener listener) {
        this.redeemClickListener = listener;
    }

    public void setPrivilegeDataSet(Set<SubscriptionPrivilegeData> privilegeDataSet) {
        // Only replaces the reference and does not redraw, so cards already bound keep their old
        // rows until the list is refreshed.
        this.privilegeDataSet = privilegeDataSet;
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        return new ProgramViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_subscription_program, parent, false));
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, SubscriptionMyProgramPack data, int viewType) {
        ProgramViewHolder programHolder = (ProgramViewHolder) holder;
        // Built on each bind from a pattern found by key in the app settings; the start and end
        // dates share it.
        SimpleDateFormat dateFormat = new SimpleDateFormat(mContext.getString(AppSettings.getInstance().getStringId("g_subscription_datetimeformat")));
        programHolder.title.setText(data.getProgram().getTitle());
        programHolder.period.setText(mContext.getString(AppSettings.getInstance().getStringId("mysubscriptionprogramlist_period"),
                Utility.getDisplayDateFromResponse(mContext, data.getSubscription().getSubscribe_start_datetime(), dateFormat),
                Utility.getDisplayDateFromResponse(mContext, data.getSubscription().getSubscribe_end_datetime(), dateFormat)));
        // Cleared first because holders are recycled; without this, a reused card would keep the
        // previous pack's privilege rows and add new ones after them.
        programHolder.privileges.removeAllViews();
        for (SubscriptionMyPrivilegeBean myPrivilege : data.getMy_privilege()) {
            // A linear search per privilege that takes the first match by id. orElse builds the
            // empty default object on every pass, even when a match is found.
            SubscriptionPrivilegeData privilegeData = ListStream.of(privilegeDataSet)
                    .filter(item -> item.getPrivilegeId() == myPrivilege.getPrivilege_id())
                    .findFirst()
                    .orElse(new SubscriptionPrivilegeData());
            // Inflated with the container as parent for its layout params but not attached; it is
            // added at the end of the loop.
            View row = LayoutInflater.from(mContext).inflate(R.layout.item_my_subscription_program_privilege, programHolder.privileges, false);
            ((TextView) row.findViewById(R.id.my_program_privilege_title)).setText(privilegeData.getTitle());
            TextView useButton = row.findViewById(R.id.my_program_privilege_use_button);
            SubscriptionMyPrivilegeBottomStatus status = new SubscriptionMyPrivilegeBottomStatus(privilegeData, myPrivilege);
            // The button text key is "g_subscriptionmyprivilege_b_" followed by the status value,
            // so each status the status object can return needs a matching string key.
            useButton.setText(AppSettings.getInstance().getStringId("g_subscriptionmyprivilege_b_" + status.getStatus()));
            // A disabled button ignores taps, so the redeem listener fires only for statuses that
            // allow a click.
            useButton.setEnabled(status.isClicked());
            useButton.setOnClickListener(v -> {
                if (redeemClickListener != null) {
                    // The whole current set is passed along with the pack so the receiver can look
                    // up the privilege's data itself.
                    redeemClickListener.onRedeemClick(myPrivilege.getId(), data, privilegeDataSet);
                }
            });
            programHolder.privileges.addView(row);
        }
        // Reports the subscription's id, not the pack; a null listener drops the tap.
        programHolder.itemView.setOnClickListener(v -> {
            if (programClickListener != null) {
                programClickListener.onProgramClick(data.getSubscription().getId());
            }
        });
    }

    static class ProgramViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView period;
        final LinearLayout privileges;

        ProgramViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.my_program_title);
            period = itemView.findViewById(R.id.my_program_period);
            privileges = itemView.findViewById(R.id.my_program_privileges);
        }
    }
}
