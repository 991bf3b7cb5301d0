/*
 * Click handler for the rating reminder's rate-now button. It stores the rated flag first, so
 * onCreate stops showing the reminder, then opens the app URL and dismisses the dialog.
 */
package prisatix.android;

import android.content.Context;
import android.view.View;

class RateNowListener implements View.OnClickListener {
    final LicensedActivity activity;
    private final Context context;
    private final ButtonDialog dialog;

    RateNowListener(LicensedActivity licensedActivity, Context context, ButtonDialog buttonDialog) {
        this.activity = licensedActivity;
        this.context = context;
        this.dialog = buttonDialog;
    }

    @Override
    public void onClick(View view) {
        Preferences.setBoolean(LicensedActivity.ratedKey, true);
        AndroidUtils.openUrl(context, AppInfo.getAppUrl());
        dialog.dismiss();
    }
}
