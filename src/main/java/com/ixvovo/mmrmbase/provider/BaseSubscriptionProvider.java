/*
 * Lets other modules ask, through ARouter, for the subscription program count, which is delivered
 * to a MySubscriptionProgramCountListener.
 */
package com.ixvovo.mmrmbase.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixvovo.mmrmbase.model.MySubscriptionProgramCountListener;

public interface BaseSubscriptionProvider extends IProvider {
    void getMySubscriptionProgramCount(Context context, final MySubscriptionProgramCountListener callback);
}
