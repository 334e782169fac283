package gesture;

import android.view.MotionEvent;

/**
 * Receives the touch events sorted by {@link GestureDetector}.
 */
public interface GestureListener {

    /**
     * Another pointer went down while at least one was already down.
     */
    void onPointerDown(MotionEvent event);

    void onActionDown(MotionEvent event);

    void onActionCancel(MotionEvent event);

    /**
     * Any action not covered by the other callbacks, with its masked action.
     */
    void onOtherAction(MotionEvent event, int eventActionMasked);

    void onActionMove(MotionEvent event);

    void onActionUp(MotionEvent event);

    /**
     * The first pointer stayed down, without moving past the touch slop, for the long press
     * timeout.
     */
    void onLongPress(MotionEvent event);
}
