/*
 * Shows the signed-in member's referral code in a read-only form field with a copy icon, lets the
 * member share the code along with app download links, and shows entry rows for the two referral
 * reward lists only when matching reward tasks exist. onCreate binds the views, styles them and
 * builds the form, then starts one profile request and four task searches. Each request adds a
 * marker to pendingTasks when it starts and removes it when it is done. refreshRewardViews only
 * updates the rewards section and closes the progress dialog once that list is empty. The profile
 * response fills referralCode, which copy and share read back through getReferralCode.
 */
package com.ixvovo.mmrmmember;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.RequestCallback;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MissionHelper;
import com.ixvovo.mmrmbase.model.backend.mission.TaskInformationBean;
import com.ixvovo.mmrmbase.model.backend.mission.TaskInformationTaskTypeEnum;
import com.ixvovo.mmrmconfigapi.helper.ConfigData;
import com.ixvovo.mmrmconfigapi.helper.ConfigCacheHelper;
import com.ixvovo.mmrmconfigapi.model.local.ConfigCacheCallback;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;
import form.FormAdapter;
import formitem.DiscountHeaderItem;
import formitem.EditTextFormItem;
import formitem.HeaderFooterItem;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;
import font.FontApplier;

@Route(path = "/member/MemberReferralCodeActivity")
public class MemberReferralCodeActivity extends BaseActivity {

    private ImageView backgroundImage;
    private FormView formView;
    private ConstraintLayout contentLayout;
    private LinearLayout myRewardsLayout, othersRewardsLayout;
    private ImageView myRewardsIcon, othersRewardsIcon;
    private TextView myRewardsText, othersRewardsText, footerText, shareButton;
    private View rewardsSeparator, shareSeparator;
    private TextView rewardsTitleText;
    private LinearLayout rewardsContainer;

    /**
     * Set from the profile response. It stays null until that request succeeds, so a copy or share
     * made before then uses null.
     */
    private String referralCode;
    /**
     * Referee-side task types whose search returned at least one task. These back the
     * others'-rewards row and are filled by searchRewardTask.
     */
    private List<String> refereeTaskTypes = new ArrayList<>();
    /**
     * Referrer-side task types whose search returned at least one task. These back the my-rewards
     * row.
     */
    private List<String> referrerTaskTypes = new ArrayList<>();
    /**
     * Holds one entry per running request: the helper's class name. The four task searches add the
     * same string four times, and remove(Object) drops one copy per finished request, so the list
     * is empty only when every started request has finished.
     */
    private List<String> pendingTasks = new ArrayList<>();

    /**
     * Built in setupFormAdapter, which onCreate runs before loadData, so the profile callback can
     * write the code into it.
     */
    private EditTextFormItem referralCodeItem;

