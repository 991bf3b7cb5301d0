// Stand-in for the old ad SDK's interstitial ad; there is nothing to show.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class h implements a {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private b listener = null;
    private boolean loaded = false;

    public h(Activity activity, String publisherId) {
    }

    /** Sets the listener. */
    public void a(b listener) {
        this.listener = listener;
    }

    /** Loads the ad; once loaded, the listener hears that it was received, on the main thread. */
    @Override
    public void a(c request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Set on every load; the real interstitial is loaded only if the server returns an
                // ad.
                loaded = true;
                if (listener != null) {
                    listener.a(h.this);
                }
            }
        });
    }

    /** Whether the ad is loaded and ready to show. */
    public boolean a() {
        return loaded;
    }

    /** Shows the ad, which uses it up. */
    public void b() {
        loaded = false;
    }
}
