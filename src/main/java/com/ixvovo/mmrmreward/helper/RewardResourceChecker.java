/*
 * Hands BaseResourceChecker the reward module's resource array ids, its string resource fields and
 * the log tag "Reward", and the base class runs the check through these hooks.
 */
package com.ixvovo.mmrmreward.helper;

import com.ixvovo.mmrmbase.helper.BaseResourceChecker;

import java.lang.reflect.Field;

import ob.ResourceArrayIds;
import ob.StringResourceIds;

public class RewardResourceChecker extends BaseResourceChecker {

    @Override
    protected int getImageResourceArrayId() {
        return ResourceArrayIds.imageArrayId;
    }

    @Override
    protected int getStringResourceArrayId() {
        return ResourceArrayIds.stringArrayId;
    }

    @Override
    protected Field[] getStringResourceFields() {
        // Class.getFields returns only public fields, inherited ones included, so any string id
        // that is not public stays out of the check.
        return StringResourceIds.class.getFields();
    }

    @Override
    protected String getTag() {
        return "Reward";
    }

    @Override
    protected boolean stringResourceCheckRule(String name) {
        return false;
    }

}
