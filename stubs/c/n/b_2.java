// Stand-in for a support library's Application base class (shortened name c.n.b_2): a plain
// Application.
package c.n;

import android.app.Application;

public class b_2 extends Application {
    public b_2() {
    }
}
