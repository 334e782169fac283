package app.core;

import android.content.Context;

import com.ixvovo.mmrmbase.BaseMyApplication;

/**
 * Base of app-wide helpers that need the application context.
 */
public abstract class ContextProvider {

    protected Context getContext() {
        return BaseMyApplication.getContext();
    }
}
