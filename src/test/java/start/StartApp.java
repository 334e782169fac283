package start;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (see README): runs the app as Android would, under Robolectric, and prints
 * what each screen shows. -Dlink=... starts it with a deep link; -Droute=... then opens a route,
 * as a button would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppHost host = new AppHost();
        // the device is in Taiwan, where the brand's shop takes orders
        AppHost.setTimeZone("Asia/Taipei", true);
        host.launch(System.getProperty("link"));
        System.out.print(host.screen());
        String route = System.getProperty("route");
        if (route != null && !route.isEmpty()) {
            ARouter.getInstance().build(route).navigation(host.top());
            host.pump();
            System.out.print(host.screen());
        }
    }
}
