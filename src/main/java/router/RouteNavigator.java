package router;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The app's router: ARouter, by the names the app's code uses.
 */
public class RouteNavigator {
    private static final RouteNavigator INSTANCE = new RouteNavigator();

    public static RouteNavigator getInstance() {
        return INSTANCE;
    }

    public static RouteNavigator get() {
        return INSTANCE;
    }

    /**
     * Starts a navigation: {@link #path(String)} gives the postcard to fill and send.
     */
    public static RouteNavigator create() {
        return INSTANCE;
    }

    public Postcard path(String path) {
        return build(path);
    }

    public static RouteNavigator instance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }

    public Postcard route(String path) {
        return build(path);
    }

    public void inject(Object target) {
        ARouter.getInstance().inject(target);
    }
}
