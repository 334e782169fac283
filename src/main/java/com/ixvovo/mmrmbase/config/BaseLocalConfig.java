/*
 * Supplies the app's fallback values in pairs of methods: each public get… or is… method takes no
 * argument and returns, unchanged, the result of its matching abstract set… method, which a
 * concrete subclass implements. Despite their prefix, the set… methods take no argument and set
 * nothing; they are the subclass's side of each pair, and callers read only through the getters.
 * The class has no fields, so nothing is cached: every getter call runs the subclass method again,
 * and a subclass that builds a value on each call gives a fresh one each time. Adding a value
 * means adding both an abstract set… method and a getter that returns it.
 */
package com.ixvovo.mmrmbase.config;

import java.util.Calendar;
import java.util.List;

/**
 * App-specific fallback values for {@link com.ixvovo.mmrmbase.helper.LocalConfigHelper}: each getter
 * returns what the app's subclass sets, and the helper uses it when the local config file has no
 * value.
 */
public abstract class BaseLocalConfig {

    /**
     * Returns the subclass's Calendar object itself, with no copy made here, so a caller that
     * changes it changes whatever the subclass handed out; the max and min date getters below pass
     * their Calendars on the same way.
     */
    public Calendar getBirthdayDefaultDate() {
        return setBirthdayDefaultDate();
    }

    public Calendar getBirthdayMaxDate() {
        return setBirthdayMaxDate();
    }

    public Calendar getBirthdayMinDate() {
        return setBirthdayMinDate();
    }

    /**
     * Primitive boolean results, like this one, can never be null, so the subclass must settle a
     * true or false value for every such flag.
     */
    public boolean getBrandHomeBrandContentHidden() {
        return setBrandHomeBrandContentHidden();
    }

    public boolean getBrandHomeContactHidden() {
        return setBrandHomeContactHidden();
    }

    public boolean getBrandHomeCouponActivityHidden() {
        return setBrandHomeCouponActivityHidden();
    }

    /**
     * String results may be null or any text the subclass chooses; nothing here checks them
     * against a set of allowed styles or view modes.
     */
    public String getBrandHomeLinkStyle() {
        return setBrandHomeLinkStyle();
    }

    public boolean getBrandHomeNearestStoreHidden() {
        return setBrandHomeNearestStoreHidden();
    }

    public boolean getBrandHomeNewsHidden() {
        return setBrandHomeNewsHidden();
    }

    public boolean getBrandHomePointActivityHidden() {
        return setBrandHomePointActivityHidden();
    }

    public String getBrandHomeSummaryContentMode() {
        return setBrandHomeSummaryContentMode();
    }

    /**
     * The list comes straight from the subclass and may be null or empty if the subclass returns
     * that; nothing here checks it or wraps it against changes.
     */
    public List<String> getCheckReadTermsTypes() {
        return setCheckReadTermsTypes();
    }

    /**
     * Primitive int, so there is no null case, unlike the Integer getters such as
     * getHomeMainButtonsNumberPerRow.
     */
    public int getCouponActivityCountdownLimit() {
        return setCouponActivityCountdownLimit();
    }

    public String getCouponActivityListDefaultViewMode() {
        return setCouponActivityListDefaultViewMode();
    }

    public String getCouponAvailableStoreListDefaultViewMode() {
        return setCouponAvailableStoreListDefaultViewMode();
    }

    public String getEDMStyle() {
        return setEDMStyle();
    }

    public String getFAQStyle() {
        return setFAQStyle();
    }

    public String getFeatureImageShadowSettings() {
        return setFeatureImageShadowSettings();
    }

    public String getHomeADStyle() {
        return setHomeADStyle();
    }

    public boolean getHomeAdBrandImageHidden() {
        return setHomeAdBrandImageHidden();
    }

    public boolean getHomeAdCaptionHidden() {
        return setHomeAdCaptionHidden();
    }

    public String getHomeAdPageControlStyle() {
        return setHomeAdPageControlStyle();
    }

    /**
     * Boxed Integer: the subclass may return null, and a caller that assigns the result to an int
     * unboxes it and throws NullPointerException in that case.
     */
    public Integer getHomeMainButtonsNumberPerRow() {
        return setHomeMainButtonsNumberPerRow();
    }

    public String getHomeNavigationBarType() {
        return setHomeNavigationBarType();
    }

    public String getHomeStatusBarStyle() {
        return setHomeStatusBarStyle();
    }

    public String getHomeStyle() {
        return setHomeStyle();
    }

    public String getMemberCardDefaultBarcodeType() {
        return setMemberCardDefaultBarcodeType();
    }

    public String getMemberDefaultSecurityQuestion() {
        return setMemberDefaultSecurityQuestion();
    }

