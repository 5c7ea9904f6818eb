// Stand-in for an outside library's start-up call (shortened name d.b.a.a): it does nothing here.
package d.b;

import android.content.Context;

public class a {
    public static void a(Context context) {
    }
}
