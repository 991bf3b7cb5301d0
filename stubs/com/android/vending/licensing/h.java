// Stand-in for the market licence library's checker: there is no licence server, so every check
// answers b() (don't allow).
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class h {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Ignores its arguments; the library decodes the key here, throwing on a malformed one.
     */
    public h(Context context, u policy, String publicKey) {
    }

    /** Checks the licence; the callback hears b() on the main thread. */
    public void a(final l callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.b();
            }
        });
    }

    /** Releases the checker; it holds no connection, so there is nothing to drop. */
    public void a() {
    }
}
