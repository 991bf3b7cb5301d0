/*
 * Finishes the given activity when any button of the dialog is pressed, whichever button it is.
 */
package prisatix.android;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
   final LicensedActivity activity;

   FinishClickListener(final LicensedActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      activity.finish();
   }
}
