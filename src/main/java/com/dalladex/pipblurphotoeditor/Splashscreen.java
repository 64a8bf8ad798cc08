/*
 * Shows the splash layout and posts SplashscreenRunnable on a Handler to run after 2000 ms;
 * onResume and onPause keep isActivityVisible in step with whether the screen is in the
 * foreground.
 */
package com.dalladex.pipblurphotoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import b.b.k.h;

import app.editor.ui.SplashscreenRunnable;

/**
 * Launcher screen; after its delay it opens MainActivity, if it is still visible then.
 */
public class Splashscreen extends h {

    public boolean isActivityVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        new Handler().postDelayed(new SplashscreenRunnable(this), 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityVisible = false;
    }

    public void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // finish() takes the splash off the back stack, so pressing back in MainActivity does not
        // return here.
        finish();
    }
}
