package prisatix.android;

import com.google.ads.a_2;

import prisatix.util.ThreadUtils;

/* package */ class DelayedPost implements Runnable {

    final AbstractAdLayout host
    ;
    private final a_2 callback
    ;
    DelayedPost(AbstractAdLayout host, a_2 callback)
    {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Blocks the calling thread for 60 seconds, so run() must not run on the UI thread. The
        // follow-up is posted to host's UI thread.
        ThreadUtils.sleep(60000L);
        host.post(new AdLoadTask(this, callback));
    }
}
