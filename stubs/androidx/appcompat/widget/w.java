// Stand-in for AndroidX AppCompat's AppCompatTextView under its shortened name w: a plain
// TextView.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class w extends TextView {
    public w(Context context) {
        super(context);
    }

    public w(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
