package mainthread;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The scheduler results are delivered on: Android's main thread, where views may be touched.
 */
public final class MainThreadSchedulers {

    private MainThreadSchedulers() {
    }

    /**
     * The main-thread scheduler.
     */
    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    /**
     * Same scheduler as {@link #mainThread()}.
     */
    public static Scheduler main() {
        return AndroidSchedulers.mainThread();
    }
}
