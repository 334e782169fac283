package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The scheduler network calls run on: RxJava's I/O pool.
 */
public final class BackgroundSchedulers {

    private BackgroundSchedulers() {
    }

    /**
     * The I/O scheduler, for work off the main thread.
     */
    public static Scheduler worker() {
        return Schedulers.io();
    }

    /**
     * Same scheduler as {@link #worker()}.
     */
    public static Scheduler background() {
        return Schedulers.io();
    }
}
