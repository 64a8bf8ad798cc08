/*
 * Base for gesture detectors fed raw touch events. onTouchEvent masks off the pointer index and
 * routes each action to onPointerDown until a subclass sets inProgress, then to onPointerAction.
 * The base keeps obtained copies of the baseline and newest events with their pressures, and reset
 * recycles both.
 */
package app.editor.ui;

import android.content.Context;
import android.view.MotionEvent;

public abstract class TouchGestureDetector {
    public final Context context;
    public MotionEvent prevEvent;
    public MotionEvent currEvent;
    public float currPressure;
    public float prevPressure;
    public boolean inProgress;

    public TouchGestureDetector(Context context) {
        this.context = context;
    }

    public void reset() {
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }
        inProgress = false;
    }

    public abstract void onPointerDown(int actionCode, MotionEvent event);

    public abstract void onPointerAction(int actionCode, MotionEvent event);

    public void saveEvents(MotionEvent currentEvent) {
        MotionEvent previousEvent = this.prevEvent;
        if (this.currEvent != null) {
            this.currEvent.recycle();
            this.currEvent = null;
        }
        this.currEvent = MotionEvent.obtain(currentEvent);
        this.currPressure = currentEvent.getPressure(currentEvent.getActionIndex());
        // prevEvent must already be set, as it is read without a null check.
        this.prevPressure = previousEvent.getPressure(previousEvent.getActionIndex());
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Example: a second finger going down arrives as 0x0105 and masks to 5,
        // ACTION_POINTER_DOWN.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (!this.inProgress) {
            onPointerDown(action, event);
            return true;
        }
        onPointerAction(action, event);
        return true;
    }
}
