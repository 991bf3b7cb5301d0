/*
 * Sleeps for delayMillis on the calling thread, so it must run off the UI thread. Then it posts a
 * CounterUpdateTask to the owner view's message queue.
 */
package prisatix.android;

import prisatix.util.ThreadUtils;

class DelayedTask implements Runnable {
    final AbstractAdLayout owner;
    private final long delayMillis;


    DelayedTask(AbstractAdLayout owner, long delayMillis) {
        this.owner = owner;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        ThreadUtils.sleep(delayMillis);
        owner.post(new CounterUpdateTask(this));
    }
}
