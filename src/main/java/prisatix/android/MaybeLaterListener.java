/*
 * Click handler for the rating reminder's Maybe-later button. It dismisses the dialog without
 * storing anything, so the reminder can return on a later qualifying run.
 */
package prisatix.android;

import android.view.View;

class MaybeLaterListener implements View.OnClickListener {
    final LicensedActivity activity;
    private final ButtonDialog dialog;

    MaybeLaterListener(LicensedActivity licensedActivity, ButtonDialog buttonDialog) {
        this.activity = licensedActivity;
        this.dialog = buttonDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
