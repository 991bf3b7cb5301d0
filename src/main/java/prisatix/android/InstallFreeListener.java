/*
 * Click handler for the license dialog's free-edition button. It opens the details URL from
 * AppInfo through the given context, then finishes the activity.
 */
package prisatix.android;

import android.content.Context;
import android.view.View;

class InstallFreeListener implements View.OnClickListener {
    final LicensedActivity activity;
    private final Context context;

    InstallFreeListener(LicensedActivity licensedActivity, Context context) {
        this.activity = licensedActivity;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        AndroidUtils.openUrl(context, AppInfo.getDetailsUrl());
        activity.finish();
    }
}
