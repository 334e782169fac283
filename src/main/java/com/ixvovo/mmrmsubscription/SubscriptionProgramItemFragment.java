/*
 * Shows one subscription program as a card: its image, title, cheapest tier price, privilege rows,
 * an optional date range, and a button whose label and colors follow the program status.
 * newInstance packs the category id, the server date-time string and the program (as Gson JSON)
 * into the arguments. onViewCreated then runs readArguments, bindViews and bindData in that order,
 * because bindData needs both the parsed program and the looked-up views. All texts, colors and
 * images are looked up from AppSettings by key. Tapping the button routes through ARouter to a
 * program detail screen, passing the program id and category id.
 */
package com.ixvovo.mmrmsubscription;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseFragment;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmsubscription.helper.SubscriptionLocalConfigHelper;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionPrivilegeBean;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionProgramBean;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionProgramTierBean;

import app.util.text.FormatUtils;

import stream.Comparators;

import stream.ListStream;

import java.text.SimpleDateFormat;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import settings.AppSettings;

import config.AppConfig;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * program stays null when no program JSON was supplied; in that case only the themed static parts
 * of the card are filled, and the subscribe button does nothing.
 */
public class SubscriptionProgramItemFragment extends BaseFragment {

    private LinearLayout durationLayout;
    private ConstraintLayout contentLayout;
    private TextView titleText;
    private TextView priceText;
    private TextView subtitleText;
    private TextView actionButton;
    private TextView countdownText;
    private ImageView programImage;
    private LinearLayout privilegeContainer;
    private View divider;

    /**
     * Parsed from the arguments in readArguments; every step that reads it is guarded by a null
     * check or runs only inside one.
     */
    private SubscriptionProgramBean program;
    /**
     * Server time string handed to program.getStatus, so the button state is decided against
     * server time rather than the device clock.
     */
    private String systemDateTime;
    private int categoryId;

