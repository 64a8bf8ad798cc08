package com.dalladex.pipblurphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void mainStartOpensChooseCategoryAndBackShowsExitPanel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.cardView.getVisibility());
        main.findViewById(R.id.start).performClick();
        assertEquals(ChooseCategory.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.onBackPressed();
        assertEquals(View.VISIBLE, main.exitLayout.getVisibility());
        main.findViewById(R.id.exitNo).performClick();
        assertEquals(View.INVISIBLE, main.exitLayout.getVisibility());
        main.onBackPressed();
        main.findViewById(R.id.exitYes).performClick();
        assertEquals(true, main.isFinishing());
    }
}
