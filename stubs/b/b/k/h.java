package b.b.k;

import android.app.Activity;

/**
 * Stand-in for the support library's activity base class (AppCompatActivity under its shortened
 * name); the project's screens need only a plain Activity.
 */
public class h extends Activity {
}
