/*
 * A FormItem row for one of the member's subscription privileges; the constructor is private, so
 * rows are made only through Builder. build fills the image, title and brand from the privilege
 * data, composes the remaining-uses text, derives a SubscriptionMyPrivilegeBottomStatus from the
 * privilege data and the member's privilege, and applies the flags that show the status line and
 * the use button. Callers then set the use button's text, enabled state and click listeners; the
 * use listener receives the id of the member's privilege that build stored.
 */
package privilege;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmsubscription.R;
import com.ixvovo.mmrmsubscription.model.local.SubscriptionMyPrivilegeBottomStatus;
import com.ixvovo.mmrmsubscription.model.local.SubscriptionPrivilegeData;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionMyPrivilegeBean;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionMyProgramPack;

import formitem.FormItem;
import settings.AppSettings;

/**
 * A form row of one of the member's privileges: image, brand, title, the uses left today and this
 * month, a use button and a detail link.
 */
public class MyPrivilegeItem extends FormItem {

    public interface OnUseClickListener {
        void onUseClick(int myPrivilegeId);
    }

    public interface OnDetailClickListener {
        void onDetailClick();
    }

    private final ImageView image;
    private final TextView title;
    private final TextView brand;
    private final TextView status;
    private final TextView useButton;
    private final TextView detailButton;
    /**
     * Set by Builder.build and read when the use button is tapped.
     */
    private SubscriptionMyPrivilegeBean myPrivilege;
    /**
     * Derived once in build from both beans and handed out through getBottomStatus.
     */
    private SubscriptionMyPrivilegeBottomStatus bottomStatus;

    private MyPrivilegeItem(Context context) {
        super(context);
        image = getView().findViewById(R.id.my_privilege_item_image);
        title = getView().findViewById(R.id.my_privilege_item_title);
        brand = getView().findViewById(R.id.my_privilege_item_brand);
        status = getView().findViewById(R.id.my_privilege_item_status);
        useButton = getView().findViewById(R.id.my_privilege_item_use_button);
        detailButton = getView().findViewById(R.id.my_privilege_item_detail_button);
        // The detail label is the same for every row, so the constructor sets it from a string id
        // AppSettings looks up by key.
        detailButton.setText(AppSettings.getInstance().getStringId("g_subscriptionprivilege_b_detail"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_subscription_privilege;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public SubscriptionMyPrivilegeBottomStatus getBottomStatus() {
        return bottomStatus;
    }

    public void setButtonText(String text) {
        useButton.setText(text);
    }

    public void setButtonEnabled(boolean enabled) {
        useButton.setEnabled(enabled);
    }

    public void setOnUseClickListener(OnUseClickListener listener) {
        // The id is read when the button is tapped, not when the listener is set, so it follows
        // the privilege stored at that moment.
        useButton.setOnClickListener(v -> listener.onUseClick(myPrivilege.getId()));
    }

    public void setOnDetailClickListener(OnDetailClickListener listener) {
        detailButton.setOnClickListener(v -> listener.onDetailClick());
    }

    public void setImageHidden(boolean hidden) {
        image.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * "Today a / b, this month c / d" for the limits the privilege has; "" without limits.
     */
    static String remainingText(Context context, SubscriptionPrivilegeData privilegeData, SubscriptionMyPrivilegeBean myPrivilege) {
        StringBuilder text = new StringBuilder();
        // The daily part appears only when the daily limit string is non-empty; the int form of
        // the limit computes the remaining uses, while the string form is displayed. With a daily
        // limit of "3" and one use left, the format string receives 1 and "3".
        if (!TextUtils.isEmpty(privilegeData.getDaily_redeem_restricted())) {
            text.append(context.getString(AppSettings.getInstance().getStringId("g_subscriptionmyprivilege_dailyleft"),
                    myPrivilege.getRemainingDailyRedeemAmount(privilegeData.getIntDaily_redeem_restricted()),
                    privilegeData.getDaily_redeem_restricted()));
        }
        if (!TextUtils.isEmpty(privilegeData.getMonthly_redeem_restricted())) {
            // Two spaces separate the parts only when a daily part was written before the monthly
            // one.
            if (text.length() > 0) {
                text.append("  ");
            }
            text.append(context.getString(AppSettings.getInstance().getStringId("g_subscriptionmyprivilege_monthleft"),
                    myPrivilege.getRemainingMonthlyRedeemAmount(privilegeData.getIntMonthly_redeem_restricted()),
                    privilegeData.getMonthly_redeem_restricted()));
        }
        // Empty when neither limit is set, leaving the status line blank.
        return text.toString();
    }

    /**
     * Builds the row from the member's privilege and the privilege's data.
     */
    public static class Builder {
        private final Context context;
        /**
         * Both beans start as freshly constructed objects, so build has something to read even
         * when a setter is not called.
         */
        private SubscriptionMyPrivilegeBean myPrivilege = new SubscriptionMyPrivilegeBean();
        private SubscriptionPrivilegeData privilegeData = new SubscriptionPrivilegeData();
        /**
         * Both flags default to false, so the status line and the use button are hidden unless the
         * caller asks for them.
         */
        private boolean showStatus;
        private boolean showButton;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMyPrivilege(SubscriptionMyPrivilegeBean myPrivilege) {
            this.myPrivilege = myPrivilege;
            return this;
        }

        public Builder setPrivilegeData(SubscriptionPrivilegeData privilegeData) {
            this.privilegeData = privilegeData;
            return this;
        }

        public Builder setProgramPack(SubscriptionMyProgramPack programPack) {
            return this;
        }

        public Builder setShowStatus(boolean showStatus) {
            this.showStatus = showStatus;
            return this;
        }

        public Builder setShowButton(boolean showButton) {
            this.showButton = showButton;
            return this;
        }

        public MyPrivilegeItem build() {
            // As a nested class, the builder assigns the item's private fields directly.
            MyPrivilegeItem item = new MyPrivilegeItem(context);
            item.myPrivilege = myPrivilege;
            item.bottomStatus = new SubscriptionMyPrivilegeBottomStatus(privilegeData, myPrivilege);
            ImageHelper.loadImage(context, item.image, privilegeData.getPrivilegeImageUrl());
            item.title.setText(privilegeData.getTitle());
            item.brand.setText(privilegeData.getBrandName());
            // The text is composed even when showStatus is false, so the line already holds it if
            // it is shown later.
            item.status.setText(remainingText(context, privilegeData, myPrivilege));
            item.status.setVisibility(showStatus ? View.VISIBLE : View.GONE);
            item.useButton.setVisibility(showButton ? View.VISIBLE : View.GONE);
            return item;
        }
    }
}
