/*
 * Shows a mission's detail page from mission data passed as a JSON string in the fragment
 * arguments. onViewCreated finds the root views, decodes the arguments and inflates three section
 * containers. Only when decoding produced data does it fill the feature image and meta list, the
 * current milestone with its tasks, and the reward progress, then hand the three containers to the
 * ContentView to build. Task and reward clicks route through ARouter with ids. The overview button
 * opens a dialog whose milestone clicks route with a JSON payload. Every binder reads the shared
 * missionData field without a null check, so loadArguments must run first and the caller guards
 * against null.
 */
package app.mission;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseFragment;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.model.local.ContentViewBean;
import com.ixvovo.mmrmbase.widget.ContentView;
import com.ixvovo.mmrmbase.widget.TicketImageView;
import com.ixvovo.mmrmmission.helper.MissionModuleEventHelper;
import com.ixvovo.mmrmmission.model.local.MissionDetailData;
import com.ixvovo.mmrmmission.model.local.MissionDetailMilestoneOverviewData;
import com.ixvovo.mmrmmission.model.local.MissionDetailMilestoneProgressData;
import com.ixvovo.mmrmmission.model.local.MissionDetailMilestoneTaskData;
import com.ixvovo.mmrmmission.widget.MissionDetailMilestoneProgressView;
import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.wmaformview.FormView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import res.ColorRes;
import res.DimenRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import items.RewardProgressView;
import items.TaskItemView;

import formitem.DiscountHeaderItem;

import font.FontApplier;

import settings.AppSettings;
import config.ConfigManager;
import com.alibaba.android.arouter.launcher.ARouter;
import utils.AppUtils;
import stream.ListStream;
import form.FormAdapter;

@Route(path = "/mission/MissionDetailFragment")
public class MissionDetailFragment extends BaseFragment {
    private ContentView contentView;
    /**
     * Null when the arguments are absent or the JSON string is empty; every binder and click
     * handler dereferences it, so they run only after the null guard in onViewCreated or from
     * views that are visible only when it is set.
     */
    private MissionDetailData missionData;
    private TicketImageView ticketImage;
    private NestedScrollView scrollView;
    /**
     * Kept as a field and reused, which is why setupContentViews clears it before adding sections.
     */
    private List<ContentViewBean> contentViews = new ArrayList<>();
    private TextView milestoneOverviewButton;
    private FormView metaList;
    private RelativeLayout overviewContainer;
    private RelativeLayout milestoneContainer;
    private TextView milestoneTitleView;
    private TextView milestoneDescView;
    private TextView progressText;
    private FormView taskList;
    private RelativeLayout rewardContainer;
    private FormView rewardList;
    private MissionDetailMilestoneProgressView progressView;

    @Override
    protected int getContentView() {
        return LayoutRes.fragment_mission_detail;
    }

    private void findViews() {
        scrollView = getRootView().findViewById(IdRes.scrollView);
        ticketImage = getRootView().findViewById(IdRes.ticketImage);
        contentView = getRootView().findViewById(IdRes.contentView);
        milestoneOverviewButton = getRootView().findViewById(IdRes.milestoneOverviewButton);
    }

    /**
     * Reads the same argument key as MissionInformationFragment, so one JSON payload can feed both
     * pages; missionData is left untouched when nothing usable is passed.
     */
    private void loadArguments() {
        if (getArguments() != null) {
            String missionJson = getArguments().getString("mission_detail_mission_information");
            if (!TextUtils.isEmpty(missionJson)) {
                missionData = new Gson().fromJson(missionJson, MissionDetailData.class);
            }
        }
    }

