/*
 * Decides whether a touch lies near the screen edges, and records the horizontal and vertical span
 * between two pointers for subclasses. touchesEdge recomputes the edge bounds from the current
 * display size on each call. saveEvents extends the base save step with the previous and current
 * spans.
 */
package app.editor.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class EdgeAwareGesture extends TouchGestureDetector {
    /**
     * System edge slop in pixels, used both as the inner margin on the left and top and to pull
     * maxX and maxY in from the right and bottom.
     */
    public final float edgeSlop;
    // Maximum bounds near device edges
    public float maxX;
    public float maxY;
    public float previousSpanX;
    public float previousSpanY;
    public float spanX;
    public float spanY;

    public EdgeAwareGesture(Context context) {
        super(context);

        ViewConfiguration vc = ViewConfiguration.get(context);
        edgeSlop = vc.getScaledEdgeSlop();
    }

    public boolean touchesEdge(MotionEvent event) {
        Resources res = this.context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        maxX = metrics.widthPixels - edgeSlop;
        maxY = metrics.heightPixels - edgeSlop;

        float x0 = event.getRawX();
        float y0 = event.getRawY();
        // The second pointer's screen position: its view position plus the view's offset on screen,
        // which the first pointer's raw and view positions give.
        float x1 = event.getPointerCount() > 1 ? x0 - event.getX() + event.getX(1) : x0;
        float y1 = event.getPointerCount() > 1 ? y0 - event.getY() + event.getY(1) : y0;

        // A pointer counts as near an edge when it is within edgeSlop of any side; with slop 24
        // and width 1080, an x of 10 or 1060 is near and 500 is not.
        boolean p0 = x0 < edgeSlop || y0 < edgeSlop || x0 > maxX || y0 > maxY;
        boolean p1 = x1 < edgeSlop || y1 < edgeSlop || x1 > maxX || y1 > maxY;

        // Returns true when either pointer is near an edge, whichever one it is.
        if (p0 && p1) {
            return true;
        } else if (p0) {
            return true;
        } else if (p1) {
            return true;
        }
        return false;
    }

    @Override
    public void saveEvents(MotionEvent newEvent) {
        super.saveEvents(newEvent);

        // Both events must carry at least two pointers, since index 1 is read from each.
        final float px0 = prevEvent.getX(0);
        final float py0 = prevEvent.getY(0);
        final float px1 = prevEvent.getX(1);
        final float py1 = prevEvent.getY(1);
        previousSpanX = px1 - px0;
        previousSpanY = py1 - py0;

        final float cx0 = newEvent.getX(0);
        final float cy0 = newEvent.getY(0);
        final float cx1 = newEvent.getX(1);
        final float cy1 = newEvent.getY(1);
        spanX = cx1 - cx0;
        spanY = cy1 - cy0;
    }
}
