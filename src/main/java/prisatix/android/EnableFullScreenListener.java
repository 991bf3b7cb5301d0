/*
 * Click handler for the full-screen dialog's Yes button. It stores full-screen mode as on and
 * dismisses the dialog, and the window changes on the next onResume.
 */
package prisatix.android;

import android.view.View;

class EnableFullScreenListener implements View.OnClickListener {
    final LicensedActivity activity;
    private final ButtonDialog dialog;

    EnableFullScreenListener(LicensedActivity licensedActivity, ButtonDialog buttonDialog) {
        this.activity = licensedActivity;
        this.dialog = buttonDialog;
    }

    @Override
    public void onClick(View view) {
        LicensedActivity.saveFullScreenMode(true);
        dialog.dismiss();
    }
}
