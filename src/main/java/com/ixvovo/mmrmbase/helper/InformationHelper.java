package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.model.local.HomeInformationBean;
import com.ixvovo.mmrmbase.model.local.MemberHomeInformationBean;

import utils.AppUtils;

/**
 * The information items (member data such as points, coupons or level, shown as title pairs) of
 * the home and member home screens, read from a local JSON file.
 */
public class InformationHelper {

    /**
     * Never null after the constructor; screens missing from the file get no items.
     */
    private Information mInformation;

    /**
     * The JSON file is read once, here.
     */
    public InformationHelper(Context context, String informationJsonFilename) {
        mInformation = AppUtils.fromJson(context, informationJsonFilename, Information.class);
        if (null == mInformation) {
            mInformation = new Information();
        }
    }

    public HomeInformationBean getHome() {
        return mInformation.home;
    }

    public MemberHomeInformationBean getMember_home() {
        return mInformation.member_home;
    }

    /**
     * The whole file: one entry per screen.
     */
    public static class Information {
        private HomeInformationBean home = new HomeInformationBean();
        private MemberHomeInformationBean member_home = new MemberHomeInformationBean();
    }
}