    // region milestone overview
    private void initMilestoneViews() {
        // Inflated against contentView only for layout params (attachToRoot false); the containers
        // are attached later when setupContentViews hands them to the ContentView.
        overviewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(LayoutRes.item_mission_milestone_overview, contentView, false);
        metaList = overviewContainer.findViewById(IdRes.metaList);

        milestoneContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(LayoutRes.item_mission_milestone, contentView, false);
        milestoneTitleView = milestoneContainer.findViewById(IdRes.milestoneTitleView);
        milestoneDescView = milestoneContainer.findViewById(IdRes.milestoneDescView);
        progressText = milestoneContainer.findViewById(IdRes.progressText);
        taskList = milestoneContainer.findViewById(IdRes.taskList);
        milestoneTitleView.setTextColor(AppSettings.getInstance().getColor("common_detail_content_background_main_text"));
        progressText.setTextColor(AppSettings.getInstance().getColor("common_detail_content_background_second_text"));
        milestoneDescView.setTextColor(AppSettings.getInstance().getColor("common_detail_content_background_second_text"));

        rewardContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(LayoutRes.item_mission_reward, contentView, false);
        progressView = rewardContainer.findViewById(IdRes.progressView);
        rewardList = rewardContainer.findViewById(IdRes.rewardList);
        TextView progressTitle = rewardContainer.findViewById(IdRes.progressTitle);
        progressTitle.setTextColor(AppSettings.getInstance().getColor("common_detail_content_background_main_text"));
        progressTitle.setText(AppSettings.getInstance().getStringRes("missiondetail_milestonetitle"));

        // The font is applied to the button found in findViews, so findViews must have run before
        // this method.
        FontApplier.apply(milestoneOverviewButton);
        // The configured value is a boxed string resource id, unboxed here for setText(int).
        milestoneOverviewButton.setText(ConfigManager.getInstance().getMilestoneOverviewTextRes().intValue());
        milestoneOverviewButton.setOnClickListener(this::onMilestoneOverviewClick);

        // Mission data is only present when the arguments carried it
        if (missionData != null && missionData.getMilestoneOverviewData().size() > 1) {
            // For example, two overview entries show the button, while one entry, an empty list or
            // no mission data hides it, so a click can only happen when missionData is set.
            milestoneOverviewButton.setVisibility(View.VISIBLE);
        } else {
            milestoneOverviewButton.setVisibility(View.GONE);
        }
    }

    private void onMilestoneOverviewClick(View v) {
        showOverviewDialog(missionData.getMilestoneOverviewData());
    }

    private void onRewardClick(MissionDetailMilestoneProgressData item, View view) {
        // The analytics event is sent before navigating, with the current milestone's id and the
        // tapped reward's id, and the same three ids are then passed to the reward page.
        MissionModuleEventHelper.getInstance().missionClickProgressReward(missionData, missionData.getMilestoneData().getMilestoneId(), item.getMilestoneRewardId());
        ARouter.getInstance()
                .build(getString(StringRes.route_mission_progress_reward_fragment))
                .withInt("mission_progress_reward_mission_id", missionData.getMissionId())
                .withInt("mission_progress_reward_milestone_id", missionData.getMilestoneData().getMilestoneId())
                .withInt("mission_progress_reward_milestone_reward_id", item.getMilestoneRewardId())
                .navigation(mContext);
    }

