/*
 * Loads a JSON file of per-screen button settings into a Buttons object once, in the constructor,
 * and hands out each screen's section through getters. If AppUtils.fromJson yields null, a default
 * Buttons is used instead, so the holder is never null when a getter runs. No getter caches,
 * copies or changes what it returns.
 */
package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.model.local.BrandHome;
import com.ixvovo.mmrmbase.model.local.Buttons;
import com.ixvovo.mmrmbase.model.local.Home;
import com.ixvovo.mmrmbase.model.local.MemberHome;
import com.ixvovo.mmrmbase.model.local.MemberLogin;
import com.ixvovo.mmrmbase.model.local.MemberPortal;
import com.ixvovo.mmrmbase.model.local.PointDetail;
import com.ixvovo.mmrmbase.model.local.ServiceHome;
import com.ixvovo.mmrmbase.model.local.SettingHome;
import com.ixvovo.mmrmbase.model.local.SideMenu;
import com.ixvovo.mmrmbase.model.local.StoreDetail;

import utils.AppUtils;

/**
 * local json 相關設定
 */

public class ButtonHelper {

    /**
     * Never null after construction: it holds either the parsed file or a default-constructed
     * instance.
     */
    private Buttons mButtons;

    public ButtonHelper(Context context, String buttonJsonFilename) {
        mButtons = AppUtils.fromJson(context, buttonJsonFilename, Buttons.class);
        // Without this fallback, every getter below would throw a NullPointerException when the
        // file is missing or cannot be parsed.
        if (null == mButtons) {
            mButtons = new Buttons();
        }
    }

    /**
     * Each getter below passes through one section of mButtons as stored, with no default of its
     * own.
     */
    public BrandHome getBrandHome() {
        return mButtons.getBrand_home();
    }

    public Home getHome() {
        return mButtons.getHome();
    }

    public MemberHome getMemberHome() {
        return mButtons.getMember_home();
    }

    public MemberLogin getMemberLogin() {
        return mButtons.getMember_login();
    }

    public MemberPortal getMemberPortal() {
        return mButtons.getMember_portal();
    }

    public PointDetail getPointDetail() {
        return mButtons.getPoint_detail();
    }

    public ServiceHome getServiceHome() {
        return mButtons.getService_home();
    }

    public SettingHome getSettingHome() {
        return mButtons.getSetting_home();
    }

    public SideMenu getSideMenu() {
        return mButtons.getSide_menu();
    }

    public StoreDetail getStoreDetail() {
        return mButtons.getStore_detail();
    }
}