    /**
     * The keys written here must match those read in readArguments, since the program is stored as
     * a JSON string and parsed back there.
     */
    public static SubscriptionProgramItemFragment newInstance(int categoryId, String
            systemDateTime, SubscriptionProgramBean item) {
        Bundle bundle = new Bundle();
        bundle.putInt("subscription_category_id", categoryId);
        bundle.putString("subscription_system_date_time", systemDateTime);
        bundle.putString("subscription_program_list_data", new Gson().toJson(item));

        SubscriptionProgramItemFragment fragment = new SubscriptionProgramItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void readArguments() {
        if (getArguments() != null) {
            String systemDatetime = getArguments().getString("subscription_system_date_time");
            int iCategoryId = getArguments().getInt("subscription_category_id");
            String programData = getArguments().getString("subscription_program_list_data");
            // All three fields are set only when program JSON is present; otherwise categoryId
            // stays 0 and systemDateTime and program stay null.
            if (!TextUtils.isEmpty(programData)) {
                categoryId = iCategoryId;
                systemDateTime = systemDatetime;
                program = new Gson().fromJson(programData, SubscriptionProgramBean.class);
            }
        }
    }

    /**
     * Caches the view references that bindData and applyImageHidden use, so it must run before
     * either of them.
     */
    private void bindViews() {
        contentLayout = (ConstraintLayout) getRootView().findViewById(ViewIds.programContent);
        programImage = (ImageView) getRootView().findViewById(ViewIds.programImage);
        countdownText = (TextView) getRootView().findViewById(ViewIds.programDuration);
        titleText = (TextView) getRootView().findViewById(ViewIds.programTitle);
        priceText = (TextView) getRootView().findViewById(ViewIds.programPrice);
        subtitleText = (TextView) getRootView().findViewById(ViewIds.programSubtitle);
        privilegeContainer = (LinearLayout) getRootView().findViewById(ViewIds.programPrivileges);
        actionButton = (TextView) getRootView().findViewById(ViewIds.programSubscribeButton);
        durationLayout = (LinearLayout) getRootView().findViewById(ViewIds.programDurationLayout);
        divider = getRootView().findViewById(ViewIds.programDivider);
    }

    /**
     * Theme colors, default texts and the click listener are applied even without a program; the
     * program block then fills image, title, button state, price, privileges and the date range.
     */
    private void bindData() {
        getRootView().setBackground(AppConfig.getInstance().getPageBackground());

        countdownText.setTextColor(AppSettings.getInstance().getColor(
                "common_countdown_text").intValue());
        countdownText.setCompoundDrawablesWithIntrinsicBounds(
                AppSettings.getInstance().getImageRes("img_subscribe_countdown_time_n"), 0, 0, 0);

        titleText.setTextColor(AppSettings.getInstance().getColor(
                "common_list_main_text").intValue());
        priceText.setTextColor(AppSettings.getInstance().getColor(
                "common_list_emphasize_text").intValue());
        subtitleText.setTextColor(AppSettings.getInstance().getColor(
                "common_list_second_text").intValue());
        divider.setBackgroundColor(AppSettings.getInstance().getColor("common_list_separate_line"));
        // This is the default label; when a program is present, updateActionButton may replace it
        // with a label for the status.
        actionButton.setText(AppSettings.getInstance().getStringRes(
                "subscriptionprogramlist_subscription"));
        subtitleText.setText(AppSettings.getInstance().getStringRes(
                "subscriptionprogramlist_subtitlesuffix"));
        actionButton.setOnClickListener(view -> onSubscribeClicked(view));

        if (program != null) {
            ImageHelper.loadImageWithCorner(mContext, programImage,
                    program.getFeature_image().getUrl(), RoundedCornersTransformation.CornerType
                            .TOP);
            titleText.setText(program.getTitle());
            updateActionButton();
            // Runs before the time-limited block, so for a time-limited program the duration row
            // hidden here (GONE or INVISIBLE) is made VISIBLE again below.
            applyImageHidden(SubscriptionLocalConfigHelper.getInstance().isSubscriptionProgramImageHidden());

            // The tier with the lowest price is the one shown
            if (!program.getTier().isEmpty()) {
                // min over getIntPrice picks the cheapest tier; for example, with tiers priced 300
                // and 120, the 120 tier is shown. The isEmpty check keeps get() from being called
                // on an empty result.
                SubscriptionProgramTierBean displayTier = ListStream.of(program.getTier())
                        .min(Comparators
                                .comparingInt(SubscriptionProgramTierBean::getIntPrice)).get();

                // The format string receives the tier's price text and its month period, in that
                // order; with no tiers, priceText keeps whatever the layout gave it.
                priceText.setText(String.format(getString(AppSettings.getInstance()
                                .getStringRes("subscriptionprogramlist_subtitle")),
                        displayTier.getPrice(), displayTier.getMonth_period()));
            }

            // One row is inflated per privilege and appended in list order; rows are only ever
            // added here, never cleared.
            for (SubscriptionPrivilegeBean bean : program.getPrivilege()) {
                addPrivilegeRow(bean.getTitle());
            }

            // Only time-limited programs fill and show the duration row; both dates are converted
            // with the same pattern, taken from a localized string.
            if (program.isIs_time_limited()) {
                SimpleDateFormat format = new SimpleDateFormat(getString((AppSettings.getInstance()
                        .getStringRes("g_subscription_datetimeformat"))));
                String start = Utility.getDisplayDateFromResponse(mContext,
                        program.getStart_datetime(), format);
                String end = Utility.getDisplayDateFromResponse(mContext,
                        program.getEnd_datetime(), format);
                durationLayout.setVisibility(View.VISIBLE);
                countdownText.setText(String.format(getString(AppSettings.getInstance()
                        .getStringRes("subscriptionprogramlist_duration")), start, end));
            }
        }
    }

    private void onSubscribeClicked(View view) {
        openProgramDetail();
    }

    /**
     * Maps the status from program.getStatus (given the server time and the app's date format) to
     * a label and colors. un_opened and closed get the disabled theme, and in_progress gets the
     * enabled one. Any other value keeps the default label from bindData. Only the appearance
     * changes; the click listener stays active in every state. Must be called only with a non-null
     * program.
     */
    private void updateActionButton() {
        String status = program.getStatus(systemDateTime, FormatUtils.createDateFormat(mContext));

        switch (status) {
            case "un_opened":
                actionButton.setText(getString(AppSettings.getInstance().getStringRes(
                        "subscriptionprogramlist_unopen")));
                actionButton.setTextColor(AppSettings.getInstance().getButtonTheme()
                        .getDisabledTextColor().intValue());
                actionButton.setBackgroundColor(AppSettings.getInstance().getButtonTheme()
                        .getDisabledBackgroundColor());
                break;
            case "in_progress":
                actionButton.setText(getString(AppSettings.getInstance().getStringRes(
                        "subscriptionprogramlist_subscription")));
                actionButton.setTextColor(AppSettings.getInstance().getButtonTheme()
                        .getEnabledTextColor().intValue());
                actionButton.setBackgroundColor(AppSettings.getInstance().getButtonTheme()
                        .getEnabledBackgroundColor());
                break;
            case "closed":
                actionButton.setText(getString(AppSettings.getInstance().getStringRes(
                        "subscriptionprogramlist_closed")));
                actionButton.setTextColor(AppSettings.getInstance().getButtonTheme()
                        .getDisabledTextColor().intValue());
                actionButton.setBackgroundColor(AppSettings.getInstance().getButtonTheme()
                        .getDisabledBackgroundColor());
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentView() {
        return LayoutIds.fragmentProgramItem;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        bindViews();
        bindData();
    }

    /**
     * Inflating with a null parent drops the layout params of the row's root, so addView gives the
     * row the container's default LinearLayout params.
     */
    private void addPrivilegeRow(String privilege) {
        View privilegeRow = getLayoutInflater().inflate(
                LayoutIds.privilegeItem, null);
        TextView content = (TextView) privilegeRow.findViewById(ViewIds.privilegeText);
        ImageView arrow = (ImageView) privilegeRow.findViewById(ViewIds.privilegeDot);
        arrow.setImageResource((AppSettings.getInstance()
                .getImageRes("img_subscribe_content_dot_n")));
        content.setText(privilege);
        content.setTextColor(AppSettings.getInstance().getColor(
                "common_list_second_text").intValue());
        privilegeContainer.addView(privilegeRow);
    }

    /**
     * Does nothing without a program; otherwise it navigates to the route path from the string
     * resource, passing the program id and the category id taken from the arguments.
     */
    public void openProgramDetail() {
        if (program == null) {
            return;
        }
        ARouter.getInstance().build(getString(StringIds.programDetailRoutePath))
                .withInt("subscription_program_detail_program_id",
                        program.getId())
                .withInt("subscription_program_detail_category_id",
                        categoryId)
                .navigation();
    }

    /**
     * When hidden, the image is removed, and the duration row is made INVISIBLE rather than GONE
     * so it still occupies space. The row is also re-anchored by constraints. When shown, the
     * duration row is GONE, and only time-limited programs bring it back in bindData.
     */
    public void applyImageHidden(boolean imageHidden) {
        if (imageHidden) {
            programImage.setVisibility(View.GONE);
            durationLayout.setVisibility(View.INVISIBLE);
            ConstraintSet set = new ConstraintSet();
            // Cloning copies the layout's current constraints, so only the two connections below
            // change.
            set.clone(contentLayout);
            // Pin the duration row to the parent's bottom-left corner
            set.connect(ViewIds.programDurationLayout, ConstraintSet.BOTTOM, 0,
                    ConstraintSet.BOTTOM, 0);
            set.connect(ViewIds.programDurationLayout, ConstraintSet.LEFT, 0,
                    ConstraintSet.LEFT, 0);
            // Writes the edited constraints back to the layout; without this call, the connects
            // above have no effect.
            set.applyTo(contentLayout);
        } else {
            programImage.setVisibility(View.VISIBLE);
            durationLayout.setVisibility(View.GONE);
        }
    }
}
