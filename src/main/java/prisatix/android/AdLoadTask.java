package prisatix.android;

import com.google.ads.a;

//=========================================================================

class AdLoadTask implements Runnable {
    final DelayedPost owner;
    private final a listener;


    AdLoadTask(DelayedPost owner, a listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Hands the shared static request from AbstractAdLayout to the listener.
        listener.a(AbstractAdLayout.adRequest);
    }
}
