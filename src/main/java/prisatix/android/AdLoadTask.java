package prisatix.android;

import com.google.ads.a_2;

//=========================================================================

class AdLoadTask implements Runnable {
    final DelayedPost owner;
    private final a_2 listener;


    AdLoadTask(DelayedPost owner, a_2 listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Hands the shared static request from AbstractAdLayout to the listener.
        listener.a(AbstractAdLayout.adRequest);
    }
}
