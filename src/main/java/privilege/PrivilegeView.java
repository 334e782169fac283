/*
 * Builds a read-only privilege row for the code screen on top of a FormItem layout. The private
 * constructor finds the image, title, brand and status views and hides the use and detail buttons.
 * The nested Builder collects the member's privilege, the privilege data and the program pack, and
 * its build() creates the view and fills those four views from them. setDisplayConfig and
 * setImageHidden act on a view that is already built and only change visibility.
 */
package privilege;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.helper.LocalConfigHelper;
import com.ixvovo.mmrmsubscription.R;
import com.ixvovo.mmrmsubscription.model.local.SubscriptionPrivilegeData;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionMyPrivilegeBean;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionMyProgramPack;

import formitem.FormItem;

/**
 * A privilege as the code screen shows it above its code: image, brand, title, the program and
 * the uses left; no buttons.
 */
public class PrivilegeView extends FormItem {

    /**
     * Found once in the constructor. They are private, but the nested Builder can still write them
     * directly in build().
     */
    private final ImageView image;
    private final TextView title;
    private final TextView brand;
    private final TextView status;

    /**
     * Private, so every instance comes from Builder.build().
     */
    private PrivilegeView(Context context) {
        super(context);
        image = getView().findViewById(R.id.my_privilege_item_image);
        title = getView().findViewById(R.id.my_privilege_item_title);
        brand = getView().findViewById(R.id.my_privilege_item_brand);
        status = getView().findViewById(R.id.my_privilege_item_status);
        // The code screen offers no actions on the privilege. GONE rather than INVISIBLE, so the
        // two buttons also give up their space in the row.
        getView().findViewById(R.id.my_privilege_item_use_button).setVisibility(View.GONE);
        getView().findViewById(R.id.my_privilege_item_detail_button).setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_subscription_privilege;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    /**
     * A single-brand app shows no brand name.
     */
    public void setDisplayConfig(LocalConfigHelper displayConfig) {
        // GONE takes the brand line out of the layout, so the title and status close up instead of
        // leaving a blank gap.
        brand.setVisibility(displayConfig.isSingleBrand() ? View.GONE : View.VISIBLE);
    }

    public void setImageHidden(boolean hidden) {
        image.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds the view from the member's privilege, the privilege's data and its program.
     */
    public static class Builder {
        private final Context context;
        /**
         * The three beans start as empty objects, so build() always has an object to call getters
         * on, even when a setter was never called.
         */
        private SubscriptionMyPrivilegeBean myPrivilege = new SubscriptionMyPrivilegeBean();
        private SubscriptionPrivilegeData privilegeData = new SubscriptionPrivilegeData();
        private SubscriptionMyProgramPack programPack = new SubscriptionMyProgramPack();
        /**
         * False by default, so the title shows the privilege's title alone unless
         * setCodeMode(true) is called.
         */
        private boolean codeMode;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMyPrivilege(SubscriptionMyPrivilegeBean myPrivilege) {
            this.myPrivilege = myPrivilege;
            return this;
        }

        public Builder setPrivilege(SubscriptionPrivilegeData privilegeData) {
            this.privilegeData = privilegeData;
            return this;
        }

        public Builder setProgramPack(SubscriptionMyProgramPack programPack) {
            this.programPack = programPack;
            return this;
        }

        /**
         * In code mode the program's title is shown under the privilege's.
         */
        public Builder setCodeMode(boolean codeMode) {
            this.codeMode = codeMode;
            return this;
        }

        public PrivilegeView build() {
            PrivilegeView view = new PrivilegeView(context);
            ImageHelper.loadImage(context, view.image, privilegeData.getPrivilegeImageUrl());
            // In code mode the program title goes on a second line: privilege "Free drink" with
            // program "Gold" gives "Free drink\nGold". Otherwise programPack is not read at all.
            view.title.setText(codeMode ? privilegeData.getTitle() + "\n" + programPack.getProgram().getTitle() : privilegeData.getTitle());
            view.brand.setText(privilegeData.getBrandName());
            // The uses-left text comes from MyPrivilegeItem.remainingText, worked out from both
            // the privilege's data and the member's own privilege.
            view.status.setText(MyPrivilegeItem.remainingText(context, privilegeData, myPrivilege));
            return view;
        }
    }
}
