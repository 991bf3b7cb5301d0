/*
 * Cancels the color picker dialog on click, so the selection callback is not called.
 */
package prisatix.android;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
   final ColorPickerDialog dialog;

   CancelClickListener(final ColorPickerDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(final View v) {
      dialog.cancel();
   }
}
