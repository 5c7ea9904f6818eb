// Stand-in for AndroidX Core's ContextCompat: getColor through the platform call.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    private ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        // Needs API 23; the library also covers older levels.
        return context.getColor(id);
    }
}
