package scratch;

import android.app.Activity;
import android.view.View;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.TermActivity;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @After public void t() { AppHost.endProcess(); }
    @Test public void measure() throws Exception {
        WalkthroughPrefs.setVersion(RuntimeEnvironment.getApplication(), 1);
        AppHost host = new AppHost();
        host.launch(null);
        ARouter.getInstance().build("/base/TermActivity").withString("term_term", "{\"id\":1,\"title\":\"T\",\"content\":\"<p>x</p>\"}").navigation(host.top());
        Activity a = host.pump();
        TermActivity t = (TermActivity) a;
        View wv = t.findViewById(com.ixvovo.mmrmbase.ViewIds.termWebContentView);
        View cl = t.findViewById(com.ixvovo.mmrmbase.ViewIds.termContentLayout);
        wv.measure(0,0);
        System.out.println("SCRATCH measured=" + wv.getMeasuredHeight() + " container=" + cl.getHeight() + " wv=" + wv.getHeight());
        System.out.println("SCRATCH " + host.screen());
        View agree = t.findViewById(com.ixvovo.mmrmbase.ViewIds.termAgreeButton);
        System.out.println("SCRATCH agree enabled=" + agree.isEnabled());
    }
}
