/*
 * Lazily created singleton that holds the application context and looks up string resource ids by
 * name, such as the id for g_datetime.
 */
package app.res.keys;

import android.content.Context;
import android.text.TextUtils;

public class AppResourceHelper {

    private static AppResourceHelper instance;

    private Context context;

    protected Context getContext() {
        return context;
    }

    private AppResourceHelper() {
    }

    public static AppResourceHelper getInstance() {
        if (instance == null) {
            synchronized (AppResourceHelper.class) {
                if (instance == null) {
                    instance = new AppResourceHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any lookup, because getStringResourceId reads resources through this
     * context; the application context is kept rather than the one passed in.
     */
    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    private Integer getStringResourceId(String key) {
        // A null or empty key returns 0 without a lookup, and getIdentifier also returns 0 when no
        // string of that name exists.
        return !TextUtils.isEmpty(key) ?
                getContext().getResources().getIdentifier(key, "string", getContext().getPackageName()) : 0;
    }

    public Integer getDateTimeStringId() {
        return getStringResourceId("g_datetime");
    }


    private String label;
    public void setLabel(String label) {
        this.label = TextUtils.isEmpty(label) ? "" : label;
    }
}
