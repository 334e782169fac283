/*
 * Fetches the store provider through ARouter both by its path and by its interface type and checks
 * that both give the same instance. It then calls the provider's three asynchronous lookups with
 * callbacks that append to lists. The host is pumped so the responses are delivered before the
 * lists are read. The values match the same backend seed the screen tests use.
 */
package com.ixvovo.mmrmstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import com.ixvovo.mmrmbase.provider.BaseStoreProvider;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.SearchPrivilegeAvailableStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import start.AppHost;

/**
 * The store provider other screens ask for (by its route, or by its type): the stores of a
 * coupon or a privilege, and a store's information.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void setUp() {
        WalkthroughPrefs.setVersion(app, 1);
        host = new AppHost();
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    @Test
    public void otherScreensGetTheStoresOfACouponOrAPrivilegeAndAStoresInformation() {
        host.launch(null);
        BaseStoreProvider provider = (BaseStoreProvider) ARouter.getInstance().build("/store/StoreProvider").navigation();
        // Both lookups must return the same provider instance.
        assertSame(provider, ARouter.getInstance().navigation(BaseStoreProvider.class));

        List<SearchCouponAvailableStoreResponse.Results> coupons = new ArrayList<>();
        // Pumping after each request delivers coupon 1's result before coupon 2's request starts,
        // so coupon 1 is at index 0 and coupon 2 at index 1.
        provider.searchCouponAvailableStore(1, coupons::add);
        host.pump();
        provider.searchCouponAvailableStore(2, coupons::add);
        host.pump();
        assertEquals(Arrays.asList(101, 102, 201, 202), coupons.get(0).getStore_ids());
        // Coupon 1 covers all four stores and flags every brand as available; coupon 2 covers the
        // Cucina stores and does not.
        assertTrue(coupons.get(0).isAll_brands_avaliable());
        assertEquals(Arrays.asList(101, 102), coupons.get(1).getStore_ids());
        assertFalse(coupons.get(1).isAll_brands_avaliable());

        List<SearchPrivilegeAvailableStoreResponse> privileges = new ArrayList<>();
        // Only a success adds to the list; failure and done are ignored, so a failed request
        // leaves the list empty and the get(0) below fails.
        provider.searchPrivilegeAvailableStoreWithoutDataCache(1, new ApiCallback<SearchPrivilegeAvailableStoreResponse>() {
            @Override
            public void onRequestSuccess(SearchPrivilegeAvailableStoreResponse response) {
                privileges.add(response);
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String code, String message) {
            }

            @Override
            public void onRequestDone(String tag) {
            }
        });
        List<StoreInformationBean> stores = new ArrayList<>();
        // The privilege and store-information requests are both pending here, and the single pump
        // below delivers both responses.
        provider.storeInformation(201, "all", stores::add);
        host.pump();
        assertEquals(Arrays.asList(101), privileges.get(0).getData().getStore_ids());
        assertFalse(privileges.get(0).getData().isAll_brands_available());
        assertEquals("Mia Pizzeria Zhongshan", stores.get(0).getTitle());
        // Store 201's information carries book id 3 and a description containing the welcome text.
        assertEquals(Integer.valueOf(3), stores.get(0).getStore_book_id());
        assertTrue(stores.get(0).getContent().contains("welcomes you every day"));
    }
}
