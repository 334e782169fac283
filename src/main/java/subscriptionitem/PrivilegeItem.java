/*
 * Builds one privilege row. The Builder gathers a privilege and a map of brands, creates the item,
 * then loads the feature image and sets the title and brand text. The private constructor looks up
 * and keeps the row's views and hides the detail button. That button appears only once
 * setOnDetailClick installs a listener.
 */
package subscriptionitem;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmsubscription.R;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionPrivilegeBean;

import java.util.HashMap;
import java.util.Map;

import formitem.FormItem;
import settings.AppSettings;

/**
 * A form row of one privilege of a program: its image, brand and title, and a detail link.
 */
public class PrivilegeItem extends FormItem {

    public interface OnDetailClickListener {
        void onDetailClick();
    }

    private final ImageView image;
    private final TextView title;
    private final TextView brand;
    private final TextView detailButton;

    /**
     * Private, so rows come only from Builder.build. The view fields are final and looked up once
     * here.
     */
    private PrivilegeItem(Context context) {
        super(context);
        image = getView().findViewById(R.id.privilege_item_image);
        title = getView().findViewById(R.id.privilege_item_title);
        brand = getView().findViewById(R.id.privilege_item_brand);
        detailButton = getView().findViewById(R.id.privilege_item_detail_button);
        detailButton.setText(AppSettings.getInstance().getStringId("g_subscriptionprivilege_b_detail"));
        // Kept hidden until setOnDetailClick gives the button a listener to call.
        detailButton.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_subscription_privilege;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public void setImageHidden(boolean hidden) {
        image.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void setOnDetailClick(OnDetailClickListener listener) {
        detailButton.setVisibility(View.VISIBLE);
        // Calling this again replaces the previous click handler.
        detailButton.setOnClickListener(v -> listener.onDetailClick());
    }

    /**
     * Builds the row from the privilege and the brands' information.
     */
    public static class Builder {
        private final Context context;
        /**
         * setPrivilege and setBrandInfoMap replace these starting values with the objects passed
         * in, as they are.
         */
        private SubscriptionPrivilegeBean privilege = new SubscriptionPrivilegeBean();
        private Map<Integer, BrandInformationBean> brandInfoMap = new HashMap<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPrivilege(SubscriptionPrivilegeBean privilege) {
            this.privilege = privilege;
            return this;
        }

        public Builder setBrandInfoMap(Map<Integer, BrandInformationBean> brandInfoMap) {
            this.brandInfoMap = brandInfoMap;
            return this;
        }

        /**
         * Same as setBrandInfoMap.
         */
        public Builder setBrandInformation(Map<Integer, BrandInformationBean> brandInfoMap) {
            return setBrandInfoMap(brandInfoMap);
        }

        public PrivilegeItem build() {
            PrivilegeItem item = new PrivilegeItem(context);
            ImageHelper.loadImage(context, item.image, privilege.getFeature_image().getUrl());
            item.title.setText(privilege.getTitle());
            // Looks up the brand by the privilege's brand id. An id missing from the map leaves
            // the brand text empty instead of null.
            BrandInformationBean brandInfo = brandInfoMap.get(privilege.getBrand_id());
            item.brand.setText(brandInfo == null ? "" : brandInfo.getTitle());
            return item;
        }
    }
}
