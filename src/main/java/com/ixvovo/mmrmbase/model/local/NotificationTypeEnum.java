package com.ixvovo.mmrmbase.model.local;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kinds of shown notifications whose ids are kept: public messages, member messages and member
 * notifications (one per push channel).
 */
public class NotificationTypeEnum {

    public static final String PUBLIC_MESSAGE = "public_message";
    public static final String MEMBER_MESSAGE = "member_message";
    public static final String MEMBER_NOTIFICATION = "member_notification";

    @StringDef({PUBLIC_MESSAGE, MEMBER_MESSAGE, MEMBER_NOTIFICATION})
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotificationTypeDef {
    }
}
