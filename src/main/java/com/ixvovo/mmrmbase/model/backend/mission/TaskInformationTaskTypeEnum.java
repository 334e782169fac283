package com.ixvovo.mmrmbase.model.backend.mission;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Task types a task can be searched by: the referral tasks rewarding the invited member (referee)
 * or the inviting member (referrer), on registering or on the first purchase.
 */
public class TaskInformationTaskTypeEnum {

    public static final String REFEREE = "referee";
    public static final String REFEREE_FIRST_PURCHASE = "referee_first_purchase";
    public static final String REFERRER = "referrer";
    public static final String REFERRER_FIRST_PURCHASE = "referrer_first_purchase";

    @StringDef({REFEREE, REFEREE_FIRST_PURCHASE, REFERRER, REFERRER_FIRST_PURCHASE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskInformationTaskTypeDef {
    }
}
