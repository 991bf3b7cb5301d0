/*
 * Dialog button handler that dismisses the dialog whose button was clicked, as the OK button of
 * the no-internet alert does.
 */
package prisatix.android;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final LicensedActivity activity;

    DismissListener(LicensedActivity licensedActivity) {
        this.activity = licensedActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
