/*
 * Local model for the level header of the member home screen. It holds a level type, current and
 * next level names and ids, a progress bean, an end time string and two flags that hide end times.
 * levelType holds one of the TYPE_ constants; the caller chooses it, and this class does not check
 * it. getLevelEndDatetime formats the stored response time through Utility, using a date pattern
 * from the app's string resources.
 */
package com.ixvovo.mmrmmember.model.local;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmnetwork.model.member.LevelSummaryProgressBean;

import java.text.SimpleDateFormat;

import settings.AppSettings;

public class MemberHomeLevelData {

    /**
     * Level type values 0 to 7, stored in levelType through setLevelType.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_NEXT_LEVEL_AMOUNT = 1;
    public static final int TYPE_NEXT_LEVEL_FREQUENCY = 2;
    public static final int TYPE_RENEW_LEVEL_AMOUNT = 3;
    public static final int TYPE_RENEW_LEVEL_FREQUENCY = 4;
    public static final int TYPE_FULL_LEVEL = 5;
    public static final int TYPE_NEXT_LEVEL_SINGLE = 6;
    public static final int TYPE_RENEW_LEVEL_SINGLE = 7;

    /**
     * Marker annotation placed on setLevelType's parameter. It has no members, so the 0 to 7 range
     * is kept only by callers.
     */
    public @interface MemberHomeHeaderLevelDef {
    }

    private int levelType;

    private LevelSummaryProgressBean newLevelProgressBean;
    private String currentLevelName;

    private String nextLevelName;
    /**
     * Both ids are 0 until they are set.
     */
    private int currentLevelId;

    private int nextLevelId;

    private String levelEndDatetime;

    private boolean isHideCurrentLevelEndDatetime;  //是否需要隱藏 目前等級到期時間
    private boolean isHideNextLevelEndDatetime; //是否需要隱藏 續等標準結束時間

    public int getCurrentLevelId() {
        return currentLevelId;
    }

    public String getCurrentLevelName() {
        return currentLevelName == null ? "" : currentLevelName;
    }

    /**
     * Returns "" when no end time was set. Otherwise the pattern comes from the string resource
     * that AppSettings resolves for g_info_levelenddate, read through the application context. The
     * passed context goes only to Utility.getDisplayDateFromResponse, which reformats the stored
     * value.
     */
    public String getLevelEndDatetime(Context context) {
        if (levelEndDatetime == null) {
            return "";
        }
        // The suppressed lint check concerns building SimpleDateFormat without an explicit Locale,
        // so the default locale applies.
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                BaseMyApplication.getContext().getString(
                        AppSettings.getInstance().getStringResId("g_info_levelenddate")));
        return Utility.getDisplayDateFromResponse(context, levelEndDatetime, simpleDateFormat);
    }

    public int getLevelType() {
        return levelType;
    }

    public LevelSummaryProgressBean getNewLevelProgressBean() {
        // A new empty bean is returned on each call while the field is null, and it is not stored.
        return newLevelProgressBean == null ? new LevelSummaryProgressBean() : newLevelProgressBean;
    }

    public int getNextLevelId() {
        return nextLevelId;
    }

    public String getNextLevelName() {
        return nextLevelName == null ? "" : nextLevelName;
    }

    public boolean isHideCurrentLevelEndDatetime() {
        return isHideCurrentLevelEndDatetime;
    }

    public boolean isHideNextLevelEndDatetime() {
        return isHideNextLevelEndDatetime;
    }

    public void setCurrentLevelId(int currentLevelId) {
        this.currentLevelId = currentLevelId;
    }

    public void setCurrentLevelName(String currentLevelName) {
        this.currentLevelName = currentLevelName;
    }

    public void setHideCurrentLevelEndDatetime(boolean hideCurrentLevelEndDatetime) {
        isHideCurrentLevelEndDatetime = hideCurrentLevelEndDatetime;
    }

    public void setHideNextLevelEndDatetime(boolean hideNextLevelEndDatetime) {
        isHideNextLevelEndDatetime = hideNextLevelEndDatetime;
    }

    public void setLevelEndDatetime(String levelEndDatetime) {
        this.levelEndDatetime = levelEndDatetime;
    }

    public void setLevelType(@MemberHomeHeaderLevelDef int levelType) {
        this.levelType = levelType;
    }

    public void setNewLevelProgressBean(LevelSummaryProgressBean newLevelProgressBean) {
        this.newLevelProgressBean = newLevelProgressBean;
    }

    public void setNextLevelId(int nextLevelId) {
        this.nextLevelId = nextLevelId;
    }

    public void setNextLevelName(String nextLevelName) {
        this.nextLevelName = nextLevelName;
    }
}
