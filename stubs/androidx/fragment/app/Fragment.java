package androidx.fragment.app;

/**
 * Stand-in for the AndroidX Fragment; it runs on the platform's own fragments.
 */
public class Fragment extends android.app.Fragment {
}