    public String getMemberForgetPasswordStyle() {
        return setMemberForgetPasswordStyle();
    }

    public boolean getMemberHomeHeaderLevelHidden() {
        return setMemberHomeHeaderLevelHidden();
    }

    public String getMemberLoginThirdPartyLoginSectionStyle() {
        return setMemberLoginThirdPartyLoginSectionStyle();
    }

    public String getMemberPortalThirdPartyLoginSectionStyle() {
        return setMemberPortalThirdPartyLoginSectionStyle();
    }

    /**
     * Boxed Integer as well, so a null from setMemberVerifyResendSeconds reaches the caller as
     * null rather than as a number of seconds.
     */
    public Integer getMemberVerifyResendSeconds() {
        return setMemberVerifyResendSeconds();
    }

    public String getMenuListDefaultViewMode() {
        return setMenuListDefaultViewMode();
    }

    public String getMenuListStyle() {
        return setMenuListStyle();
    }

    /**
     * The getter's singular Achievement maps to the plural setMissionAchievementsHidden, so a
     * search for either name alone finds only one side of this pair.
     */
    public boolean getMissionAchievementHidden() {
        return setMissionAchievementsHidden();
    }

    public boolean getMissionCategoryHidden() {
        return setMissionCategoryHidden();
    }

    public String getMissionProgressType() {
        return setMissionProgressType();
    }

    public boolean getMissionSharedHidden() {
        return setMissionSharedHidden();
    }

    public String getModalADStyle() {
        return setModalADStyle();
    }

    public String getMyCouponCardDefaultBarcodeType() {
        return setMyCouponCardDefaultBarcodeType();
    }

    /**
     * Returns a boolean, passed on unchanged from setMyCouponNumber like every other flag here.
     */
    public boolean getMyCouponNumber() {
        return setMyCouponNumber();
    }

    public boolean getMyCouponTransferHidden() {
        return setMyCouponTransferHidden();
    }

    public String getMyPointDetailBottomBarStyle() {
        return setMyPointDetailBottomBarStyle();
    }

    public boolean getMyRewardRefundFeatureHidden() {
        return setMyRewardRefundFeatureHidden();
    }

    public boolean getNewsListCategoryBarHidden() {
        return setNewsListCategoryBarHidden();
    }

    public String getNewsListDefaultViewMode() {
        return setNewsListDefaultViewMode();
    }

    public String getNewsStyle() {
        return setNewsStyle();
    }

    public int getPointActivityCountdownLimit() {
        return setPointActivityCountdownLimit();
    }

    public String getPointActivityListDefaultViewMode() {
        return setPointActivityListDefaultViewMode();
    }

    public boolean getPointActivityPointViewImageHidden() {
        return setPointActivityPointViewImageHidden();
    }

    public boolean getPointViewImageHidden() {
        return setPointViewImageHidden();
    }

    public boolean getStoreBrandImageHidden() {
        return setStoreBrandImageHidden();
    }

    public String getStoreDetailStyle() {
        return setStoreDetailStyle();
    }

    public String getStoreListDefaultViewMode() {
        return setStoreListDefaultViewMode();
    }

    public String getStoreListImageType() {
        return setStoreListImageType();
    }

    public String getSubscriptionPrivilegeAvailableStoreListDefaultViewMode() {
        return setSubscriptionPrivilegeAvailableStoreListDefaultViewMode();
    }

    public String getVoucherAvailableStoreListDefaultViewMode() {
        return setVoucherAvailableStoreListDefaultViewMode();
    }

    /**
     * Boxed Integer like the other two, so callers that compare it with an int must handle a null
     * from setWalkthroughVersion first.
     */
    public Integer getWalkthroughVersion() {
        return setWalkthroughVersion();
    }

    /**
     * The is… getters from here on follow the same pass-through rule as the get… ones; only the
     * prefix differs.
     */
    public boolean isAuthRelatedFormValidationDisabledForOldData() {
        return setAuthRelatedFormValidationDisabledForOldData();
    }

    public boolean isBrandSlideMenuInfiniteScrollDisable() {
        return setBrandSlideMenuInfiniteScrollDisable();
    }

    public boolean isCouponActivityListPointMarqueeClickDisable() {
        return setCouponActivityListPointMarqueeClickDisable();
    }

    public boolean isMemberCardShakeMotionDisabled() {
        return setMemberCardShakeMotionDisabled();
    }

    public boolean isParallaxImageDetailStatusBarPaddingEnabled() {
        return setParallaxImageDetailStatusBarPaddingEnabled();
    }

    public boolean isSingleBrand() {
        return setSingleBrand();
    }

