// Stand-in for the billing library's processor (shortened name c_2). It is always available and
// reports itself initialised (handler.b()) on the main thread once built. A purchase is answered
// on the main thread with Canceled, or PurchasedSuccessfully when a test sets answerPaid.
package d.c.a.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class c_2 {
    public static final int REQUEST_CODE = 32459;

    // Test hook: when true, purchases are answered as paid.
    public boolean answerPaid;

    private final c_3 handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> owned = new HashSet<>();
    private boolean released;

    public interface c_3 {
        void c(String productId, h outcome);

        void a();

        void b();

        void d(int errorCode, Throwable error);
    }

    public c_2(Activity activity, String licenseKey, c_3 handler) {
        this.handler = handler;
        main.post(() -> {
            if (!released) {
                handler.b();
            }
        });
    }

    public static boolean v(Activity activity) {
        return true;
    }

    // Consumes an owned product; true when it was owned.
    public boolean n(String productId) {
        return owned.remove(productId);
    }

    public void F() {
        released = true;
    }

    public boolean C(Activity activity, String productId) {
        if (released) {
            return false;
        }
        f_2 state = answerPaid ? f_2.PurchasedSuccessfully : f_2.Canceled;
        if (state == f_2.PurchasedSuccessfully) {
            owned.add(productId);
        }
        main.post(() -> {
            if (!released) {
                handler.c(productId, new h(state));
            }
        });
        return true;
    }

    public boolean u(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_CODE;
    }
}
