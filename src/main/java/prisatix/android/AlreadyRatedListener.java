/*
 * Click handler for one ButtonDialog button. It holds the dialog it was built with, and on any
 * click it records the rating choice and then closes that dialog.
 */
package prisatix.android;

import android.view.View;

class AlreadyRatedListener implements View.OnClickListener {

   final LicensedActivity activity;
   private final ButtonDialog dialog;

   AlreadyRatedListener(final LicensedActivity activity, final ButtonDialog dialog) {

      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onClick(final View v) {
      // Stores ratedKey as true in preferences before closing the dialog.
      Preferences.setBoolean(LicensedActivity.ratedKey, true);
      dialog.dismiss();
   }
}
