package com.ixvovo.mmrmcouponactivity;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.PretreatmentService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixvovo.mmrmbase.helper.MemberHelper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import start.AppHost;

/**
 * What the coupon tests share: a seeded member logged in, the backend's record of the member,
 * taps inside one part of a screen, and the routes the app asks the router for.
 */
public final class CouponTests {

    /** The routes asked for since {@link #recordRoutes()}, in order. */
    public static final List<Postcard> ROUTES = new ArrayList<>();

    private CouponTests() {
    }

    /**
     * The seeded member is logged in, as after the login screen: the backend's session token is
     * kept, and the member's terms were checked earlier today.
     */
    public static void logIn(int memberId) {
        Application app = RuntimeEnvironment.getApplication();
        MemberHelper.setMemberAccessToken(app, BackendServer.start().members().openSession(memberId));
        MemberHelper.setMemberNo(app, BackendServer.start().members().all().get(memberId).get("member_no").getAsString());
        MemberHelper.setMemberAlreadyReadTerm(app, new ArrayList<>());
        MemberHelper.updateMemberTermCheck(app);
    }

    /**
     * The member's balance of the point, as the backend keeps it.
     */
    public static int points(int memberId, int pointId) {
        for (JsonElement point : BackendServer.start().members().all().get(memberId).getAsJsonArray("points")) {
            if (point.getAsJsonObject().get("point_id").getAsInt() == pointId) {
                return point.getAsJsonObject().get("amount").getAsInt();
            }
        }
        throw new AssertionError("no point " + pointId);
    }

    /**
     * The member's coupons, as the backend keeps them.
     */
    public static List<JsonObject> myCoupons(int memberId) {
        List<JsonObject> coupons = new ArrayList<>();
        BackendServer.start().members().all().get(memberId).getAsJsonArray("my_coupons").forEach(c -> coupons.add(c.getAsJsonObject()));
        return coupons;
    }

    public static JsonObject myCoupon(int memberId, int myCouponId) {
        for (JsonObject coupon : myCoupons(memberId)) {
            if (coupon.get("my_coupon_id").getAsInt() == myCouponId) {
                return coupon;
            }
        }
        throw new AssertionError("no my coupon " + myCouponId);
    }

    /**
     * Taps the shown text inside the view, and lets the app run.
     */
    public static void tapIn(AppHost host, View container, String text) {
        View view = find(container, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in\n" + host.screen());
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.pump();
    }

    /**
     * Taps the tab with this text (a tab takes taps on its own view, not through a listener).
     */
    public static void tapTab(AppHost host, String text) {
        View view = find(host.top().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no tab \"" + text + "\" in\n" + host.screen());
        }
        ((View) view.getParent()).performClick();
        host.pump();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * From now on every route the app asks the router for is kept in {@link #ROUTES}, whether the
     * router knows it or not; the router then goes on as usual.
     */
    @SuppressWarnings("unchecked")
    public static void recordRoutes() {
        ROUTES.clear();
        try {
            Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
            RouteMeta meta = RouteMeta.build(RouteType.PROVIDER, RouteRecorder.class, "/test/RouteRecorder", "test", null, -1, Integer.MIN_VALUE);
            for (String map : new String[]{"providersIndex", "routes"}) {
                Field field = warehouse.getDeclaredField(map);
                field.setAccessible(true);
                ((Map<String, RouteMeta>) field.get(null)).put(map.equals("routes") ? "/test/RouteRecorder" : PretreatmentService.class.getName(), meta);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sees each route before the router resolves it.
     */
    public static class RouteRecorder implements PretreatmentService {
        @Override
        public boolean onPretreatment(Context context, Postcard postcard) {
            ROUTES.add(postcard);
            return true;
        }

        @Override
        public void init(Context context) {
        }
    }

    /**
     * The last route asked for with this path.
     */
    public static Postcard lastRoute(String path) {
        for (int i = ROUTES.size() - 1; i >= 0; i--) {
            if (ROUTES.get(i).getPath().equals(path)) {
                return ROUTES.get(i);
            }
        }
        throw new AssertionError("no route " + path + " in " + ROUTES);
    }
}
