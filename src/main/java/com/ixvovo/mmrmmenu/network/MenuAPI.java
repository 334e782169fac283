/*
 * Sends the three menu requests through one lazily built instance. Each public method passes its
 * request body through encrypt to get the signed body the service expects. It then hands the
 * resulting Observable, with the caller's ApiRequest, to toSubscribe. When no service was built,
 * each call returns without sending anything or touching the request.
 */
package com.ixvovo.mmrmmenu.network;

import android.text.TextUtils;

import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmmenu.model.backend.BriefMenuItemCategoryBody;
import com.ixvovo.mmrmmenu.model.backend.BriefMenuItemCategoryResponse;
import com.ixvovo.mmrmmenu.model.backend.BriefMenuListBody;
import com.ixvovo.mmrmmenu.model.backend.BriefMenuListResponse;
import com.ixvovo.mmrmmenu.model.backend.MenuItemInformationBody;
import com.ixvovo.mmrmmenu.model.backend.MenuItemInformationResponse;
import com.ixvovo.wmaapikit.network.ApiRequest;

import io.reactivex.Observable;

/**
 * Singleton client of the menu APIs: the brands' menus, a menu's categories and the menu items'
 * information.
 */
public class MenuAPI extends MMRMBase_API {
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built instance from
     * other threads.
     */
    private static volatile MenuAPI instance;
    private MenuService service;

    /**
     * With an empty server URL no service is built; requests are then not sent.
     */
    private MenuAPI() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(MenuService.class);
        }
    }

    /**
     * The server URL is read only when a new instance is built, so a URL set after the first call
     * takes effect only after resetInstance.
     */
    public static MenuAPI getInstance() {
        if (instance == null) {
            synchronized (MenuAPI.class) {
                if (instance == null) {
                    instance = new MenuAPI();
                }
            }
        }
        return instance;
    }

    @Override
    public void resetInstance() {
        // Clearing the field makes the next getInstance build a new client and service.
        instance = null;
    }

    public void briefMenuList(BriefMenuListBody body, ApiRequest request) {
        if (service != null) {
            Observable<BriefMenuListResponse> observable = service.briefMenuList(encrypt(body));
            toSubscribe(observable, request);
        }
    }

    public void briefMenuItemCategory(BriefMenuItemCategoryBody body, ApiRequest request) {
        if (service != null) {
            Observable<BriefMenuItemCategoryResponse> observable = service.briefMenuItemCategory(encrypt(body));
            toSubscribe(observable, request);
        }
    }

    public void menuItemInformation(MenuItemInformationBody body, ApiRequest request) {
        if (service != null) {
            Observable<MenuItemInformationResponse> observable = service.menuItemInformation(encrypt(body));
            toSubscribe(observable, request);
        }
    }
}
