/*
 * Static helpers for the tests. writePng makes two-coloured image files; serve answers HTTP
 * requests from a map on a local port; waitFor and drainAsyncTasks let real background threads
 * finish while Robolectric's main looper stays paused; openEditor starts PipBlurActivity with the
 * "image_Uri" extra and idles until it has settled.
 */
package com.dalladex.pipblurphotoeditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Helpers shared by the tests: images, a local HTTP server, and waiting for background work. */
public class TestSupport {

    /** Writes a PNG whose left half is one colour and right half another. */
    public static File writePng(File file, int width, int height, int left, int right) throws Exception {
        // Creates the parent folder if it is missing; a false return, meaning it already exists,
        // is ignored.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Columns below width / 2 take the left colour: width 40 gives columns 0–19 left
                // and 20–39 right, and width 5 gives 2 left and 3 right.
                bitmap.setPixel(x, y, x < width / 2 ? left : right);
            }
        }
        FileOutputStream out = new FileOutputStream(file);
        // PNG keeps the colours exactly, so tests can compare decoded pixels against the input
        // colours.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Serves each path's bytes on 127.0.0.1; any other path answers 404. */
    public static HttpServer serve(final Map<String, byte[]> files) throws Exception {
        // Port 0 asks for any free port, which callers read back from the server's address;
        // backlog 0 uses the system default. The caller must stop the server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // A length of -1 means no response body, so an unknown path answers 404 with nothing
            // after the headers.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
            // Closing the exchange ends the response in both cases.
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Runs the main looper and its clock until the condition holds, for up to ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds, each moving the main-looper clock 50 ms and sleeping 50 ms of real
        // time, which is about ten seconds of each. The clock runs posted callbacks, and the sleep
        // gives background threads time to progress.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // The final check fails the test if the condition never held within the rounds.
        assertTrue(condition.getAsBoolean());
    }

    /** Waits until every AsyncTask started so far has ended, then runs their onPostExecute. */
    public static void drainAsyncTasks() throws Exception {
        // execute uses AsyncTask's serial executor, so this empty task runs only after every task
        // queued before it. get then waits up to ten seconds and throws TimeoutException if they
        // have not finished.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                return null;
            }
        }.execute().get(10, TimeUnit.SECONDS);
        // Each finished task's onPostExecute is posted to the main looper, so idling is what runs
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the editor on this photo, as ChooseCategory's done does. */
    public static PipBlurActivity openEditor(File photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PipBlurActivity.class);
        // The photo goes in as a file URI string under "image_Uri", the extra that the editor
        // reads.
        intent.putExtra("image_Uri", Uri.fromFile(photo).toString());
        PipBlurActivity editor = Robolectric.buildActivity(PipBlurActivity.class, intent).setup().get();
        // Idling lets the editor's posted setup run before the caller looks at EditorState.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }
}
