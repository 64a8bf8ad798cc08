/*
 * Tracks how the centroid of all touching pointers moves between a baseline event and each new
 * move. A first pointer down resets state and copies the event as the baseline. Every later save
 * computes the centroid step and adds it to a running total. Moves reach the listener only when
 * pressure holds above about two thirds of the baseline's, and a move the listener accepts becomes
 * the new baseline.
 */
package app.editor.ui;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/*
 * Detects translation in both X and Y direction.
 */
public class MoveGestureDetector extends TouchGestureDetector {

    /**
     * Shared instance returned as lastTranslation on a pointer-count change, so lastTranslation
     * must be treated as read-only.
     */
    public static final PointF zeroPoint = new PointF();
    public final MoveListener listener;
    public PointF lastTranslation = new PointF();
    public PointF totalTranslation = new PointF();

    public PointF currentCentroid;
    public PointF previousCentroid;

    public MoveGestureDetector(Context context, MoveListener listener) {
        super(context);

        this.listener = listener;
    }


    @Override
    public void onPointerDown(int actionCode, MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN: {
                reset();
                prevEvent = MotionEvent.obtain(event);
                saveEvents(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                inProgress = true;

                break;
            }

        }
    }

    @Override
    public void onPointerAction(int actionCode, MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                reset();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                saveEvents(event);
                float scale = currPressure / prevPressure;
                boolean res = scale > 0.67f ? listener.onMove(this) : false;

                if (res) {
                    prevEvent.recycle();
                    prevEvent = MotionEvent.obtain(event);
                }
                break;
            }
        }
    }

    @Override
    public void saveEvents(MotionEvent newEvent) {
        super.saveEvents(newEvent);

        MotionEvent currEvent = newEvent;
        MotionEvent prevEvent = this.prevEvent;

        // Both centroids come from this call, so the step runs from the current baseline, not from
        // the last move seen.
        currentCentroid = this.centroid(currEvent);
        previousCentroid = this.centroid(prevEvent);

        // Adding or lifting a finger moves the centroid without any motion; one pointer at
        // (100,100) joined by one at (300,100) jumps it to (200,100), so that step counts as zero.
        boolean changeInPtrCount = prevEvent.getPointerCount() != currEvent.getPointerCount();
        lastTranslation = changeInPtrCount ? zeroPoint : new PointF(currentCentroid.x - previousCentroid.x, currentCentroid.y - previousCentroid.y);
        totalTranslation.x += lastTranslation.x;
        totalTranslation.y += lastTranslation.y;
    }


    /**
     * Average of all pointer positions; (0,0) and (10,20) give (5,10).
     */
    public final PointF centroid(MotionEvent e) {

        int count = e.getPointerCount();
        float sumX = 0.0f, sumY = 0.0f;

        for (int i = 0; i < count; i++) {
            sumX += e.getX(i);
            sumY += e.getY(i);
        }
        return new PointF(sumX / count, sumY / count);
    }


    public static class NoopMoveListener implements MoveListener {

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }

    public static interface MoveListener {

        boolean onMove(MoveGestureDetector detector);
    }
}
