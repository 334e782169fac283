/*
 * Tests what the coupon module offers other parts of the app. It covers the brand home page's
 * offer list, the coupon provider looked up by route, how an access token the backend rejects is
 * handled, and the resource checker for the module's texts and images. Each test runs in a fresh
 * AppHost. The provider test pumps the host once, so that both requests have delivered their
 * results into local holders before the asserts.
 */
package com.ixvovo.mmrmcouponactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.provider.BaseMyCouponInfoProvider;
import com.ixvovo.mmrmmycoupon.helper.MyCouponResourceChecker;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.MyCouponDetailResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import start.AppHost;
import ui.Ui;

/**
 * What the coupon modules give the rest of the app: the brand page's coupon offers, the coupon
 * provider other screens look up, the coupon module set up when the app starts, and the texts and
 * images the module looks up by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CouponProvidersTest {

    /**
     * The Robolectric application, used as the context for MemberHelper and the resource checker.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        host.launch(null);
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    private void assertShows(String... texts) {
        String screen = host.screen();
        for (String text : texts) {
            assertTrue(text + " not in\n" + screen, screen.contains(text));
        }
    }

    @Test
    public void theBrandPageShowsTheBrandsOffers() {
        Ui.open(host, "/brand/BrandHomeActivity");

        assertShows("Mia Cucina", "Coupon offers", "Free tiramisu for members\n  Free", "Pasta night redeem code\n  Redeem code",
                "Chef's table dinner");
        // The points offer is left out because it belongs to another brand in the seed data, and
        // the brand page lists only its own brand's offers.
        assertFalse(host.screen().contains("Margherita for two with points"));

        Ui.tap(host, "Pasta night redeem code");
        assertTrue(host.top() instanceof CouponActivityDetailActivity);
        // 13 is the redeem-code campaign, the same id the detail test opens for the code claim.
        assertEquals(13, host.top().getIntent().getIntExtra("coupon_activity_detail_activity_id", 0));
        assertShows("Enter redeem code");
    }

    @Test
    public void theCouponProviderAnswersCouponsAndTheMembersCoupon() {
        CouponTests.logIn(1);
        BaseMyCouponInfoProvider provider = (BaseMyCouponInfoProvider) ARouter.getInstance().build("/mycoupon/MyCouponInfoProvider").navigation();

        Map<Integer, CouponInformationBean> coupons = new HashMap<>();
        // The callback merges the returned map into coupons, keyed by coupon id.
        provider.getCouponInformation(Arrays.asList(101, 106), true, coupons::putAll);
        // A one-element array lets the anonymous callback store the response, since a local
        // variable it captures must be effectively final.
        MyCouponDetailResponse[] detail = new MyCouponDetailResponse[1];
        provider.getMyCouponDetail(3, new ApiCallback<MyCouponDetailResponse>() {
            @Override
            public void onRequestSuccess(MyCouponDetailResponse response) {
                detail[0] = response;
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String code, String message) {
            }

            @Override
            public void onRequestDone(String tag) {
            }
        });
        // The results are read only after the pump; the failure callback is empty, so a failed
        // request leaves detail[0] null and the asserts fail with a NullPointerException.
        host.pump();

        assertEquals("Free tiramisu", coupons.get(101).getTitle());
        assertTrue(coupons.get(106).isFunTicket());
        assertEquals("MC1000000003", detail[0].getData().getCoupon_no());
        assertEquals("available", detail[0].getData().getStatus());
    }

    @Test
    public void aSessionTheBackendNoLongerKnowsLogsTheMemberOut() {
        // Stores a token the backend never issued, so the app looks logged in.
        MemberHelper.setMemberAccessToken(app, "a-token-from-an-old-session");

        Ui.open(host, "/mycoupon/MyCouponActivity");

        // The backend rejects the token when My Coupons loads, so the app asks for a new login and
        // clears the stored login.
        assertShows("Please log in again.");
        assertFalse(MemberHelper.isLogin(app));
    }

    @Test
    public void theAppHasTheCouponModulesTextsAndImages() {
        // An empty result from the checker means every text and image the module looks up by name
        // was found in the app.
        assertEquals(0, new MyCouponResourceChecker().check(app).size());
    }
}
