/*
 * Shows the PNG whose file URI arrives in the "image_Uri" extra, sets up a Share button and a
 * banner, and opens a dialog naming the saved path every time onCreate runs. The same imageUri is
 * decoded for the preview and attached to the share intent, so it has to be a file URI with a
 * readable path. The dialog is built in code, and its Close button and its cancel are handed,
 * along with this activity, to DialogCloseListener and SharescreenCancelListener.
 */
package com.dalladex.pipblurphotoeditor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.b.k.h;

import app.editor.ui.DialogCloseListener;
import app.editor.ui.ShareAdListener;
import app.editor.ui.SharescreenCancelListener;

import c.d.b.a.a.d;

import com.google.android.gms.ads.AdView;

/**
 * Shows the saved image, says where it was saved, and shares it.
 */
public class Sharescreen extends h {

    public ImageView imageView;
    public FrameLayout cardView;
    public AdView adView;
    public RelativeLayout relativeLayout;
    public Dialog dialog;
    public Uri imageUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharescreen);

        imageUri = Uri.parse(getIntent().getStringExtra("image_Uri"));
        imageView = (ImageView) findViewById(R.id.sharedImage);
        // getPath drops the file: scheme and leaves the plain path that decodeFile needs.
        imageView.setImageBitmap(BitmapFactory.decodeFile(imageUri.getPath()));

        cardView = (FrameLayout) findViewById(R.id.shareCard);
        adView = (AdView) findViewById(R.id.shareAd);
        // The listener is set before loadNativeAd calls adView.a, so it is attached for whatever
        // that call reports.
        adView.setAdListener(new ShareAdListener(this));
        loadNativeAd();

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SEND with EXTRA_STREAM gives the receiving app the same URI that was
                // previewed, and the chooser asks which app to use each time.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });

        relativeLayout = (RelativeLayout) findViewById(R.id.savedBar);
        relativeLayout.setVisibility(View.VISIBLE);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes pixels, so this is 32 px on every side whatever the screen density.
        content.setPadding(32, 32, 32, 32);
        TextView message = new TextView(this);
        message.setText("Image saved to " + imageUri.getPath());
        content.addView(message);
        Button close = new Button(this);
        close.setText("Close");
        content.addView(close);

        dialog = new Dialog(this);
        dialog.setContentView(content);
        close.setOnClickListener(new DialogCloseListener(this, dialog));
        dialog.setOnCancelListener(new SharescreenCancelListener(this));
        dialog.show();
    }

    public void loadNativeAd() {
        adView.a(new d.a_2().a());
    }
}
