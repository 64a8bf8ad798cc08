/*
 * Detects vertical movement of a two-finger touch, built on EdgeAwareGesture's event tracking. A
 * second pointer going down starts the gesture only if touchesEdge passes. Each later move
 * compares the midpoint Y of the first two pointers in the baseline and newest events. Lifting a
 * pointer or cancelling ends it.
 */
package app.editor.ui;

import android.content.Context;
import android.view.MotionEvent;

public class RotateGestureDetector extends EdgeAwareGesture {

    public interface ScaleListener {
        boolean onRotate(RotateGestureDetector detector);
    }

    public static class NullScaleListener implements ScaleListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }

    public float previousCenterY;
    public float currentCenterY;
    /**
     * True while touchesEdge rejects the pointer layout; before the gesture starts, it holds the
     * gesture back until a later move passes the check.
     */
    public boolean rotating;
    public final ScaleListener listener;

    public RotateGestureDetector(Context context, ScaleListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void reset() {
        super.reset();
        rotating = false;
        previousCenterY = 0.0f;
        currentCenterY = 0.0f;
    }

    @Override
    public void onPointerDown(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                reset();
                prevEvent = MotionEvent.obtain(event);
                saveEvents(event);

                rotating = touchesEdge(event);
                if (rotating) {
                    return;
                }
                // the gesture only starts with a listener attached
                if (listener == null) {
                    throw new NullPointerException();
                }
                inProgress = true;
                break;
            // A move before the gesture starts matters only after a failed check; it retries the
            // check and starts the gesture once the pointers pass.
            case MotionEvent.ACTION_MOVE:
                if (!rotating) {
                    return;
                }
                rotating = touchesEdge(event);
                if (rotating) {
                    return;
                }
                if (listener == null) {
                    throw new NullPointerException();
                }
                inProgress = true;
                break;
        }
    }

    @Override
    public void onPointerAction(int action, MotionEvent currentEvent) {
        switch (action) {
            case MotionEvent.ACTION_POINTER_UP:
                saveEvents(currentEvent);
                if (!rotating && listener == null) {
                    throw new NullPointerException();
                }
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!rotating && listener == null) {
                    throw new NullPointerException();
                }
                reset();
                break;
            case MotionEvent.ACTION_MOVE:
                saveEvents(currentEvent);
                // Example: a pressure of 0.8 now against 1.0 at the baseline gives 0.8, above
                // 0.67; midpoints of 200 and 201 differ by 1, above 0.5, so the listener is asked.
                // The listener is non-null here, because inProgress is set only after the null
                // checks.
                if ((currPressure / prevPressure) > 0.67f && Math.abs(currentCenterY - previousCenterY) > 0.5f
                        && listener.onRotate(this)) {
                    // Only an accepted move replaces the baseline, so declined moves keep adding
                    // up from the old midpoint.
                    prevEvent.recycle();
                    prevEvent = MotionEvent.obtain(currentEvent);
                }
                break;
        }
    }

    @Override
    public void saveEvents(MotionEvent currentEvent) {
        super.saveEvents(currentEvent);
        // Reads pointer index 1 from both events, so each must hold at least two pointers.
        previousCenterY = (prevEvent.getY(0) + prevEvent.getY(1)) / 2.0f;
        currentCenterY = (currentEvent.getY(0) + currentEvent.getY(1)) / 2.0f;
    }

    @Override
    public boolean touchesEdge(MotionEvent event) {
        if (super.touchesEdge(event)) {
            return true;
        }
        // pointers lying nearly on a horizontal line are accepted
        double angle = Math.abs(Math.atan2(spanY, spanX));
        // The pointers pass when their angle is within about 0.35 rad of horizontal either way.
        // For example, spanY 10 and spanX 100 give about 0.1 rad, so the method returns false. An
        // angle of exactly 0 or π falls outside both open ranges.
        if ((0.0 < angle && angle < 0.35f) || (2.79f < angle && angle < Math.PI)) {
            return false;
        }
        return true;
    }
}
