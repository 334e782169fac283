package com.ixvovo.mmrmbase.model.local;

/**
 * Wraps a value delivered through LiveData so that it is handled only once, even when the
 * LiveData re-delivers its last value to a new observer.
 */
public class SingleEvent<T> {

    private final T mContent;
    private boolean mHasBeenHandled;

    public SingleEvent(T content) {
        mContent = content;
    }

    /**
     * Returns the content on the first call and null on every later call.
     */
    public T getContentIfNotHandled() {
        if (mHasBeenHandled) {
            return null;
        }
        mHasBeenHandled = true;
        return mContent;
    }
}
