/*
 * Robolectric tests that resolve the app's named routes through ARouter without starting any
 * screen. Paths are gathered from every HomeStringIds field whose string starts with "/", plus a
 * fixed list of route strings. Each path is completed against the route tables. A path with no
 * route is noted as missing; a path that resolves must lead to an Activity declared in the
 * manifest. The home intercept, login and member home routes are checked for their exact screens,
 * and the order web route must not be missing. A second test checks that the CMS search provider
 * is found both by path and by service type.
 */
package router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.provider.BaseCMSSearchProvider;
import com.ixvovo.mmrmcms.provider.CMSSearchProvider;
import com.ixvovo.mmrmhome.HomeStringIds;
import com.ixvovo.mmrmhome.MainActivity;
import com.ixvovo.mmrmmember.MemberHomeActivity;
import com.ixvovo.mmrmmember.MemberPortalActivity;
import com.miacucina.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import start.AppHost;

/**
 * The routes the home screen's buttons, its drawer, the login gate and deep links name, as the
 * router the app starts (ARouter, with the app's registered tables) finds them.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteNavigatorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Ends the app process after each test.
        AppHost.endProcess();
    }

    @Test
    public void everyNamedRouteOpensADeclaredScreenOrIsMissingBecauseItsModuleIsNotBuilt() throws Exception {
        // Paths with no route end up here. Only the order web route is refused a place in this
        // list.
        List<String> missing = new ArrayList<>();

        for (String path : namedRoutes()) {
            // build only makes a postcard. completion fills in its destination from the route
            // tables, or throws NoRouteFoundException.
            Postcard postcard = ARouter.getInstance().build(path);
            try {
                LogisticsCenter.completion(postcard);
                // A route that leads to a provider or another non-Activity class fails here, with
                // the path as the message.
                assertTrue(path, Activity.class.isAssignableFrom(postcard.getDestination()));
                // getActivityInfo throws NameNotFoundException for a class not declared in the
                // manifest, and that is turned into a failure naming the class.
                app.getPackageManager().getActivityInfo(new ComponentName(app, postcard.getDestination()), 0);
            } catch (NoRouteFoundException e) {
                missing.add(path);
            } catch (PackageManager.NameNotFoundException e) {
                fail(path + " leads to " + postcard.getDestination().getName() + ", which is not in the manifest");
            }
        }

        // The home intercept route has to open MainActivity itself.
        Postcard home = ARouter.getInstance().build(app.getString(HomeStringIds.homeInterceptRoute));
        LogisticsCenter.completion(home);
        assertEquals(MainActivity.class, home.getDestination());
        Postcard login = ARouter.getInstance().build(app.getString(R.string.route_login));
        LogisticsCenter.completion(login);
        assertEquals(MemberPortalActivity.class, login.getDestination());
        Postcard memberHome = ARouter.getInstance().build(app.getString(R.string.router_member_home_url));
        LogisticsCenter.completion(memberHome);
        assertEquals(MemberHomeActivity.class, memberHome.getDestination());
        assertFalse(missing.toString(), missing.contains(app.getString(R.string.route_order_web)));
    }

    @Test
    public void providersAreFoundByPathAndByTheirServiceType() {
        // navigation() on a provider's path returns the provider instance. The second lookup finds
        // it by its service class instead of a path.
        assertTrue(ARouter.getInstance().build(app.getString(R.string.route_cms_search_provider)).navigation() instanceof CMSSearchProvider);
        assertTrue(ARouter.getInstance().navigation(BaseCMSSearchProvider.class) instanceof CMSSearchProvider);
    }

    /**
     * The routes of the home module's buttons and drawer items, of the deep link hosts, of the
     * login gate and of the app's custom buttons.
     */
    private List<String> namedRoutes() throws IllegalAccessException {
        List<String> paths = new ArrayList<>();
        // getFields returns the public fields. Each is read statically as a string resource id,
        // and values not starting with "/" are not routes, so they are skipped.
        for (Field field : HomeStringIds.class.getFields()) {
            String value = app.getString(field.getInt(null));
            if (value.startsWith("/")) {
                paths.add(value);
            }
        }
        // 24 fixed route strings. A path also named in HomeStringIds is just checked twice.
        for (int route : new int[]{R.string.router_home_url, R.string.router_news_url, R.string.router_edm_url,
                R.string.router_point_activity_url, R.string.router_point_activity_detail_url,
                R.string.router_coupon_activity_url, R.string.router_coupon_activity_detail_url,
                R.string.router_shop_url, R.string.router_member_home_url, R.string.router_my_point_url,
                R.string.router_my_point_url_detail_url, R.string.router_my_coupon_url,
                R.string.router_my_coupon_detail_url, R.string.router_my_reward_url,
                R.string.router_my_shop_order_url, R.string.router_my_shop_order_record_url,
                R.string.router_message_inbox_url, R.string.route_mission, R.string.route_mission_detail,
                R.string.route_web, R.string.route_web_page, R.string.route_login, R.string.route_order_web, R.string.route_order_history}) {
            paths.add(app.getString(route));
        }
        return paths;
    }
}
