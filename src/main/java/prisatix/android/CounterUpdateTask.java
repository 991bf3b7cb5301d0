/*
 * Runs on the UI thread after DelayedTask's wait. It reads the stored impression count, calls b on
 * the shared interstitialAd, sets interstitialShown, and then stores the count plus one.
 */
package prisatix.android;

//=========================================================================

class CounterUpdateTask implements Runnable {
    final DelayedTask parentTask;


    CounterUpdateTask(DelayedTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void run() {
        int impressions = Preferences.getInt(AbstractAdLayout.impressionsKey, 0);

        AbstractAdLayout.interstitialAd.b();
        AbstractAdLayout.interstitialShown = true;

        Preferences.setInt(AbstractAdLayout.impressionsKey, impressions + 1);
    }
}
