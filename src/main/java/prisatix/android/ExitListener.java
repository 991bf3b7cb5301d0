/*
 * Click handler for the license dialog's Exit button, which finishes the activity it was built
 * with.
 */
package prisatix.android;

import android.view.View;

class ExitListener implements View.OnClickListener {
    final LicensedActivity activity;

    ExitListener(LicensedActivity licensedActivity) {
        this.activity = licensedActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
