/*
 * Forwards each touch event to the listener by its masked action and schedules a long press on the
 * main thread. On ACTION_DOWN it keeps a copy of the down event and posts a callback for the
 * system long-press timeout. A second pointer, an up, a cancel, or a move past the slop removes
 * that callback and recycles the copy. If the callback fires first, it reports the copied down
 * event as a long press.
 */
package gesture;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Sorts raw touch events by action for a {@link GestureListener} and detects a long press of the
 * first pointer.
 */
public class GestureDetector {

    /**
     * The slop is a fixed pixel count, applied separately to the x and y distances from the down
     * point, and it does not scale with screen density.
     */
    private static final int TOUCH_SLOP_PX = 24;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GestureListener gestureListener;
    private MotionEvent downEvent;
    /**
     * Runs on the main looper after the timeout. It does nothing if the listener or the kept down
     * event has been cleared since.
     */
    private final Runnable longPressRunnable = () -> {
        if (gestureListener != null && downEvent != null) {
            gestureListener.onLongPress(downEvent);
        }
    };

    public void setGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    /**
     * Passes the event to the listener. Always returns false, so the event is not consumed.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureListener == null) {
            return false;
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Clears any long press still pending from an earlier gesture and recycles its
                // copy before a new one is kept.
                cancelLongPress();
                // The event passed in can be reused by the system after dispatch, so a copy is
                // kept; cancelLongPress recycles it.
                downEvent = MotionEvent.obtain(event);
                handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                gestureListener.onActionDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                cancelLongPress();
                gestureListener.onPointerDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, a down at (100, 100) followed by a move to (130, 105) gives dx = 30
                // > 24 and cancels the long press, while a move to (110, 120) stays within the
                // slop on both axes.
                if (downEvent != null
                        && (Math.abs(event.getX() - downEvent.getX()) > TOUCH_SLOP_PX
                        || Math.abs(event.getY() - downEvent.getY()) > TOUCH_SLOP_PX)) {
                    cancelLongPress();
                }
                gestureListener.onActionMove(event);
                break;
            case MotionEvent.ACTION_UP:
                cancelLongPress();
                gestureListener.onActionUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelLongPress();
                gestureListener.onActionCancel(event);
                break;
            default:
                gestureListener.onOtherAction(event, action);
                break;
        }
        return false;
    }

    /**
     * Nulling the copy after recycling it keeps the runnable and later moves from reading a
     * recycled event.
     */
    private void cancelLongPress() {
        handler.removeCallbacks(longPressRunnable);
        if (downEvent != null) {
            downEvent.recycle();
            downEvent = null;
        }
    }
}