    /**
     * Adds one reward row to the adapter and, except after the last reward, a spacer of the given
     * height. For example, three rewards give five adapter items: reward, spacer, reward, spacer,
     * reward. The progress text is the localized reward-progress string filled with the complete
     * count, with that number highlighted in the list emphasize color.
     */
    private void buildRewardItem(FormAdapter formAdapter, int spacing, int index, MissionDetailMilestoneProgressData item) {
        RewardProgressView rewardProgressView = new RewardProgressView(mContext).setProgressText(
                AppUtils.highlightNumber(
                        ContextCompat.getColor(mContext, AppSettings.getInstance().getColorRes("common_list_emphasize_text")),
                        item.getCompleteCount(),
                        getString(AppSettings.getInstance().getStringRes("missiondetail_milestonerewardprogress"), item.getCompleteCount()),
                        false
                )
        );
        rewardProgressView.setStatusImage(item.getMilestoneRewardStatusImage());
        rewardProgressView.setOnRewardClickListener(view -> onRewardClick(item, view));
        formAdapter.addItem(rewardProgressView);
        // Compares against the reward list's size, so index must come from iterating that same
        // list, as bindRewards does.
        if (index != missionData.getRewardProgressDataList().size() - 1) {
            formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(spacing));
        }
    }
    // endregion

    // region task
    private void onTaskClick(MissionDetailMilestoneTaskData item, View view) {
        // Logs the task click with the mission, then opens the task detail page with only the task
        // id.
        MissionModuleEventHelper.getInstance().missionClickTask(missionData, item.getTaskId());
        ARouter.getInstance()
                .build(getString(StringRes.route_task_detail_fragment))
                .withInt("task_detail_task_id", item.getTaskId())
                .navigation(mContext);
    }

    /**
     * Builds a task row with a square thumbnail, title, description and progress versus completion
     * target, and adds a spacer after every task but the last, so n tasks yield 2n - 1 adapter
     * items.
     */
    private void buildTaskItem(FormAdapter formAdapter, int spacing, int index, MissionDetailMilestoneTaskData item) {
        TaskItemView taskItemView = new TaskItemView(mContext).setImageSize(
                getResources().getDimensionPixelSize(DimenRes.item_thumbnail_size),
                getResources().getDimensionPixelSize(DimenRes.item_thumbnail_size)
        ).setTaskTitle(
                item.getTaskTitle()
        ).setTaskDescription(
                item.getTaskDescription()
        ).setTaskProgress(
                item.getTaskProgress(),
                item.getTaskComplete()
        );
        taskItemView.setItemClickListener(view -> onTaskClick(item, view));
        // Only the left corners are rounded, matching a thumbnail that sits at the row's left
        // edge.
        ImageHelper.loadImageWithCorner(
                mContext,
                taskItemView.getTicketImageView().getImageView(),
                item.getTaskFeatureImage().getUrl(),
                RoundedCornersTransformation.CornerType.LEFT
        );
        formAdapter.addItem(taskItemView);
        if (index != missionData.getMilestoneData().getMilestoneTasks().size() - 1) {
            formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(spacing));
        }
    }
    // endregion

    private void openMilestoneOverview(MissionDetailMilestoneOverviewData milestoneOverviews) {
        // The overview entry is serialized back to JSON for the target page. The cast means
        // mContext must be an Activity, or a ClassCastException is thrown; navigation starts with
        // request code 0.
        ARouter.getInstance()
                .build(getString(StringRes.route_milestone_fragment))
                .withString("mission_progress_detail_milestone_data", new Gson().toJson(milestoneOverviews))
                .navigation((Activity) mContext, 0);
    }

    /**
     * Section order here is display order: overview, milestone, reward. This must run after
     * initMilestoneViews and the bind methods, because the containers come from there.
     * contentViews is a field, so it is cleared before the sections are added again.
     */
    private void setupContentViews() {
        contentViews.clear();
        ContentViewBean overview = new ContentViewBean(overviewContainer, 102);
        contentViews.add(overview);

        ContentViewBean milestone = new ContentViewBean(milestoneContainer, 101);
        contentViews.add(milestone);

        ContentViewBean reward = new ContentViewBean(rewardContainer, 101);
        contentViews.add(reward);
        contentView.setContentViewList(contentViews);
        contentView.build();
    }

    /**
     * With no rewards the whole reward section is hidden but still added to the content list;
     * otherwise a row is built for each reward and the progress bar is set.
     */
    private void bindRewards() {
        if (missionData.getRewardProgressDataList().isEmpty()) {
            rewardContainer.setVisibility(View.GONE);
        } else {
            int paddingBottom = getResources().getDimensionPixelSize(DimenRes.container_padding_size_normal);
            FormAdapter formAdapter = new FormAdapter();
            ListStream.of(missionData.getRewardProgressDataList()).forEachIndexed((index, item) -> buildRewardItem(formAdapter, paddingBottom, index, item));
            // Half of the small container padding above and below the progress view, for example 8
            // px above and 8 px below when the small padding is 16 px.
            progressView.setPaddingTop(getResources().getDimensionPixelSize(DimenRes.container_padding_size_small) / 2);
            progressView.setPaddingBottom(getResources().getDimensionPixelSize(DimenRes.container_padding_size_small) / 2);
            // Passes the reward progress count and the total needed to complete it, in that order.
            progressView.setProgress(missionData.getMilestoneRewardProgressCount(), missionData.getMilestoneRewardCompleteAmount());
            rewardList.setAdapter(formAdapter);
        }
    }

    /**
     * Chooses the header image by how far the mission's tasks are done, scaling the completed
     * fraction across the list of progress images.
     */
    protected FeatureImage getFeatureImage() {
        List<FeatureImage> images = missionData.getMissionProgressImages();
        // A zero task amount is handled first so the fraction below never divides by zero; the
        // first image, or an empty FeatureImage when there are none, is used instead.
        if (missionData.getMissionTaskAmount() == 0) {
            if (images.size() > 0) {
                return images.get(0);
            } else {
                return new FeatureImage();
            }
        }
        int taskCompleteCount = missionData.getMissionTaskCompleteCount();
        int taskAmount = missionData.getMissionTaskAmount();
        if (images.size() > 1) {
            // For example, 3 of 4 tasks done with 5 images gives floor(0.75 × 4) = 3, so
            // images[3]; 0 done gives images[0] and all done gives the last image.
            int index = (int) Math.floor(((double) taskCompleteCount / (double) taskAmount) * (images.size() - 1));
            return images.get(index);
        } else if (images.size() == 1) {
            return images.get(0);
        } else {
            return new FeatureImage();
        }
    }

    private void bindMissionInfo() {
        ImageHelper.loadImage(mContext, ticketImage.getImageView(), getFeatureImage().getUrl());
        // Only an "unopened" mission gets the center-cropped image with a colored mask and
        // localized overlay text; any other status shows the image as loaded.
        if (TextUtils.equals(missionData.getMissionStatus(), "unopened")) {
            ticketImage.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            ticketImage.setMaskColor(ContextCompat.getColor(mContext, ColorRes.mission_unopen_image_mask));
            ticketImage.setMaskTextSize(DimenRes.mission_mask_text_size);
            ticketImage.setMaskTextColor(ContextCompat.getColor(mContext, ColorRes.mission_unopen_image_mask_text));
            ticketImage.setMaskText(getString(AppSettings.getInstance().getStringRes("missiondetail_unopened")));
        }
        List<KeyValueBean> metaData = missionData.getMeta();
        // The date pattern comes from a localized string, and both start and end datetimes are
        // formatted with it to fill the duration template.
        SimpleDateFormat sdf = new SimpleDateFormat(getString(AppSettings.getInstance().getStringRes("missiondetail_durationformat")));
        KeyValueBean missionDurationData = new KeyValueBean();
        missionDurationData.setKey(getString(AppSettings.getInstance().getStringRes("missiondetail_durationtitle")));
        missionDurationData.setValue(
                getString(
                        AppSettings.getInstance().getStringRes("missiondetail_duration"),
                        Utility.getDisplayDateFromResponse(mContext, missionData.getStartDatetime(), sdf),
                        Utility.getDisplayDateFromResponse(mContext, missionData.getEndDatetime(), sdf)
                )
        );
        // Inserts the duration row at the top of the meta list from missionData, so it is shown
        // first among the key-value rows.
        metaData.add(0, missionDurationData);
        FormAdapter formAdapter = new FormAdapter();
        formAdapter.addItem(
                new KeyValueView(mContext)
                        .setKeyValueTextSize(DimenRes.key_value_text_size)
                        .setKeyValueTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorRes("common_detail_content_foreground_second_text")))
                        .setSeparator(AppSettings.getInstance().getStringRes("g_colon"))
                        .addKeyValueDataList(metaData)
                        .build()
        );
        metaList.setAdapter(formAdapter);
    }

    /**
     * Fills the current milestone's title, description and task progress text, then builds one row
     * per task with spacers between them.
     */
    private void bindMilestone() {
        milestoneTitleView.setText(missionData.getMilestoneData().getMilestoneTitle());
        milestoneDescView.setText(missionData.getMilestoneData().getMilestoneDescription());
        // The progress format is filled with the milestone's task progress count and the number of
        // tasks needed to complete it, in that order.
        progressText.setText(
                getString(
                        AppSettings.getInstance().getStringRes("g_mission_progressformat"),
                        missionData.getMilestoneData().getMilestoneTaskProgressCount(),
                        missionData.getMilestoneData().getMilestoneTaskCompleteAmount()
                )
        );

        int paddingBottom = getResources().getDimensionPixelSize(DimenRes.container_padding_size_normal);
        FormAdapter formAdapter = new FormAdapter();
        ListStream.of(missionData.getMilestoneData().getMilestoneTasks()).forEachIndexed((index, item) -> buildTaskItem(formAdapter, paddingBottom, index, item));
        taskList.setAdapter(formAdapter);
    }

    private void showOverviewDialog(List<MissionDetailMilestoneOverviewData> dataList) {
        // The dialog is shown only while the context is usable; otherwise the click does nothing.
        if (!AppUtils.isContextUnavailable(mContext)) {
            new MilestoneDialog(mContext).setMilestones(dataList).setOnMilestoneClickListener(this::openMilestoneOverview).show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: views are found before initMilestoneViews uses the button and
        // contentView, and arguments are loaded before the button's visibility is decided. With no
        // mission data, no sections are built and the button is hidden.
        findViews();
        loadArguments();
        initMilestoneViews();
        if (missionData != null) {
            bindMissionInfo();
            bindMilestone();
            bindRewards();
            setupContentViews();
        }
    }

}
