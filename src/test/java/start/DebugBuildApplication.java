package start;

import com.ixvovo.miacucina.MyApplication;
import com.ixvovo.mmrmbase.common.BuildConfigManager;

/**
 * The app as a debug build runs it: MyApplication, with the build's debug flag on.
 */
public class DebugBuildApplication extends MyApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        BuildConfigManager.init(true, "debug", BuildConfigManager.getVersionName());
    }
}
