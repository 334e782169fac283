/*
 * Gives this app's fixed answer to each settings hook of BaseLocalConfig. The hooks cover screen
 * styles, default list view modes, show/hide flags for home, brand, mission, coupon and member
 * screens, default barcode types, and the birthday picker's dates. Each method reads no state and
 * returns either a constant or a newly built object, so the hooks can be called in any order and
 * more than once. Several hooks return null, and a few return 0 or an empty string, instead of a
 * concrete setting.
 */
package com.ixvovo.miacucina.config;

import androidx.annotation.Nullable;

import com.ixvovo.mmrmbase.config.BaseLocalConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LocalConfig extends BaseLocalConfig {
    @Override
    public String setBrandHomeSummaryContentMode() {
        return null;
    }

    @Override
    public List<String> setCheckReadTermsTypes() {
        // Double-brace initialisation creates an anonymous ArrayList subclass holding only
        // "register". A new list is built on each call, so a caller that edits the result does not
        // change what later calls return.
        List<String> typeList = new ArrayList<String>() {
            {
                add("register");
            }
        };
        return typeList;
    }

    @Override
    public Integer setHomeMainButtonsNumberPerRow() {
        // The return type is a boxed Integer, so 0 here is a real value and differs from the null
        // returned by other hooks.
        return 0;
    }

    @Override
    public String setHomeStatusBarStyle() {
        return "";
    }

    @Override
    public String setMemberLoginThirdPartyLoginSectionStyle() {
        return null;
    }

    @Override
    public String setMemberPortalThirdPartyLoginSectionStyle() {
        return null;
    }

    @Override
    public Integer setMemberVerifyResendSeconds() {
        return 0;
    }

    @Override
    public String setHomeStyle() {
        // The home style is given as a numeric string, not as an Integer.
        return "1";
    }

    @Override
    public String setHomeADStyle() {
        return "standard";
    }

    @Override
    public String setHomeNavigationBarType() {
        return "default";
    }

    @Override
    public String setStoreListDefaultViewMode() {
        return "list";
    }

    @Override
    public String setCouponAvailableStoreListDefaultViewMode() {
        return "list";
    }

    @Override
    public String setVoucherAvailableStoreListDefaultViewMode() {
        return null;
    }

    @Override
    public String setSubscriptionPrivilegeAvailableStoreListDefaultViewMode() {
        return null;
    }

    @Override
    public String setStoreDetailStyle() {
        return "standard";
    }

    @Override
    public String setStoreListImageType() {
        return "brand";
    }

    @Override
    public boolean setStoreBrandImageHidden() {
        return false;
    }

    @Override
    public String setMenuListStyle() {
        return "discrete";
    }

    @Override
    public String setMenuListDefaultViewMode() {
        return "card";
    }

    @Override
    public String setNewsStyle() {
        return "standard";
    }

    @Override
    public String setNewsListDefaultViewMode() {
        return "card";
    }

    @Override
    public boolean setNewsListCategoryBarHidden() {
        return false;
    }

    @Override
    public String setMissionProgressType() {
        return null;
    }

    @Override
    public boolean setMissionCategoryHidden() {
        // Only the mission category is hidden; setMissionAchievementsHidden and
        // setMissionSharedHidden below return false, so those sections stay visible.
        return true;
    }

    @Override
    public boolean setMissionAchievementsHidden() {
        return false;
    }

    @Override
    public boolean setMissionSharedHidden() {
        return false;
    }

    @Override
    @Nullable
    public String setFeatureImageShadowSettings() {
        // The hook is marked @Nullable, but this app always supplies "show".
        return "show";
    }

    @Override
    public int setCouponActivityCountdownLimit() {
        // Returns the same value as setPointActivityCountdownLimit; change both if coupon and
        // point activities should keep the same limit. The caller decides the unit.
        return 259200;
    }

    @Override
    public String setCouponActivityListDefaultViewMode() {
        return "card";
    }

    @Override
    public boolean setCouponActivityListPointMarqueeClickDisable() {
        return false;
    }

    @Override
    public int setPointActivityCountdownLimit() {
        return 259200;
    }

    @Override
    public String setPointActivityListDefaultViewMode() {
        return "card";
    }

    @Override
    public String setMyPointDetailBottomBarStyle() {
        return "text";
    }

    @Override
    public boolean setBrandSlideMenuInfiniteScrollDisable() {
        return false;
    }

    @Override
    public String setBrandHomeLinkStyle() {
        return "popup";
    }

    @Override
    public boolean setBrandHomeNearestStoreHidden() {
        return false;
    }

    @Override
    public boolean setBrandHomeContactHidden() {
        return false;
    }

    @Override
    public boolean setBrandHomeNewsHidden() {
        return false;
    }

    @Override
    public boolean setBrandHomeCouponActivityHidden() {
        return false;
    }

    @Override
    public boolean setBrandHomePointActivityHidden() {
        return false;
    }

    @Override
    public boolean setBrandHomeBrandContentHidden() {
        return false;
    }

    @Override
    public boolean setSingleBrand() {
        // true puts the app in single-brand mode; the brand-home hidden flags that follow are all
        // false.
        return true;
    }

    @Override
    public boolean setMemberHomeHeaderLevelHidden() {
        return false;
    }

    @Override
    public String setFAQStyle() {
        return "simple";
    }

    @Override
    public String setEDMStyle() {
        return "picture";
    }

    @Override
    public Calendar setBirthdayMinDate() {
        // No lower bound is given here, and setBirthdayMaxDate also returns null. Only a default
        // date is supplied.
        return null;
    }

    @Override
    public Calendar setBirthdayMaxDate() {
        return null;
    }

    @Override
    public Calendar setBirthdayDefaultDate() {
        // getInstance starts from the current time. set(year, month, day) changes only those three
        // fields, so hour, minute, second and millisecond keep their current values.
        Calendar defaultDate = Calendar.getInstance();
        defaultDate.set(1999, 0, 1); // 1999-1-1 (Calendar month is zero-based)
        // A new Calendar is created on each call, so a caller that changes the returned object
        // does not affect later defaults.
        return defaultDate;
    }

    @Override
    public String setMemberDefaultSecurityQuestion() {
        return null;
    }

    @Override
    public String setMemberForgetPasswordStyle() {
        return null;
    }

    @Override
    public boolean setPointViewImageHidden() {
        return false;
    }

    @Override
    public boolean setPointActivityPointViewImageHidden() {
        return false;
    }

    @Override
    public boolean setAuthRelatedFormValidationDisabledForOldData() {
        return true;
    }

    @Override
    public String setHomeAdPageControlStyle() {
        return "number";
    }

    @Override
    public boolean setHomeAdCaptionHidden() {
        return false;
    }

    @Override
    public boolean setHomeAdBrandImageHidden() {
        return false;
    }

    @Override
    public String setModalADStyle() {
        return "standard";
    }

    @Override
    public boolean setParallaxImageDetailStatusBarPaddingEnabled() {
        return false;
    }

    @Override
    public boolean setMemberCardShakeMotionDisabled() {
        return true;
    }

    @Override
    public String setMemberCardDefaultBarcodeType() {
        // The member card and the coupon card (next hook) both default to "qrcode", which is the
        // same value SubscriptionLocalConfig uses for subscription codes.
        return "qrcode";
    }

    @Override
    public String setMyCouponCardDefaultBarcodeType() {
        return "qrcode";
    }

    @Override
    public boolean setMyCouponTransferHidden() {
        return false;
    }

    @Override
    public boolean setMyCouponNumber() {
        return false;
    }

    @Override
    public boolean setMyRewardRefundFeatureHidden() {
        return true;
    }

    @Override
    public Integer setWalkthroughVersion() {
        return null;
    }
}
