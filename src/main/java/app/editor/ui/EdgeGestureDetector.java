/*
 * Starts a two-pointer gesture only once no pointer sits near a screen edge, then passes moves to
 * a listener. A second pointer down resets state, copies the event as the baseline and checks the
 * edges. While edgeActive stays set, later moves recheck until the pointers leave the edge.
 */
package app.editor.ui;

import android.content.Context;
import android.view.MotionEvent;

/*
 * Detects two pointer gestures that do not start at the screen edges
 */
public class EdgeGestureDetector extends EdgeAwareGesture {
    public final EdgeListener listener;
    /**
     * True while the current gesture is held back because a pointer is near an edge.
     */
    public boolean edgeActive;

    public EdgeGestureDetector(Context context, EdgeListener listener) {
        super(context);

        this.listener = listener;
    }

    @Override
    public void onPointerDown(int actionCode, MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_POINTER_DOWN: {
                reset();
                prevEvent = MotionEvent.obtain(event);
                saveEvents(event);

                edgeActive = touchesEdge(event);
                if (!edgeActive) {
                    inProgress = true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (edgeActive) {
                    edgeActive = touchesEdge(event);
                    if (!edgeActive) {
                        inProgress = true;
                    }
                }
            }
        }
    }

    @Override
    public void onPointerAction(int actionCode, MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_CANCEL:
            // Only a pointer-up event is saved before the reset; a cancel resets at once.
            case MotionEvent.ACTION_POINTER_UP: {
                if (actionCode == MotionEvent.ACTION_POINTER_UP)
                    saveEvents(event);

                reset();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                saveEvents(event);
                // Moves are passed on only when pressure has not fallen below about two thirds of
                // the baseline's; for example 0.3 over 0.6 gives 0.5, so the listener is skipped.
                float scale = currPressure / prevPressure;
                boolean res = scale > 0.67f ? listener.onEdgeMove(this) : false;

                // Only a handled move becomes the new baseline, so unhandled moves keep measuring
                // spans from the older event.
                if (res) {
                    prevEvent.recycle();
                    prevEvent = MotionEvent.obtain(event);
                }
                break;
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        edgeActive = false;
    }

    /**
     * Listener that handles nothing, so the baseline never advances.
     */
    public static class NoopEdgeListener implements EdgeListener {

        @Override
        public boolean onEdgeMove(EdgeGestureDetector detector) {
            return false;
        }
    }

    public static interface EdgeListener {
        boolean onEdgeMove(EdgeGestureDetector detector);
    }
}