    /**
     * The abstract methods start here, in an order unrelated to the getters above; each is the
     * only source of its getter's value, so a concrete subclass has to implement every one of them
     * to be instantiated.
     */
    public abstract String setBrandHomeSummaryContentMode();

    public abstract List<String> setCheckReadTermsTypes();

    /**
     * The Integer return type lets a subclass return null, which then reaches callers of
     * getHomeMainButtonsNumberPerRow unchanged.
     */
    public abstract Integer setHomeMainButtonsNumberPerRow();

    public abstract String setHomeStatusBarStyle();

    public abstract String setMemberLoginThirdPartyLoginSectionStyle();

    public abstract String setMemberPortalThirdPartyLoginSectionStyle();

    public abstract Integer setMemberVerifyResendSeconds();

    public abstract String setHomeStyle();

    public abstract String setHomeADStyle();

    public abstract String setHomeNavigationBarType();

    public abstract String setStoreListDefaultViewMode();

    public abstract String setCouponAvailableStoreListDefaultViewMode();

    public abstract String setVoucherAvailableStoreListDefaultViewMode();

    public abstract String setSubscriptionPrivilegeAvailableStoreListDefaultViewMode();

    public abstract String setStoreDetailStyle();

    public abstract String setStoreListImageType();

    public abstract boolean setStoreBrandImageHidden();

    public abstract String setMenuListStyle();

    public abstract String setMenuListDefaultViewMode();

    public abstract String setNewsStyle();

    public abstract String setNewsListDefaultViewMode();

    public abstract boolean setNewsListCategoryBarHidden();

    public abstract String setMissionProgressType();

    public abstract boolean setMissionCategoryHidden();

    /**
     * Supplies getMissionAchievementHidden, whose name lacks the plural s used here.
     */
    public abstract boolean setMissionAchievementsHidden();

    public abstract boolean setMissionSharedHidden();

    public abstract String setFeatureImageShadowSettings();

    /**
     * The two countdown limits are primitive ints, so a subclass cannot leave them unset with
     * null; any range they must fall in rests on the subclass.
     */
    public abstract int setCouponActivityCountdownLimit();

    public abstract String setCouponActivityListDefaultViewMode();

    public abstract boolean setCouponActivityListPointMarqueeClickDisable();

    public abstract int setPointActivityCountdownLimit();

    public abstract String setPointActivityListDefaultViewMode();

    public abstract String setMyPointDetailBottomBarStyle();

    public abstract boolean setBrandSlideMenuInfiniteScrollDisable();

    public abstract String setBrandHomeLinkStyle();

    public abstract boolean setBrandHomeNearestStoreHidden();

    public abstract boolean setBrandHomeContactHidden();

    public abstract boolean setBrandHomeNewsHidden();

    public abstract boolean setBrandHomeCouponActivityHidden();

    public abstract boolean setBrandHomePointActivityHidden();

    public abstract boolean setBrandHomeBrandContentHidden();

    /**
     * Supplies isSingleBrand; like the other boolean set… methods it is called anew on each read,
     * so a subclass returning a changing value changes what callers see.
     */
    public abstract boolean setSingleBrand();

    public abstract boolean setMemberHomeHeaderLevelHidden();

    public abstract String setFAQStyle();

    public abstract String setEDMStyle();

    /**
     * Nothing here orders the minimum, maximum and default birthday dates against each other; any
     * rule that the default lies between the other two rests on the subclass.
     */
    public abstract Calendar setBirthdayMinDate();

    public abstract Calendar setBirthdayMaxDate();

    public abstract Calendar setBirthdayDefaultDate();

    public abstract String setMemberDefaultSecurityQuestion();

    public abstract String setMemberForgetPasswordStyle();

    public abstract boolean setPointViewImageHidden();

    public abstract boolean setPointActivityPointViewImageHidden();

    public abstract boolean setAuthRelatedFormValidationDisabledForOldData();

    public abstract String setHomeAdPageControlStyle();

    public abstract boolean setHomeAdCaptionHidden();

    public abstract boolean setHomeAdBrandImageHidden();

    public abstract String setModalADStyle();

    public abstract boolean setParallaxImageDetailStatusBarPaddingEnabled();

    public abstract boolean setMemberCardShakeMotionDisabled();

    public abstract String setMemberCardDefaultBarcodeType();

    public abstract String setMyCouponCardDefaultBarcodeType();

    public abstract boolean setMyCouponTransferHidden();

    public abstract boolean setMyCouponNumber();

    public abstract boolean setMyRewardRefundFeatureHidden();

    /**
     * Supplies getWalkthroughVersion; a null here passes through as null, since the getter adds no
     * fallback of its own.
     */
    public abstract Integer setWalkthroughVersion();
}
