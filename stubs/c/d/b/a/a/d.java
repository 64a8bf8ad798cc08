package c.d.b.a.a;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ads SDK's ad request. No ad is ever served here.
 */
public class d {
    /** Test device ids. */
    public final Set<String> d = new HashSet<>();

    /** Builder: field a is the request being built. */
    public static class a_2 {
        public final d a = new d();

        public d a() {
            return a;
        }
    }
}
