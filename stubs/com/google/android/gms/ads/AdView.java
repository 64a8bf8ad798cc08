package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.d.b.a.a.b_2;
import c.d.b.a.a.d;
import c.d.b.a.a.i;

/**
 * Stand-in for the ads SDK's banner view. No ad is ever served here: it loads as the interstitial
 * stand-in does, so every load answers "no fill" (a(3)) on the listener, after the caller has had
 * the chance to set it.
 */
public class AdView extends FrameLayout {
    public final i loader;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loader = new i(context);
    }

    public void setAdListener(b_2 listener) {
        loader.setAdListener(listener);
    }

    /** Loads an ad for this request. */
    public void a(d request) {
        loader.a(request);
    }
}
