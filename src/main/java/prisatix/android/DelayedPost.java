/*
 * Runnable that, when run, calls ThreadUtils.sleep with 60000 ms and then hands host.post a new
 * AdLoadTask built from itself and the ad.
 */
package prisatix.android;

import com.google.ads.a;

import prisatix.util.ThreadUtils;

/* package */ class DelayedPost implements Runnable {

    final AbstractAdLayout host
    ;
    private final a ad
    ;
    DelayedPost(AbstractAdLayout host, a ad)
    {
        this.host = host;
        this.ad = ad;
    }

    @Override
    public void run() {
        ThreadUtils.sleep(60000L);
        host.post(new AdLoadTask(this, ad));
    }
}
