/*
 * Sets up the front screen's views, two ad objects and three buttons in onCreate, then decides
 * what the back key does. Start launches ChooseCategory. The exit panel starts hidden; its Yes
 * button finishes the activity and its No button hides the panel again. onBackPressed depends on
 * onCreate having built interstitialAd: while interstitialEnabled is true and interstitialAd.b()
 * returns true it calls interstitialAd.c() and leaves the exit panel untouched.
 */
package com.dalladex.pipblurphotoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import b.b.k.h;

import app.editor.ui.MainActivityCallbacks;
import app.editor.ui.MainBannerCallbacks;

import c.d.b.a.a.d;
import c.d.b.a.a.i;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

/**
 * Front screen: Start opens ChooseCategory; back shows the interstitial when one is loaded, else
 * the exit panel.
 */
public class MainActivity extends h {

    public ImageView frontScreenView;
    public FrameLayout cardView;
    public AdView bannerAd;
    public RelativeLayout exitLayout;
    /**
     * Nothing in this class sets it to false, so the back key always consults interstitialAd.b()
     * first.
     */
    public boolean interstitialEnabled = true;
    public i interstitialAd;
    public Snackbar snackbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        frontScreenView = (ImageView) findViewById(R.id.frontScreen);
        cardView = (FrameLayout) findViewById(R.id.cardView);
        exitLayout = (RelativeLayout) findViewById(R.id.exitLayout);
        // Only onBackPressed makes the panel visible, and exitNo hides it again without leaving
        // the screen.
        exitLayout.setVisibility(View.INVISIBLE);

        bannerAd = (AdView) findViewById(R.id.mainBannerAd);
        // Each ad object gets its listener before its a(...) call, so the listener is already in
        // place for whatever that call reports.
        bannerAd.setAdListener(new MainActivityCallbacks(this));
        bannerAd.a(new d.a_2().a());

        interstitialAd = new i(this);
        interstitialAd.setAdListener(new MainBannerCallbacks(this));
        interstitialAd.a(new d.a_2().a());

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, ChooseCategory.class));
            }
        });

        findViewById(R.id.exitYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.exitNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (interstitialEnabled && interstitialAd.b()) {
            interstitialAd.c();
        } else {
            exitLayout.setVisibility(View.VISIBLE);
        }
    }
}
