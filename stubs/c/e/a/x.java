package c.e.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the image-loading library's request: it shows the placeholder, fetches the URL off
 * the main thread and sets the decoded bitmap on the main thread.
 */
public class x {
    public final Context context;
    public final String url;
    public int placeholderResId;
    /** Fit the image into the target. */
    public boolean c_4;
    public boolean centerInside;

    public x(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /** The placeholder drawable. */
    public x a(int resId) {
        placeholderResId = resId;
        return this;
    }

    /** Keep the image whole inside the target. */
    public x a() {
        centerInside = true;
        return this;
    }

    public void a(final ImageView target, final Runnable callback) {
        if (placeholderResId != 0) {
            target.setImageResource(placeholderResId);
        }
        if (c_4 || centerInside) {
            target.setScaleType(c_4 ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_INSIDE);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap == null) {
                        return;
                    }
                    main.post(new Runnable() {
                        public void run() {
                            target.setImageBitmap(bitmap);
                            if (callback != null) {
                                callback.run();
                            }
                        }
                    });
                } catch (Exception e) {
                    System.out.println("image load failed " + url + " " + e);
                }
            }
        }).start();
    }
}
