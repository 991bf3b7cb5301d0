/*
 * Handler for the Upgrade button of the no-internet alert. It opens the pro edition's details URL
 * through the given context and dismisses the dialog, and the activity keeps running.
 */
package prisatix.android;

import android.content.Context;
import android.content.DialogInterface;

class UpgradeListener implements DialogInterface.OnClickListener {
    final LicensedActivity activity;
    private final Context context;

    UpgradeListener(LicensedActivity licensedActivity, Context context) {
        this.activity = licensedActivity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AndroidUtils.openUrl(context, AppInfo.getProDetailsUrl());
        dialog.dismiss();
    }
}
