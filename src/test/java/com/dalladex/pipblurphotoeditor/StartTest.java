/*
 * Checks the start of the app. Splashscreen hands off to MainActivity after its delay and
 * finishes. MainActivity's Start button opens ChooseCategory, and back raises an exit panel with
 * Yes and No. tapStart sends a real touch at the button's centre through the decor view rather
 * than calling performClick, so a view lying over the button receives the tap first.
 */
package com.dalladex.pipblurphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainActivityAfterItsDelay() {
        ActivityController<Splashscreen> controller = Robolectric.buildActivity(Splashscreen.class).setup();
        Splashscreen splash = controller.get();
        // The clock is paused, so the delayed start fires only once three seconds have passed on
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void mainStartOpensChooseCategoryAndBackShowsExitPanel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper has idled, the card view is hidden.
        assertEquals(View.GONE, main.cardView.getVisibility());
        tapStart(main);
        assertEquals(ChooseCategory.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Back does not leave; it shows the exit panel.
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.exitLayout.getVisibility());
        // The panel lies over Start and takes the tap.
        tapStart(main);
        // Because the panel takes the tap, nothing is started.
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.exitNo).performClick();
        // No hides the panel again and leaves the screen open.
        assertEquals(View.INVISIBLE, main.exitLayout.getVisibility());
        main.onBackPressed();
        main.findViewById(R.id.exitYes).performClick();
        // Yes, after a second back press, finishes the activity.
        assertEquals(true, main.isFinishing());
    }

    /** A tap on the screen at the Start button's centre. */
    static void tapStart(MainActivity main) {
        View start = main.findViewById(R.id.start);
        int[] at = new int[2];
        // getLocationInWindow gives the top-left corner in window coordinates; adding half the
        // size gives the centre, so a 200 × 80 button at (40, 600) is tapped at (140, 640).
        start.getLocationInWindow(at);
        float x = at[0] + start.getWidth() / 2f;
        float y = at[1] + start.getHeight() / 2f;
        View screen = main.getWindow().getDecorView();
        // The obtain arguments are down time, event time, action, x, y and meta state.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // A click fires from ACTION_UP through posted work, so the looper is idled before anything
        // is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
