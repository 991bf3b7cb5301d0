package prisatix.android;

import com.google.ads.a;

//=========================================================================

class AdLoadTask implements Runnable {
    final DelayedPost owner;
    private final a ad;


    AdLoadTask(DelayedPost owner, a ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void run() {
        // Loads the ad again with the shared static request from AbstractAdLayout.
        ad.a(AbstractAdLayout.adRequest);
    }
}
