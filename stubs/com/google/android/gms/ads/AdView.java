package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.d.b.a.a.b_2;
import c.d.b.a.a.d;

/**
 * Stand-in for the ads SDK's banner view. No ad is ever served here: every load answers "no
 * fill" (a(3)) on the listener, after the caller has had the chance to set it.
 */
public class AdView extends FrameLayout {
    public b_2 listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad for this request. */
    public void a(d request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.a(3);
                }
            }
        });
    }
}
