/*
 * Collects the R.id values the member module's screens use to find their views. They cover the two
 * register steps, the reset-password form and the referral-code screen with its reward blocks.
 */
package com.ixvovo.mmrmmember;

import com.miacucina.app.R;

/**
 * View ids of the member module's layouts.
 */
public final class Ids {
    /**
     * Register step with required fields: its form, check text and step image.
     */
    public static final int registerRequiredFormView = R.id.register_required_form_view;
    public static final int registerRequiredCheckText = R.id.register_required_check_text;
    public static final int registerRequiredStepImage = R.id.register_required_step_image;
    /**
     * Register step with optional fields: its form, step image, button layout, and the skip and
     * register texts.
     */
    public static final int registerOptionalFormView = R.id.register_optional_form_view;
    public static final int registerOptionalStepImage = R.id.register_optional_step_image;
    public static final int registerOptionalButtonLayout = R.id.register_optional_button_layout;
    public static final int registerOptionalSkipText = R.id.register_optional_skip_text;
    public static final int registerOptionalRegisterText = R.id.register_optional_register_text;
    /**
     * formView and formLogo belong to the reset-password screen, as their resource names show,
     * though the constant names are generic.
     */
    public static final int formView = R.id.reset_password_form_view;
    public static final int formLogo = R.id.reset_password_logo;
    /**
     * Referral screen: background, form, share button and separator, then a rewards block split
     * into my-rewards and others-rewards parts, each with an icon and a text.
     */
    public static final int referralBackgroundImage = R.id.referral_background_image;
    public static final int referralFormView = R.id.referral_form_view;
    public static final int shareButton = R.id.referral_share_button;
    public static final int shareSeparator = R.id.referral_share_separator;
    public static final int referralRewardsLayout = R.id.referral_rewards_layout;
    public static final int rewardsContainer = R.id.referral_rewards_container;
    public static final int rewardsTitleText = R.id.referral_rewards_title;
    public static final int myRewardsLayout = R.id.referral_my_rewards_layout;
    public static final int myRewardsIcon = R.id.referral_my_rewards_icon;
    public static final int myRewardsText = R.id.referral_my_rewards_text;
    public static final int rewardsSeparator = R.id.referral_rewards_separator;
    public static final int othersRewardsLayout = R.id.referral_others_rewards_layout;
    public static final int othersRewardsIcon = R.id.referral_others_rewards_icon;
    public static final int othersRewardsText = R.id.referral_others_rewards_text;
    public static final int rewardsFooterText = R.id.referral_rewards_footer;
}
