package settings;

import android.content.Context;

import com.ixvovo.mmrmbase.helper.ResourceHelper;

/**
 * Resources looked up by name, with the theme's name prefix (none by default).
 */
public class BaseResources {

    protected Context getContext() {
        return ResourceHelper.getContext();
    }

    protected String getResourcePrefix() {
        return "";
    }
}