    /**
     * Puts the current referral code on the clipboard, using the copied message as the clip label,
     * then shows the same message as a toast.
     */
    private void copyReferralCode() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(
                getString(AppSettings.getInstance().getStringRes("memberreferral_referralcodecopied")),
                getReferralCode());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(mContext, getString(AppSettings.getInstance().getStringRes("memberreferral_referralcodecopied")), Toast.LENGTH_SHORT).show();
    }

    private void onShareButtonClick(View view) {
        shareReferralCode();
    }

    private void onMyRewardsClick(View view) {
        openMyRewards();
    }

    private void onOthersRewardsClick(View view) {
        openOthersRewards();
    }

    /**
     * Called after every request finishes, but it returns early while any started request is still
     * pending. Example: the referrer search found tasks and both referee searches returned empty
     * lists, so the content shows, the separator is hidden and only the my-rewards row is made
     * visible.
     */
    private void refreshRewardViews() {
        // Only update once every pending request has finished
        if (!pendingTasks.isEmpty()) {
            return;
        }

        boolean hasOthersRewards = !refereeTaskTypes.isEmpty();
        boolean hasMyRewards = !referrerTaskTypes.isEmpty();

        if (hasOthersRewards || hasMyRewards) {
            contentLayout.setVisibility(View.VISIBLE);
            
            // Hide separator if only one type exists
            if (!hasOthersRewards || !hasMyRewards) {
                rewardsSeparator.setVisibility(View.GONE);
            }

            if (!refereeTaskTypes.isEmpty()) {
                othersRewardsLayout.setVisibility(View.VISIBLE);
            }

            if (!referrerTaskTypes.isEmpty()) {
                myRewardsLayout.setVisibility(View.VISIBLE);
            }
        }

        // Reached whenever nothing is pending, even when no rewards were found, so the dialog
        // opened by the requests' onStart calls is closed here.
        dismissProgressDialog();
    }

    private void initViews() {
        backgroundImage = findViewById(Ids.referralBackgroundImage);
        formView = findViewById(Ids.referralFormView);
        contentLayout = findViewById(Ids.referralRewardsLayout);
        myRewardsLayout = findViewById(Ids.myRewardsLayout);
        myRewardsIcon = findViewById(Ids.myRewardsIcon);
        myRewardsText = findViewById(Ids.myRewardsText);
        othersRewardsLayout = findViewById(Ids.othersRewardsLayout);
        othersRewardsIcon = findViewById(Ids.othersRewardsIcon);
        othersRewardsText = findViewById(Ids.othersRewardsText);
        footerText = findViewById(Ids.rewardsFooterText);
        rewardsSeparator = findViewById(Ids.rewardsSeparator);
        shareButton = findViewById(Ids.shareButton);
        shareSeparator = findViewById(Ids.shareSeparator);
        rewardsTitleText = findViewById(Ids.rewardsTitleText);
        rewardsContainer = findViewById(Ids.rewardsContainer);
    }

    @Override
    protected int getContentView() {
        return Layouts.activityMemberReferralCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters here. Views must be bound before styling and form setup touch them,
        // and the form item must exist before loadData's callbacks set its text.
        initViews();
        applyContentAndStyles();
        setupFormAdapter();
        loadData();
    }

    protected void setupFormAdapter() {
        mContext.getResources().getDimensionPixelSize(Dimens.formHorizontalPadding);
        // Used as the left and right padding of the footer note item.
        int horizontalPadding = mContext.getResources().getDimensionPixelSize(Dimens.formHorizontalPadding);

        FormAdapter formAdapter = new FormAdapter();
        MemberFormKit formKit = new MemberFormKit(mContext, new ArrayList<>());

        // TYPE_NULL gives the field no input type, so the keyboard cannot edit it. The right icon
        // copies the code instead.
        referralCodeItem = formKit.getDefaultSettingEditTextItem(AppConfig.getInstance().getEditTextStyle())
                .setTitleText(getString(AppSettings.getInstance().getStringRes("memberreferral_referralcode")))
                .setInputType(InputType.TYPE_NULL)
                .setRightIconVisibility(true)
                .setRightIcon(AppSettings.getInstance().getDrawableRes("btn_friend_invitationcode_copy_n"));
        referralCodeItem.setOnRightIconClickListener(this::copyReferralCode);

        HeaderFooterItem footerTextItem = new HeaderFooterItem(mContext)
                .setType(0)
                .setText(getString(AppSettings.getInstance().getStringRes("memberreferral_referralnote")))
                .setTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorRes("background_text_second")))
                .setTextSizeRes(Dimens.noteTextSize)
                .setPadding(horizontalPadding, 0, horizontalPadding, 0)
                .setShowTopLine(false)
                .setShowBottomLine(false);

        formAdapter.addItem(referralCodeItem);

        // The spacer and the note are added only when the note string is non-empty. An empty note
        // leaves just the code field.
        if (!TextUtils.isEmpty(getString(AppSettings.getInstance().getStringRes("memberreferral_referralnote")))) {
            formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(Dimens.formItemSpacing)));
            formAdapter.addItem(footerTextItem);
        }

        formView.setAdapter(formAdapter);
    }

    protected void applyContentAndStyles() {
        setNavTitleText(AppSettings.getInstance().getStringRes("memberreferral_title"));

        // Background & General Styles
        backgroundImage.setImageResource(AppSettings.getInstance().getDrawableRes("img_friend_invitationcode_bg_n"));
        
        FontApplier.applyButtonStyle(shareButton);
        shareButton.setText(AppSettings.getInstance().getStringRes("memberreferral_b_share"));
        shareButton.setOnClickListener(this::onShareButtonClick);
        shareSeparator.setBackgroundColor(AppSettings.getInstance().getColor("common_list_separate_line"));

        // Rewards Section
        myRewardsLayout.setOnClickListener(this::onMyRewardsClick);
        othersRewardsLayout.setOnClickListener(this::onOthersRewardsClick);
        
        rewardsContainer.setBackground(AppConfig.getInstance().getCardBackground());
        rewardsTitleText.setText(AppSettings.getInstance().getStringRes("memberreferral_rewardstitle"));
        rewardsTitleText.setTextColor(AppSettings.getInstance().getColor("background_text_main"));
        rewardsSeparator.setBackgroundColor(AppSettings.getInstance().getColor("common_list_separate_line"));

        // My Rewards
        myRewardsIcon.setImageResource(AppSettings.getInstance().getDrawableRes("img_friend_invitationcode_myreward_n"));
        myRewardsText.setText(AppSettings.getInstance().getStringRes("memberreferral_myrewards"));
        myRewardsText.setTextColor(AppSettings.getInstance().getColor("common_list_second_text"));
        myRewardsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppSettings.getInstance().getDrawableRes("btn_listcore_indicatorright_std_n"), 0);

        // Others Rewards
        othersRewardsIcon.setImageResource(AppSettings.getInstance().getDrawableRes("img_friend_invitationcode_friendreward_n"));
        othersRewardsText.setText(AppSettings.getInstance().getStringRes("memberreferral_othersrewards"));
        othersRewardsText.setTextColor(AppSettings.getInstance().getColor("common_list_second_text"));
        othersRewardsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppSettings.getInstance().getDrawableRes("btn_listcore_indicatorright_std_n"), 0);

        // Footer
        footerText.setTextColor(AppSettings.getInstance().getColor("background_text_second"));
        footerText.setText(AppSettings.getInstance().getStringRes("memberreferral_rewardsfooter"));

        // Hides the background view when checkResourceImageExist does not find the configured
        // drawable, so no empty image is shown.
        if (!Utility.checkResourceImageExist(mContext, AppSettings.getInstance().getDrawableRes("img_friend_invitationcode_bg_n"))) {
            backgroundImage.setVisibility(View.GONE);
        }
    }

    protected void openOthersRewards() {
        // Navigates only when at least one referee search found tasks. It still passes both
        // referee types, serialized by Gson as ["referee","referee_first_purchase"], together with
        // the others'-rewards title.
        if (!refereeTaskTypes.isEmpty()) {
            List<String> types = new ArrayList<>();
            types.add("referee");
            types.add("referee_first_purchase");
            
            ARouter.getInstance().build(mContext.getString(Strings.routeTaskReward))
                    .withString("task_reward_title", mContext.getString(AppSettings.getInstance().getStringRes("memberreferral_othersrewardstitle")))
                    .withString("task_reward_type_list", new Gson().toJson(types))
                    .navigation(mContext);
        }
    }

    protected void openMyRewards() {
        // Same rule as openOthersRewards, but for the referrer types and the my-rewards title.
        if (!referrerTaskTypes.isEmpty()) {
            List<String> types = new ArrayList<>();
            types.add("referrer");
            types.add("referrer_first_purchase");
            
            ARouter.getInstance().build(mContext.getString(Strings.routeTaskReward))
                    .withString("task_reward_title", mContext.getString(AppSettings.getInstance().getStringRes("memberreferral_myrewardstitle")))
                    .withString("task_reward_type_list", new Gson().toJson(types))
                    .navigation(mContext);
        }
    }

    protected void shareReferralCode() {
        loadConfigAndShare();
    }

    /**
     * The progress dialog is shown here and dismissed in onDataLoad or onLoadFail.
     */
    protected void loadConfigAndShare() {
        showProgressDialog();
        // Double-brace initialisation builds an anonymous ArrayList subclass holding the two
        // config keys whose values go into the share text.
        ArrayList<String> configs = new ArrayList<String>() {{
            add("ios_app_url");
            add("android_app_url");
        }};

        ConfigCacheHelper.getInstance().getConfigs(mContext, configs, new ConfigCacheCallback() {
            @Override
            public void onDataLoad(ConfigData data) {
                dismissProgressDialog();
                // The share string resource is formatted with three arguments in this order: the
                // iOS app URL, the Android app URL, then the referral code.
                String shareText = getString(AppSettings.getInstance().getStringRes("memberreferral_sharereferralcode"),
                        data.getIosAppUrl(), data.getAndroidAppUrl(), getReferralCode());
                
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // FLAG_ACTIVITY_NEW_DOCUMENT lets the chosen target open as a separate document in
                // the recents list.
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(sendIntent, getString(AppSettings.getInstance().getStringRes("g_sharetitle"))));
            }

            @Override
            public void onLoadFail(boolean isNetworkError, String status, String message) {
                dismissProgressDialog();
                // On failure nothing is shared; the user sees the request failure dialog with the
                // network flag and the message.
                Utility.showRequestFailureDialog(mContext, isNetworkError, message);
            }
        });
    }

    /**
     * Starts all five requests back to back. Their results are combined through pendingTasks
     * rather than by call order.
     */
    protected void loadData() {
        loadMemberProfile();
        searchRewardTask("referee");
        searchRewardTask("referee_first_purchase");
        searchRewardTask("referrer");
        searchRewardTask("referrer_first_purchase");
    }

    protected void loadMemberProfile() {
        MemberReflectHelper.getInstance().getMemberProfile(mContext, new BaseMemberReflectHelper.GetMemberProfileListener() {
            @Override
            public void onStart() {
                showProgressDialog();
                // Added in onStart, so it pairs with the removal in onRequestDone.
                pendingTasks.add(MemberReflectHelper.getInstance().getClass().getName());
            }

            @Override
            public void onSuccess(MemberProfileDataBean memberProfile) {
                referralCode = memberProfile.getReferralCode();
                // Shows the code in the read-only form field built by setupFormAdapter.
                referralCodeItem.setInputString(referralCode);
            }

            @Override
            public void onFailure(boolean isNetworkError, String status, String message) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, message);
            }

            @Override
            public void onRequestDone() {
                pendingTasks.remove(MemberReflectHelper.getInstance().getClass().getName());
                // The marker is removed before refreshing so that the last request to finish sees
                // an empty list.
                refreshRewardViews();
            }
        });
    }

    protected void searchRewardTask(@TaskInformationTaskTypeEnum.TaskInformationTaskTypeDef String taskType) {
        MissionHelper.getInstance().searchTask(mContext, taskType, false, new RequestCallback<List<TaskInformationBean>>() {
            @Override
            public void onStart() {
                showProgressDialog();
                pendingTasks.add(MissionHelper.getInstance().getClass().getName());
            }

            @Override
            public void onSuccess(List<TaskInformationBean> taskInformationBeanList) {
                // Each successful search clears the error status; a failing search sets it again.
                setErrorStatus(false);
                // An empty result adds nothing, so that row stays hidden. A non-empty result
                // records the searched type, not the returned tasks. Example: a
                // "referee_first_purchase" search that returns two tasks adds that string once to
                // refereeTaskTypes.
                if (!taskInformationBeanList.isEmpty()) {
                    List<String> targetList;
                    switch (taskType) {
                        case "referrer_first_purchase":
                        case "referrer":
                            targetList = referrerTaskTypes;
                            break;
                        case "referee":
                        case "referee_first_purchase":
                            targetList = refereeTaskTypes;
                            break;
                        default:
                            // Any other task type is ignored and recorded in neither list.
                            return;
                    }
                    targetList.add(taskType);
                }
            }

            @Override
            public void onFailure(boolean isNetworkError, String status, String message) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, message);
                setErrorStatus(true);
            }

            @Override
            public void onRequestDone() {
                pendingTasks.remove(MissionHelper.getInstance().getClass().getName());
                refreshRewardViews();
            }
        });
    }

    /**
     * Overridable accessor used by copy and share. It returns null until the profile loads.
     */
    protected String getReferralCode() {
        return referralCode;
    }
}
